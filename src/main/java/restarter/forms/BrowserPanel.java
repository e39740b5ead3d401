/*
 * Builds a settings panel for choosing a browser: five named radio buttons, an Other choice with a
 * text field for a program path, and on Windows a browse button. Initialize lays out the grid and
 * takes each button's selection, enabled state and tooltip from Settings.Default(), with different
 * rules on Windows and elsewhere. Afterwards every radio click and the browse button reach
 * actionPerformed. The buttons share no ButtonGroup, so MarkBrowserRadioButton keeps one selected
 * by setting all six each time and locks or unlocks the path field and browse button along with
 * it.
 */
package restarter.forms;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileFilter;

import restarter.Program;
import restarter.Settings;
import restarter.enums.OS;

public class BrowserPanel extends JPanel implements ActionListener
{
    /**
     * Shared by all panels; the static block adds the program's file handler once, at class load,
     * so a handler set on Program later is not added.
     */
    private static final Logger logger = Logger.getLogger(BrowserPanel.class.getName());
    private static final long serialVersionUID = 1L;
    private JLabel bTopLabel;
    private JRadioButton bIExplorer;
    private JRadioButton bFirefox;
    private JRadioButton bChrome;
    private JRadioButton bSafari;
    private JRadioButton bOpera;
    private JRadioButton bOther;
    /**
     * An AWT TextField holding the custom program path; editable only while Other is selected.
     */
    private TextField bOtherTextField;
    private JButton bBrowseOther;
    /**
     * Created hidden in Initialize, together with bFindBrowserLabel placed under it.
     */
    private JButton bFindBrowserButton;
    private JLabel bFindBrowserLabel;
    private GridBagLayout browserPanelLayout;

	static {
		if(Program.fh != null){
			logger.addHandler(Program.fh);
		}
	}

    public BrowserPanel()
    {
    	logger.log(Level.INFO, "create browser panel");
        // While getBrowsers is alive it receives this panel before Initialize runs, so at that
        // moment every component field is still null; Initialize repeats the same check to add the
        // searching note to the top label.
        if (Settings.Default().getBrowsers != null && Settings.Default().getBrowsers.isAlive())
        {
            Settings.Default().getBrowsers.SetSettingsWindow(this);
        }
        Initialize();
    }

    /**
     * Compares the name in lower case. Each of the five known names selects its button alone and
     * locks the custom field and browse button. Any other value selects Other, unlocks both, and
     * writes the value as it was given into the field, except the Other button's own command
     * "other", which keeps the field's path. A null name throws.
     */
    private void MarkBrowserRadioButton(String browser) {
        String given = browser;
        browser = browser.toLowerCase();
        // E.g. "Chrome" from the settings and "chrome" from the button both take the third branch.
        if (browser.equals("iexplore")) {
            getBIExplorer().setSelected(true);
            getBFirefox().setSelected(false);
            getBChrome().setSelected(false);
            getBSafari().setSelected(false);
            getBOpera().setSelected(false);
            getBOther().setSelected(false);
            getBOtherTextField().setEditable(false);
            getBBrowseOther().setEnabled(false);
        } else if (browser.equals("firefox")) {
            getBIExplorer().setSelected(false);
            getBFirefox().setSelected(true);
            getBChrome().setSelected(false);
            getBSafari().setSelected(false);
            getBOpera().setSelected(false);
            getBOther().setSelected(false);
            getBOtherTextField().setEditable(false);
            getBBrowseOther().setEnabled(false);
        } else if (browser.equals("chrome")) {
            getBIExplorer().setSelected(false);
            getBFirefox().setSelected(false);
            getBChrome().setSelected(true);
            getBSafari().setSelected(false);
            getBOpera().setSelected(false);
            getBOther().setSelected(false);
            getBOtherTextField().setEditable(false);
            getBBrowseOther().setEnabled(false);
        }
        else if (browser.equals("safari")) {
            getBIExplorer().setSelected(false);
            getBFirefox().setSelected(false);
            getBChrome().setSelected(false);
            getBSafari().setSelected(true);
            getBOpera().setSelected(false);
            getBOther().setSelected(false);
            getBOtherTextField().setEditable(false);
            getBBrowseOther().setEnabled(false);
        } else if (browser.equals("opera")) {
            getBIExplorer().setSelected(false);
            getBFirefox().setSelected(false);
            getBChrome().setSelected(false);
            getBSafari().setSelected(false);
            getBOpera().setSelected(true);
            getBOther().setSelected(false);
            getBOtherTextField().setEditable(false);
            getBBrowseOther().setEnabled(false);
        }
        else {
            getBIExplorer().setSelected(false);
            getBFirefox().setSelected(false);
            getBChrome().setSelected(false);
            getBSafari().setSelected(false);
            getBOpera().setSelected(false);
            getBOther().setSelected(true);
            getBOtherTextField().setEditable(true);
            getBBrowseOther().setEnabled(true);
            if (!browser.equals("other"))
                getBOtherTextField().setText(given);
        }
    }

