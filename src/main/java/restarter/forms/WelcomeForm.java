/*
 * Runs a modal first-run wizard over pages 0 to 5: welcome, domain choice, account login, browser
 * choice, the emulate-Enter option, then a ready page. Next checks the current page's input and
 * copies it into Settings before advancing, while Previous only moves back. SetStep shows the one
 * component for a page and relabels the headline and text. Moving past page 5 reaches step 6,
 * which saves and closes. The static RESULT records the outcome, 0 when saved and -1 when
 * cancelled or closed, and can be read after the modal dialog returns.
 */
package restarter.forms;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

import restarter.PopUpTimerTask;
import restarter.Program;
import restarter.ServerWork;
import restarter.Settings;

public class WelcomeForm extends JDialog implements ActionListener {

	private static final long serialVersionUID = 4718L;

	private static final Logger logger = Logger.getLogger(WelcomeForm.class
			.getName());
	static {
		// The handler is attached once per class load, and only if the program's file handler
		// already exists at that moment.
		if (Program.fh != null)
			logger.addHandler(Program.fh);
	}

	/**
	 * Index of the page shown; Next and Previous change it, and SetStep both overwrites it and
	 * chooses the page from it.
	 */
	private int actualStep = 0;

	/**
	 * Being static, it holds the outcome of the most recent wizard, whichever instance produced
	 * it.
	 */
	public static int RESULT; // 0: finished and saved, -1: cancelled

	private JPanel buttonPanel;
	private GridBagLayout buttonPanelLayout;
	private JButton nextButton;
	private JButton prevButton;
	private JButton cancelButton;

	private GridBagLayout layout;

	private JLabel headlineLabel;
	private JTextArea textBox;
	private JCheckBox checkBox;

	/**
	 * All three panels sit in the same grid row, and SetStep makes at most one of them visible at
	 * a time.
	 */
	private BrowserPanel browserPanel;
	private LoginPanel loginPanel;
	private ChooseDomainPanel domainPanel;

