/*
 * Offers one radio button per configured top-level domain and shows the link built from the chosen
 * one. initialize lays out a title, the buttons in a ButtonGroup with the current domain
 * preselected, a caption and the link label. actionPerformed either clicks the default domain's
 * button or, for a domain command, rebuilds the link text.
 */
package restarter.forms;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import restarter.Settings;
import restarter.forms.swing.WindowTools;

public class ChooseDomainPanel extends Panel implements ActionListener {
    private static final long serialVersionUID = 1085694506425112878L;
    private ButtonGroup selectedDomainButtonGroup;
    /**
     * Updated in place on each domain click; no setting is written from this panel.
     */
    private JLabel surfbarLinkLabel;

    public ChooseDomainPanel() {
        initialize();
    }

    private void initialize() {
        // Assigns a static shared field, so the black stays in effect beyond this panel.
        WindowTools.defaultForegroundColor = Color.black;
        GridBagConstraints cons = new GridBagConstraints();
        GridBagLayout layout = new GridBagLayout();
        this.setLayout(layout);

        WindowTools.createLabel(layout, cons, Settings.getText("SELECT_USING_DOMAIN"), GridBagConstraints.NORTHEAST,
                GridBagConstraints.HORIZONTAL, 0, 0, 1, 1, 0, 0, new Insets(0, 0, 0, 0), this);

        // Rows run on: title at 0, one button per domain from 1, then caption and link; e.g. three
        // domains put the caption at row 4 and the link at row 5.
        int row = 1;
        setSelectedDomainButtonGroup(new ButtonGroup());
        for (String domain : Settings.Default().TopLevelDomains) {
            // The language text is looked up under DOMAIN_LANGUAGE_ plus the upper-case domain,
            // e.g. DOMAIN_LANGUAGE_DE for "de".
            JRadioButton btn = WindowTools.createComponent(
                    new JRadioButton("eBesucher." + domain + " (" + Settings.getText("DOMAIN_LANGUAGE_" + domain.toUpperCase()) + ")"),
                    layout, cons, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, 0, row++, 1, 1, 1, 0,
                    new Insets(0, 0, 0, 0), this);
            getSelectedDomainButtonGroup().add(btn);
            if (domain.equals(Settings.Default().getTopLevelDomain())) {
                btn.setSelected(true);
            }
            btn.addActionListener(this);
            // The domain itself is the command, which actionPerformed puts into the link.
            btn.setActionCommand(domain);
        }

        // The caption has vertical weight 1 and anchors south, so extra height gathers above it
        // and the link sits right under it.
        WindowTools.createLabel(layout, cons, Settings.getText("CURRENT_SURFBAR_LINK"), GridBagConstraints.SOUTHEAST,
                GridBagConstraints.HORIZONTAL, 0, row++, 1, 1, 0, 1, new Insets(0, 0, 0, 0), this);
        surfbarLinkLabel = WindowTools.createLabel(layout, cons, Settings.Default().getSurfbarLink(), GridBagConstraints.NORTHEAST,
                GridBagConstraints.HORIZONTAL, 0, row++, 1, 1, 0, 0, new Insets(0, 0, 0, 0), this);

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Clicks the button for the default domain, which also shows its link; the loop stops at the
        // first match.
        if (e.getActionCommand().equals("auto_select")) {
            String domain = Settings.Default().getDefaultTopLevelDomain();
            Enumeration<AbstractButton> buttons = getSelectedDomainButtonGroup().getElements();
            while (buttons.hasMoreElements()) {
                AbstractButton btn = buttons.nextElement();
                if (btn.getActionCommand().equals(domain)) {
                    btn.doClick();
                    break;
                }
            }
        } else {

            // The host is www, then the Domain setting, then the clicked domain as last label;
            // SurfbarLink forms the path.
            String link = "http://www." + Settings.Default().Domain + "." + e.getActionCommand() + "/" + Settings.Default().SurfbarLink;
            surfbarLinkLabel.setText(link);
        }

    }

    private void setSelectedDomainButtonGroup(ButtonGroup selectedDomainButtonGroup) {
        this.selectedDomainButtonGroup = selectedDomainButtonGroup;
    }

    public ButtonGroup getSelectedDomainButtonGroup() {
        return selectedDomainButtonGroup;
    }
}