    private void Initialize()
    {
        // One constraints object is reused for every component, and each field stays in force for
        // later components until reassigned, so the order of assignments below matters.
        GridBagConstraints cons = new GridBagConstraints();
        browserPanelLayout = new GridBagLayout();
        this.setLayout(browserPanelLayout);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.weightx = 0;
        cons.weighty = 0;
        cons.insets = new Insets(2,2,2,2);
        // Label and caption texts come from Settings.getText keys, while the five browser names
        // are fixed strings.
        String labelText = Settings.getText("BROWSERPANEL_CHOOSEBROWSER");
        if(Settings.Default().getBrowsers != null && Settings.Default().getBrowsers.isAlive())
        {
            labelText = labelText + " ("+Settings.getText("BROWSERPANEL_SEARCHING")+")";
        }
        this.setBTopLabel(new JLabel(labelText));
        // The top label spans the four grid columns 0 to 3.
        cons.gridwidth = 4;
        browserPanelLayout.setConstraints(this.getBTopLabel(), cons);
        this.add(this.getBTopLabel());
        this.setBIExplorer(new JRadioButton("Internet Explorer"));
        this.getBIExplorer().addActionListener(this);
        this.getBIExplorer().setActionCommand("iexplore");
        // Compared without case against the stored path on every system, although the button is
        // shown only on Windows.
        this.getBIExplorer().setSelected(Settings.Default().getBrowserFile().toLowerCase().equals(Settings.Default().bIExplorePath.toLowerCase()));
        this.getBIExplorer().setVisible(Settings.Default().OperatingSystem() == OS.WINDOWS);
        // On Windows the path "n/A" disables the button; otherwise it stays enabled with the path
        // as its tooltip. The same rule repeats for each named browser below.
        if (Settings.Default().OperatingSystem() == OS.WINDOWS &&Settings.Default().bIExplorePath.equals("n/A"))
        {
            this.getBIExplorer().setEnabled(false);
        }
        else
        {
            this.getBIExplorer().setEnabled(true);
            this.getBIExplorer().setToolTipText(Settings.Default().bIExplorePath);
        }
        // Each named browser takes its own row, 1 to 5, in column 0 with width 1.
        cons.gridy = 1;
        cons.gridwidth = 1;
        browserPanelLayout.setConstraints(this.getBIExplorer(), cons);
        this.add(this.getBIExplorer());
        this.setBFirefox(new JRadioButton("Firefox"));
        this.getBFirefox().addActionListener(this);
        this.getBFirefox().setActionCommand("firefox");
        // On Windows getBrowserFile is compared with the stored path, elsewhere with the bare
        // name, e.g. "Firefox" on Linux selects this button.
        if (Settings.Default().OperatingSystem() == OS.WINDOWS)
        {
            this.getBFirefox().setSelected(Settings.Default().getBrowserFile().toLowerCase().equals(Settings.Default().bFirefoxPath.toLowerCase()));
        }
        else
        {
            this.getBFirefox().setSelected(Settings.Default().getBrowserFile().toLowerCase().equals("firefox"));
        }
        // Outside Windows the button is always enabled, even when the path is "n/A", which then
        // becomes its tooltip.
        if (Settings.Default().OperatingSystem() == OS.WINDOWS && Settings.Default().bFirefoxPath.equals("n/A"))
        {
            this.getBFirefox().setEnabled(false);
        }
        else
        {
            this.getBFirefox().setEnabled(true);
            this.getBFirefox().setToolTipText(Settings.Default().bFirefoxPath);
        }
        cons.gridy = 2;
        browserPanelLayout.setConstraints(this.getBFirefox(), cons);
        this.add(this.getBFirefox());
        // Chrome, Safari and Opera follow the Firefox pattern: path match on Windows, bare
        // lower-case name elsewhere.
        this.setBChrome(new JRadioButton("Google Chrome"));
        this.getBChrome().addActionListener(this);
        this.getBChrome().setActionCommand("chrome");
        if (Settings.Default().OperatingSystem() == OS.WINDOWS)
        {
            this.getBChrome().setSelected(Settings.Default().getBrowserFile().toLowerCase().equals(Settings.Default().bChromePath.toLowerCase()));
        }
        else
        {
            this.getBChrome().setSelected(Settings.Default().getBrowserFile().toLowerCase().equals("chrome"));
        }
        if (Settings.Default().OperatingSystem() == OS.WINDOWS && Settings.Default().bChromePath.equals("n/A"))
        {
            this.getBChrome().setEnabled(false);
        }
        else
        {
            this.getBChrome().setEnabled(true);
            this.getBChrome().setToolTipText(Settings.Default().bChromePath);
        }
        cons.gridy = 3;
        browserPanelLayout.setConstraints(this.getBChrome(), cons);
        this.add(this.getBChrome());
        this.setBSafari(new JRadioButton("Apple Safari"));
        this.getBSafari().addActionListener(this);
        this.getBSafari().setActionCommand("safari");
        if (Settings.Default().OperatingSystem() == OS.WINDOWS)
        {
            this.getBSafari().setSelected(Settings.Default().getBrowserFile().toLowerCase().equals(Settings.Default().bSafariPath.toLowerCase()));
        }
        else
        {
            this.getBSafari().setSelected(Settings.Default().getBrowserFile().toLowerCase().equals("safari"));
        }
        if (Settings.Default().OperatingSystem() == OS.WINDOWS && Settings.Default().bSafariPath.equals("n/A"))
        {
            this.getBSafari().setEnabled(false);
        }
        else
        {
            this.getBSafari().setEnabled(true);
            this.getBSafari().setToolTipText(Settings.Default().bSafariPath);
        }
        cons.gridy = 4;
        browserPanelLayout.setConstraints(this.getBSafari(), cons);
        this.add(this.getBSafari());

        this.setBOpera(new JRadioButton("Opera"));
        this.getBOpera().addActionListener(this);
        this.getBOpera().setActionCommand("opera");
        if (Settings.Default().OperatingSystem() == OS.WINDOWS)
        {
            this.getBOpera().setSelected(Settings.Default().getBrowserFile().toLowerCase().equals(Settings.Default().bOperaPath.toLowerCase()));
        }
        else
        {
            this.getBOpera().setSelected(Settings.Default().getBrowserFile().toLowerCase().equals("opera"));
        }
        if (Settings.Default().OperatingSystem() == OS.WINDOWS && Settings.Default().bOperaPath.equals("n/A"))
        {
            this.getBOpera().setEnabled(false);
        }
        else
        {
            this.getBOpera().setEnabled(true);
            this.getBOpera().setToolTipText(Settings.Default().bOperaPath);
        }
        cons.gridy = 5;
        browserPanelLayout.setConstraints(this.getBOpera(), cons);
        this.add(this.getBOpera());
        // Other gets the command "other", which MarkBrowserRadioButton sends to its last branch
        // without touching the field text.
        this.setBOther(new JRadioButton(Settings.getText("TAG_OTHER")+":"));
        this.getBOther().addActionListener(this);
        this.getBOther().setActionCommand("other");
        cons.gridy = 6;
        browserPanelLayout.setConstraints(this.getBOther(), cons);
        this.add(this.getBOther());
        this.setBOtherTextField(new TextField());
        // bOther was just created unselected, so the field starts read-only and the browse button
        // disabled until MarkBrowserRadioButton runs, below or on a click.
        this.getBOtherTextField().setEditable(this.getBOther().isSelected());
        // The "n/A" marker shows as an empty field.
        this.getBOtherTextField().setText(Settings.Default().bOtherPath.equals("n/A") ? "" : Settings.Default().bOtherPath);
        // Only the field gets horizontal weight, so it takes the extra width; weightx is set back
        // to 0 for the browse button.
        cons.weightx = 1;
        // Off Windows the browse button is hidden, so the field also takes its column: columns 1
        // to 2 on Windows, 1 to 3 elsewhere.
        cons.gridwidth = 2 + (Settings.Default().OperatingSystem() == OS.WINDOWS?0:1);
        cons.gridx = 1;
        cons.fill = GridBagConstraints.BOTH;
        browserPanelLayout.setConstraints(this.getBOtherTextField(), cons);
        this.add(this.getBOtherTextField());
        this.setBBrowseOther(new JButton());
        this.getBBrowseOther().setText(Settings.getText("TAG_CHOOSE")+"...");
        this.getBBrowseOther().setVisible(Settings.Default().OperatingSystem() == OS.WINDOWS);
        this.getBBrowseOther().setEnabled(this.getBOther().isSelected());
        this.getBBrowseOther().addActionListener(this);
        // This command is the one case actionPerformed handles itself instead of passing it on.
        this.getBBrowseOther().setActionCommand("BrowseOther");
        cons.gridx = 3;
        cons.gridwidth = 1;
        cons.weightx = 0;
        browserPanelLayout.setConstraints(this.getBBrowseOther(), cons);
        this.add(this.getBBrowseOther());
        // Runs after all per-button selections, so its result overrides them. It is given the browser
        // as chosen, since on Windows getBrowserFile turns a known name into its path.
        if (!Settings.Default().bOtherPath.equals("n/A"))
        {
            MarkBrowserRadioButton(Settings.Default().getBrowser());
        }
        // The detect button and its hint label are added hidden at column 2, rows 7 and 8.
        bFindBrowserButton = new JButton("Automatisch bestimmen");
        bFindBrowserButton.addActionListener(this);
        bFindBrowserButton.setActionCommand("find");
        bFindBrowserButton.setVisible(false);
        cons.gridx = 2;
        cons.gridy = 7;
        cons.weightx = 0;
        cons.gridwidth = 1;
        cons.insets = new Insets(2,6,0,6);
        cons.fill = GridBagConstraints.HORIZONTAL;
        browserPanelLayout.setConstraints(bFindBrowserButton,cons);
        this.add(bFindBrowserButton);
        this.bFindBrowserLabel = new JLabel(Settings.getText("BROWSERPANEL_MSGBROWSERMUSTBEOPENED"));
        bFindBrowserLabel.setFont(new Font("Arial", Font.ITALIC, 12));
        bFindBrowserLabel.setVisible(false);
        cons.gridx = 2;
        cons.gridy = 8;
        cons.weightx = 0;
        cons.gridwidth = 1;
        cons.fill = GridBagConstraints.CENTER;
        cons.insets = new Insets(0,6,2,6);
        browserPanelLayout.setConstraints(bFindBrowserLabel,cons);
        this.add(bFindBrowserLabel);

        // These raise the computed weights where larger: row 0, the top label, takes all extra
        // height and column 1, the path field, all extra width.
        browserPanelLayout.rowWeights = new double[] {1,0,0,0,0,0,0,0,0};
        browserPanelLayout.columnWeights = new double[] {0,1,0,0};
    }