	public WelcomeForm(JFrame owner) {
		super(owner, Settings.getText("WELCOME"), true); // modal!

		new ChooseLanguageForm(null); // let user select language first

		// Closing from the title bar counts as a cancel, so RESULT becomes -1 and nothing is
		// saved.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				RESULT = -1;
				ExitProgram(false);
			}
		});

		Initialize();
		SetStep(0);
	}

	private void ExitProgram() {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Cancelling writes nothing to storage, but values that earlier steps already put into
	 * Settings.Default() remain in memory.
	 */
	private void ExitProgram(boolean save) {
		if (save) {
			Settings.Default().SaveData();
			RESULT = 0;
		} else
			RESULT = -1;
		ExitProgram();
	}

	/**
	 * Acts on the page being left. A return keeps actualStep unchanged, so the user stays on that
	 * page. Pages 0 and 5 take no input and simply advance; advancing from 5 reaches step 6.
	 */
	public void Next() {
		switch (this.actualStep) {
		case 1:
			// The stored top-level domain is the selected button's action command, not its visible
			// label.
			Settings.Default().setTopLevelDomain(domainPanel.getSelectedDomainButtonGroup().getSelection().getActionCommand());			
			break;
		case 2:
			// Credentials are checked with the server before being stored. Only WRONG and
			// NO_INTERNET_ACCESS keep the user here; any other result falls through to SetAccount.
			ServerWork.LoginResults res = ServerWork.LogInIsOK(loginPanel
					.getLUserTextfield().getText(), loginPanel
					.getLPasswordTextfield().getText());
			if (res == ServerWork.LoginResults.WRONG) {
				loginPanel.getLTopLabel().setForeground(Color.RED);
				loginPanel.getLTopLabel().setText(
						Settings.getText("LOGIN_WRONGDATA"));
				return;
			}
			else if (res == ServerWork.LoginResults.NO_INTERNET_ACCESS) {
				loginPanel.getLTopLabel().setForeground(Color.RED);
				loginPanel.getLTopLabel().setText(
						Settings.getText("LOGIN_NOINTERNETACCESS"));
				return;
			}
			Settings.Default().SetAccount(
					loginPanel.getLUserTextfield().getText(),
					loginPanel.getLPasswordTextfield().getText());
			break;
		case 3:
			// Radio buttons are tested in order and the first selected one's fixed name is stored.
			// For Other, the typed path becomes the browser and is also kept in bOtherPath. If
			// nothing is selected, or Other has an empty path, the step does not advance.
			if (browserPanel.getBIExplorer().isSelected())
				Settings.Default().setBrowser("iexplore");
			else if (browserPanel.getBFirefox().isSelected())
				Settings.Default().setBrowser("firefox");
			else if (browserPanel.getBOpera().isSelected())
				Settings.Default().setBrowser("opera");
			else if (browserPanel.getBChrome().isSelected())
				Settings.Default().setBrowser("chrome");
			else if (browserPanel.getBSafari().isSelected())
				Settings.Default().setBrowser("safari");
			else if (browserPanel.getBOther().isSelected()
					&& browserPanel.getBOtherTextField().getText().length() > 0) {
				Settings.Default().bOtherPath = browserPanel.getBOtherTextField().getText();
				Settings.Default().setBrowser(Settings.Default().bOtherPath);
			} else
				return;
			break;
		case 4:
			Settings.Default().emulateEnter = checkBox.isSelected();
			break;
		}
		// The pre-increment inside the message is what advances the step; it logs the old value,
		// then the new one, e.g. "from 2 to 3".
		logger.info("go to next step [from " + this.actualStep + " to "
				+ (++this.actualStep) + "]");
		this.SetStep(this.actualStep);
	}

	/**
	 * Nothing is validated or saved here; prevButton is disabled on page 0, so the buttons never
	 * take the step below 0.
	 */
	public void Previous() {
		this.actualStep--;
		this.SetStep(this.actualStep);
		logger.info("go a step back. now in step: " + this.actualStep);
	}

	/**
	 * Every optional component is hidden first so each page shows only its own, and the Next label
	 * is reset because page 5 renames it.
	 */
	public void SetStep(int step) {
		this.actualStep = step;

		// set visible Components
		domainPanel.setVisible(false);
		loginPanel.setVisible(false);
		browserPanel.setVisible(false);
		checkBox.setVisible(false);
		nextButton.setText(Settings.getText("TAG_NEXT"));

		// Beschriftungen anpassen
		switch (step) {
		case 0:
			headlineLabel.setText(Settings.getText("WELCOME_STEP1TITLE") + " "
					+ Settings.Default().ProductName + "!");
			textBox.setText(Settings.getText("WELCOME_STEP1TEXT"));
			break;
		
		case 1:
			headlineLabel.setText(Settings.getText("WELCOME_STEP1_1TITLE"));
			textBox.setText(Settings.getText("WELCOME_STEP1_1TEXT"));
			domainPanel.setVisible(true);
			break;
		
		case 2:
			headlineLabel.setText(Settings.getText("WELCOME_STEP2TITLE"));
			textBox.setText(Settings.getText("WELCOME_STEP2TEXT"));
			loginPanel.setVisible(true);
			break;
		case 3:
			headlineLabel.setText(Settings.getText("WELCOME_STEP3TITLE"));
			textBox.setText(Settings.getText("WELCOME_STEP3TEXT"));
			browserPanel.setVisible(true);
			break;
		case 4:
			headlineLabel.setText(Settings.getText("WELCOME_STEP4TITLE"));
			textBox.setText(Settings.getText("WELCOME_STEP4TEXT"));
			checkBox.setText(Settings.getText("WELCOME_STEP4EMULATEENTER"));
			checkBox.setSelected(true);
			checkBox.setVisible(true);
			break;
		case 5: // "bereit"
			headlineLabel.setText(Settings.getText("WELCOME_STEP5TITLE"));
			textBox.setText(Settings.getText("WELCOME_STEP5TEXT"));
			nextButton.setText(Settings.getText("WELCOME_STEP5READY"));
			break;
		// Step 6 is never displayed; it only saves the settings and disposes the dialog.
		case 6: // and Exit
			RESULT = 0;
			ExitProgram(true);
			break;
		}

		prevButton.setEnabled(step > 0);
	}

	/**
	 * Commands not matched by the navigation, domain-page or file-chooser branches reach the
	 * browser radio-button branch, except the check box's command, which does nothing.
	 */
	public void actionPerformed(ActionEvent event) {
		String s = event.getActionCommand();
		if (s.equals("prev")) {
			Previous();
		} else if (s.equals("next")) {
			Next();
		} else if (s.equals("cancel")) {
			ExitProgram(false);
		} else if (s.equals("getCode")) {
			PopUpTimerTask.StartBrowser("http://www."
					+ Settings.Default().Domain + "."
					+ Settings.Default().getTopLevelDomain()
					+ "/restarter.html");
		} else if (s.equals("BrowseOther")) {
			JFileChooser fc = new JFileChooser();
			// Directories are accepted so the user can navigate, along with files ending in .exe
			// in any letter case.
			fc.addChoosableFileFilter(new FileFilter() {
				@Override
				public boolean accept(File f) {
					if (f.isDirectory()) {
						return true;
					}
					return f.getName().toLowerCase().endsWith(".exe");
				}
				@Override
				public String getDescription() {
					return Settings.getText("TAG_PROGRAMS");
				}
			});
			fc.setMultiSelectionEnabled(false);
			// Only an approved choice overwrites the path field; cancelling the chooser leaves it
			// unchanged.
			int returnVal = fc.showOpenDialog(WelcomeForm.this);
			if (returnVal == JFileChooser.APPROVE_OPTION)
				browserPanel.getBOtherTextField().setText(
						fc.getSelectedFile().getPath());
		} else if (!s.equals("checkBox")) {
			// "iexplore" "firefox"  "opera" "chrome"; the emulate-Enter check box changes no browser
			browserPanel.getBIExplorer().setSelected(s.equals("iexplore"));
			browserPanel.getBFirefox().setSelected(s.equals("firefox"));
			browserPanel.getBOpera().setSelected(s.equals("opera"));
			browserPanel.getBChrome().setSelected(s.equals("chrome"));
			// Other is cleared and its browse button and path field are locked; for the four named
			// browsers this is the final state.
			browserPanel.getBOther().setSelected(false);
			browserPanel.getBBrowseOther().setEnabled(false);
			browserPanel.getBOtherTextField().setEditable(false);
			if (s.equals("iexplore") || s.equals("firefox") || s.equals("opera") || s.equals("chrome"))
				return;
			else {
				// Any other command selects Other and unlocks the browse button and path field for
				// a custom path.
				browserPanel.getBOther().setSelected(true);
				browserPanel.getBBrowseOther().setEnabled(true);
				browserPanel.getBOtherTextField().setEditable(true);
			}
		}
	}

	/**
	 * Lays out a single column: the headline in row 0, the text in row 1, the three panels and the
	 * check box stacked in row 2, and the buttons in row 3. One GridBagConstraints object is
	 * reused, so any field not reset keeps the previous component's value.
	 */
	private void Initialize() {
		// TOP LABEL
		GridBagConstraints cons = new GridBagConstraints();
		this.layout = new GridBagLayout();
		this.setLayout(this.layout);
		cons.fill = GridBagConstraints.BOTH;
		cons.gridheight = 1;
		cons.gridwidth = 1;
		cons.gridx = 0;
		cons.gridy = 0;
		cons.insets = new Insets(12, 8, 4, 8);
		cons.weightx = 0;
		cons.weighty = 0;

		// The headline and text start with page 0 content because the dialog is shown at the end
		// of this method, before SetStep(0) runs.
		headlineLabel = new JLabel(Settings.getText("WELCOME_STEP1TITLE") + " "
				+ Settings.Default().ProductName + "!");
		headlineLabel.setFont(new Font("Arial", Font.BOLD, 16));
		this.layout.setConstraints(headlineLabel, cons);
		this.add(headlineLabel);

		// TEXTBOX
		this.textBox = new JTextArea();
		this.textBox.setText(Settings.getText("WELCOME_STEP1TEXT"));
		this.textBox.setEditable(false);
		this.textBox.setLineWrap(true);
		this.textBox.setWrapStyleWord(true);
		this.textBox.setFont(new Font("Arial", Font.PLAIN, 12));
		// Without opacity the text area takes on the dialog background, so it reads like a label.
		this.textBox.setOpaque(false);
		cons.gridy = 1;
		cons.weighty = 0.3;
		cons.gridheight = 1;
		this.layout.setConstraints(textBox, cons);
		this.add(this.textBox);

		// BROWSER PANEL
		browserPanel = new BrowserPanel();
		cons.gridx = 0;
		cons.weighty = 1;
		cons.weightx = 1;
		cons.gridwidth = 1;
		cons.gridheight = 1;
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 2;
		browserPanel.setVisible(false);
		this.layout.setConstraints(browserPanel, cons);
		this.add(browserPanel);

		// CHOOSE DOMAIN PANEL
		domainPanel = new ChooseDomainPanel();
		cons.gridx = 0;
		cons.weighty = 1;
		cons.weightx = 1;
		cons.gridwidth = 1;
		cons.gridheight = 1;
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 2;
		domainPanel.setVisible(false);
		this.layout.setConstraints(domainPanel, cons);
		this.add(domainPanel);
		
		// LOGIN PANEL
		loginPanel = new LoginPanel();
		cons.gridx = 0;
		cons.weighty = 1;
		cons.weightx = 1;
		cons.gridwidth = 1;
		cons.gridheight = 1;
		cons.fill = GridBagConstraints.BOTH;
		cons.gridy = 2;
		loginPanel.setVisible(false);
		this.layout.setConstraints(loginPanel, cons);
		this.add(loginPanel);
		
		// The check box shares row 2 with the panels and is shown only on page 4.
		checkBox = new JCheckBox("");
		checkBox.addActionListener(this);
		checkBox.setActionCommand("checkBox");
		checkBox.setVisible(false);
		cons.gridy = 2;
		cons.insets = new Insets(4, 12, 4, 4);
		this.layout.setConstraints(checkBox, cons);
		this.add(checkBox);

		// BUTTON PANEL
		buttonPanel = new JPanel();
		buttonPanelLayout = new GridBagLayout();
		buttonPanel.setLayout(buttonPanelLayout);
		cons.fill = GridBagConstraints.WEST;

		prevButton = new JButton(Settings.getText("TAG_PREVIOUS"));
		prevButton.setEnabled(false);
		prevButton.setActionCommand("prev");
		prevButton.addActionListener(this);
		cons.weightx = 0;
		cons.weighty = 0;
		cons.gridx = 1;
		cons.gridy = 0;
		cons.insets = new Insets(1, 1, 1, 1);
		buttonPanelLayout.setConstraints(prevButton, cons);
		buttonPanel.add(prevButton);

		nextButton = new JButton(Settings.getText("TAG_NEXT"));
		nextButton.setActionCommand("next");
		nextButton.addActionListener(this);
		cons.gridx = 2;
		cons.weightx = 0;
		cons.fill = GridBagConstraints.CENTER;
		buttonPanelLayout.setConstraints(nextButton, cons);
		buttonPanel.add(nextButton);

		cancelButton = new JButton(Settings.getText("TAG_EXIT"));
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		cons.gridx = 3;
		buttonPanelLayout.setConstraints(cancelButton, cons);
		buttonPanel.add(cancelButton);
		// The empty column 0 takes all extra width, which pushes the buttons in columns 1 to 3 to
		// the right edge.
		buttonPanelLayout.columnWeights = new double[] { 1, 0, 0, 0 };

		// panel down
		cons.gridx = 0;
		cons.gridy = 3;
		cons.weighty = 0;
		cons.weightx = 1;
		cons.gridwidth = 1;
		cons.gridheight = 1;
		cons.fill = GridBagConstraints.BOTH;
		cons.insets = new Insets(0, 0, 4, 4);
		this.layout.setConstraints(buttonPanel, cons);
		this.add(buttonPanel);

		setResizable(false);
		// Centres a fixed 512 by 400 dialog; on a 1920 by 1080 screen the corner is at 960-256=704
		// and 540-200=340.
		this.setBounds(
				Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 256,
				Toolkit.getDefaultToolkit().getScreenSize().height / 2 - 200,
				512, 400);
		// Because the dialog is modal, this call blocks until the dialog is hidden, so the next
		// line and the constructor's SetStep(0) run only after the wizard has closed.
		this.setVisible(true);
		this.actualStep = 0;
	}
}
