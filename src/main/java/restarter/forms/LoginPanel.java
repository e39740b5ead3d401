/*
 * Builds a panel with the same header, user and code fields and get-code button as LogInForm, but
 * with no OK or Cancel buttons and no server check. Callers read what the user entered through
 * getLUserTextfield and getLPasswordTextfield. Both fields start with the user and password stored
 * in Settings. The header is a read-only, transparent JTextArea that wraps by word, so long text
 * breaks onto new lines instead of widening the panel. Texts are fetched through Settings.getText.
 */
package restarter.forms;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import restarter.PopUpTimerTask;
import restarter.Settings;

/**
 * This class provides a panel which can integrate into an JOptionPane. It also provides a nearly equivalent to 
 * LogInForm.java
 */
public class LoginPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	private JTextArea lTopLabel;
	private JLabel lTopLabel2;
	private JLabel lUserLabel;
	private JLabel lPasswordLabel;
	private JTextField lPasswordTextfield;
	private JTextField lUserTextfield;
	private JButton lGetCodeButton;

	private GridBagLayout loginPanelLayout;
	public LoginPanel() {
		super();
		// The components are built in the constructor, so the getters return live, already-added
		// components as soon as the panel exists.
		Initialize();
	}
	
	private void Initialize() {
		GridBagConstraints cons = new GridBagConstraints();
		loginPanelLayout = new GridBagLayout();
		this.setLayout(loginPanelLayout);

		setLTopLabel(new JTextArea());
		getLTopLabel().setText(Settings.getText("LOGIN_HEAD"));
		getLTopLabel().setEditable(false);
		getLTopLabel().setLineWrap(true);
		getLTopLabel().setWrapStyleWord(true);
		getLTopLabel().setFont(new Font("Arial", Font.PLAIN, 12));
		// A non-opaque text area lets the panel background show through, so the header looks like
		// a plain label.
		getLTopLabel().setOpaque(false);
		
		// The cell layout matches LogInForm: two header rows across five columns, label and field
		// rows 2 and 3, and the button in row 4, column 2. The constraints object is reused and
		// mutated here as well.
		cons = new GridBagConstraints();
		cons.fill = GridBagConstraints.BOTH;
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = 5;
		cons.gridheight = 1;
		cons.weightx = 1;
		cons.weighty = 0;	
		cons.insets = new Insets(2, 8, 1, 8);
		loginPanelLayout.setConstraints(getLTopLabel(), cons);
		this.add(getLTopLabel());
		
		lTopLabel2 = new JLabel();
		lTopLabel2.setText(Settings.getText("LOGIN_NOTACCOUNTPASSWORD"));
		cons.gridy = 1;
		cons.insets = new Insets(1, 8, 2, 8);
		loginPanelLayout.setConstraints(lTopLabel2, cons);
		this.add(lTopLabel2);

		lUserLabel = new JLabel();
		lUserLabel.setText(Settings.getText("LOGIN_USER"));
		cons.gridy = 2;
		cons.gridwidth = 1;
		cons.weightx = 0;
		cons.insets = new Insets(2, 8, 2, 8);
		loginPanelLayout.setConstraints(lUserLabel, cons);
		this.add(lUserLabel);

		lPasswordLabel = new JLabel();
		lPasswordLabel.setText(Settings.getText("LOGIN_CODE"));
		cons.gridy = 3;
		loginPanelLayout.setConstraints(lPasswordLabel, cons);
		this.add(lPasswordLabel);

		setLUserTextfield(new JTextField());
		getLUserTextfield().setText(Settings.Default().getUser());
		cons.gridx = 1;
		cons.gridy = 2;
		cons.gridwidth = 4;
		cons.weightx = 1;
		cons.insets = new Insets(2, 4, 2, 8);
		loginPanelLayout.setConstraints(getLUserTextfield(), cons);
		this.add(getLUserTextfield());

		setLPasswordTextfield(new JTextField());
		getLPasswordTextfield().setText(Settings.Default().getPassword());
		cons.gridy = 3;
		loginPanelLayout.setConstraints(getLPasswordTextfield(), cons);
		this.add(getLPasswordTextfield());

		lGetCodeButton = new JButton();
		lGetCodeButton.setText(Settings.getText("LOGIN_GETCODE"));
		lGetCodeButton.setActionCommand("getCode");
		lGetCodeButton.addActionListener(this);
		// NONE keeps the button at its preferred size inside its cell.
		cons.fill = GridBagConstraints.NONE;
		cons.gridx = 2;
		cons.gridy = 4;
		cons.gridwidth = 1;
		cons.weightx = 0;
		cons.insets = new Insets(6, 0, 4, 8);
		loginPanelLayout.setConstraints(lGetCodeButton, cons);
		this.add(lGetCodeButton);

		// Extra width goes only to column 1, where the text fields begin.
		loginPanelLayout.columnWeights = new double[] { 0, 1, 0, 0, 0 };		
	}
	
	public void actionPerformed(ActionEvent ev) {
			String s = ev.getActionCommand();

			// Only "getCode" is handled. It opens the same settings-derived address as LogInForm.
			if (s.equals("getCode")) {
				String cUrl = "http://www."
						+ Settings.Default().Domain
						+ "."
						+ Settings.Default().getTopLevelDomain()
						+ "/restarter.html";
				PopUpTimerTask.StartBrowser(cUrl);
			}
		}
	
	/**
	 * These setters only replace the field reference. A component set after construction is not
	 * added to the panel, and the getters would then return a component that is not shown.
	 */
	public void setLUserTextfield(JTextField lUserTextfield) {
		this.lUserTextfield = lUserTextfield;
	}

	public JTextField getLUserTextfield() {
		return lUserTextfield;
	}

	public void setLPasswordTextfield(JTextField lPasswordTextfield) {
		this.lPasswordTextfield = lPasswordTextfield;
	}

	public JTextField getLPasswordTextfield() {
		return lPasswordTextfield;
	}

	public void setLTopLabel(JTextArea textArea) {
		lTopLabel = textArea;
	}

	public JTextArea getLTopLabel() {
		return lTopLabel;
	}
}