    /**
     * Setters only store the component; Initialize calls each once before wiring listeners and
     * layout, so a component replaced later has neither.
     */
    private void setBIExplorer(JRadioButton radioButton)
    {
        bIExplorer = radioButton;
    }

    public JRadioButton getBIExplorer()
    {
        return bIExplorer;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Commands are "BrowseOther" from the browse button, a browser name or "other" from the
        // radio buttons, and "find" from the hidden detect button.
        String command = event.getActionCommand();
        if (command.equals("BrowseOther"))
        {
            JFileChooser chooser = new JFileChooser();
            // Folders are accepted so they stay browsable, and files ending in .exe in any case;
            // the chooser's all-files filter remains available as well.
            chooser.addChoosableFileFilter(new FileFilter()
            {
                @Override
                public boolean accept(File f)
                {
                    if (f.isDirectory()) return true;
                    return f.getName().toLowerCase().endsWith(".exe");
                }
                @Override
                public String getDescription()
                {
                    return Settings.getText("TAG_PROGRAMS");
                }
            });
            chooser.setMultiSelectionEnabled(false);
            // On cancel the field keeps its text; approving writes the full path into the field
            // without changing which button is selected.
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            {
                this.getBOtherTextField().setText(chooser.getSelectedFile().getPath());
                logger.log(Level.INFO,"browser choosen by user: "+chooser.getSelectedFile().getPath());
            }
        }
        else
        {
            // A radio click arrives after Swing has already toggled that button; this call resets
            // all six, so clicking an already selected button leaves it selected.
            MarkBrowserRadioButton(command);
        }

    }

    public void setBFirefox(JRadioButton bFirefox)
    {
        this.bFirefox = bFirefox;
    }

    public JRadioButton getBFirefox()
    {
        return bFirefox;
    }

    public void setBSafari(JRadioButton bSafari)
    {
        this.bSafari = bSafari;
    }

    public void setBOpera(JRadioButton bOpera)
    {
        this.bOpera = bOpera;
    }

    public JRadioButton getBOpera()
    {
        return bOpera;
    }

    public void setBChrome(JRadioButton bChrome)
    {
        this.bChrome = bChrome;
    }

    public JRadioButton getBChrome()
    {
        return bChrome;
    }

    public void setBTopLabel(JLabel bTopLabel)
    {
       this.bTopLabel = bTopLabel;
    }

    public JLabel getBTopLabel()
    {
        return bTopLabel;
    }

    public void setBOtherTextField(TextField bOtherTextField)
    {
        this.bOtherTextField = bOtherTextField;
    }

    public TextField getBOtherTextField()
    {
        return bOtherTextField;
    }

    public void setBOther(JRadioButton bOther)
    {
        this.bOther = bOther;
    }

    public JRadioButton getBOther()
    {
        return bOther;
    }

    public void setBBrowseOther(JButton bBrowseOther)
    {
        this.bBrowseOther = bBrowseOther;
    }

    public JButton getBBrowseOther()
    {
        return bBrowseOther;
    }

    /**
     * Like the other getters, returns null until Initialize has run.
     */
    public JRadioButton getBSafari() {
        return bSafari;
    }

}
