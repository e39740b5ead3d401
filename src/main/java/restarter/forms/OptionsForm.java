/*
 * Lets the user edit the program's settings across six tabs and write them back through Settings.
 * The constructor builds every tab from the current Settings values and then shows the dialog.
 * Because the dialog is modal, the constructor blocks until the dialog closes. Save hands the
 * login check to a worker thread, which then queues save on the event thread; save stores each
 * value in turn and reports progress through the static setSaveState. Every way out goes through
 * ExitProgram, which also tells the browser helper thread to drop this window when that thread is
 * alive. Callers read RESULT once the dialog is gone.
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import restarter.Program;
import restarter.ServerWork;
import restarter.Settings;
import restarter.enums.OS;

/**
 * Modal settings dialog. Save checks the login on a worker thread, then checks the input and writes
 * the settings on the event thread, showing progress in a bar laid over the Save button. The
 * outcome is left in RESULT.
 */
public class OptionsForm extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 4713L;
	private static final Logger logger = Logger.getLogger(OptionsForm.class.getName());
	/**
	 * Log records also go to the program's shared handler when Program.fh was already set when
	 * this class was initialised.
	 */
	static
	{
		if (Program.fh != null)
			logger.addHandler(Program.fh);
	}

	/**
	 * Holds 0 after a completed save and -1 after cancel or window close. A failed save leaves it
	 * unchanged, and since it is static, every instance shares it.
	 */
	public static int RESULT;

	/**
	 * Static so setSaveState can reach it without an instance. It is null until the first Save
	 * click, and then points at the bar of the most recent save.
	 */
	private static JProgressBar progressBar;
	/**
	 * Sets the bar on the 0 to 100 scale set up in actionPerformed. Before any save has created a
	 * bar, it does nothing.
	 */
	public static void setSaveState(int state)
	{
		if (progressBar != null)
			progressBar.setValue(state);
	}

	/**
	 * Initialize ends by showing the modal dialog, so this constructor returns only after the
	 * dialog is hidden. The log line below is therefore written after the window closes.
	 */
	public OptionsForm(JFrame owner)
	{
		super(owner, Settings.getText("TAG_SETTINGS"), true);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing the window counts as cancel, so nothing further is stored.
				RESULT = -1;
				ExitProgram();
			}
		});

		Initialize();

		logger.info("opened option window");
	}

	// Exit method
	public void ExitProgram()
	{
		// Destroy helper
		if (Settings.Default().getBrowsers != null)
			if (Settings.Default().getBrowsers.isAlive())
				Settings.Default().getBrowsers.RemoveSettingsWindow();

		// Destroy
		setVisible(false);
		// Success and cancel both end here. Hiding the dialog releases the modal setVisible call
		// in Initialize, and dispose frees the window's native resources.
		dispose();
	}

	// Screen elements
	private GridBagLayout layout;
	/**
	 * Both are created in Initialize after their panels and only then set on them.
	 */
	private GridBagLayout restartPanelLayout;
	private GridBagLayout globalPanelLayout;

	private JTabbedPane tab;

	/**
	 * Holds one choice per named browser plus Other with a text field; save checks them in a fixed
	 * order to pick the browser value.
	 */
	private BrowserPanel browserPanel;

	private JPanel restartPanel;
	/**
	 * Supplies the user name and password to both the worker's login check and SetAccount.
	 */
	private LoginPanel loginPanel;
	private JPanel globalPanel;

	private JButton OKButton;
	private JButton CancelButton;

	/**
	 * Red text under the tabs, where save reports why it stopped.
	 */
	private JLabel infoLabel;

	private JCheckBox rEmulateEnterCheckBox;
	/**
	 * This box and the emulate-enter box are enabled only while the restart-browser box is ticked;
	 * see the restartBrowser branch below.
	 */
	private JCheckBox rStartWithLinkCheckBox;
	private JCheckBox rRestartBrowserCheckBox;
	private JCheckBox rShowPopUpCheckBox;
	private JLabel rAtBrowserStartLabel;
	private JLabel rAtBrowserCrash;
	private JLabel rEmulateEnterLabel;
	private JLabel rEmulateEnterLabel2;
	private JCheckBox gAutoStartCheckBox;
	private JCheckBox gAlwaysOnTopCheckBox;
	private JCheckBox gShowStatePicture;

	private JLabel rTimeToEmulateEnterLabel;
	/**
	 * Holds the wait time as text; save parses it and marks it red on bad input.
	 */
	private JTextField rTimeToEmulateEnterTextBox;

	private ChooseLanguagePanel languagePanel;
	private ChooseDomainPanel domainPanel;

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Every checkbox and both buttons send their action command here. Commands with no branch,
		// such as autostart or alwaysOnTop, have no effect.
		String s = event.getActionCommand();
		if (s.equals("showPopUp"))
		{

		}
		else if (s.equals("restartBrowser"))
		{
			// Only the enabled state follows the restart box; the ticks stay as they are and are
			// still saved.
			rStartWithLinkCheckBox.setEnabled(rRestartBrowserCheckBox.isSelected());
			rEmulateEnterCheckBox.setEnabled(rRestartBrowserCheckBox.isSelected());
		}
		else if ((s.equals("startWithLink")) || (s.equals("emulateEnter")))
		{

		}
		else if (s.equals("OK"))
		{
			logger.info("begin saving changes");

			// A new bar for each save replaces the static reference, so setSaveState from the
			// save steps updates this bar.
			progressBar = new JProgressBar();
			// The 0 to 100 range matches the values save passes to setSaveState.
			progressBar.setMinimum(0);
			progressBar.setMaximum(100);
			progressBar.setValue(0);
			progressBar.setOpaque(false);

			GridBagLayout gl = new GridBagLayout();
			GridBagConstraints gc = new GridBagConstraints();
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.CENTER;
			gc.gridheight = 1;
			gc.gridwidth = 1;
			gc.weightx = 1;
			gc.weighty = 1;
			// The negative insets let the bar reach 4 pixels beyond the button's inner area at top
			// and bottom, and 16 on each side.
			gc.insets = new Insets(-4, -16, -4, -16);
			gc.ipadx = 0;
			gc.ipady = 0;

			// The button gets its own GridBagLayout so that its single child, the bar, is centred
			// and stretched over it.
			OKButton.setLayout(gl);
			gl.setConstraints(progressBar, gc);
			OKButton.add(progressBar);
			// Lays out the newly added bar inside the button.
			OKButton.validate();

			// Both stay disabled until save either finishes and closes the dialog, or fails a
			// check and enables them again. This blocks a second save or a cancel while the worker
			// runs.
			OKButton.setEnabled(false);
			CancelButton.setEnabled(false);

			// The login check runs off the event thread because it talks to the server. This keeps
			// the dialog responsive and lets the bar repaint. The save then goes on on the event
			// thread, which alone may change the dialog.
			Thread saver = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// Reads the fields on this worker thread, then waits on the server call. The
					// result goes into a final local so the queued runnable can use it.
					final ServerWork.LoginResults res = ServerWork.LogInIsOK(loginPanel.getLUserTextfield().getText(),
							loginPanel.getLPasswordTextfield().getText());
					// invokeLater runs save on the event thread after events already queued, so
					// every change save makes to the dialog happens on that thread.
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							save(res);
						}
					});
				}
			});
			saver.start();
		}
		else if (s.equals("cancel"))
		{
			// Same outcome as closing the window: nothing is stored and RESULT is -1.
			RESULT = -1;
			ExitProgram();
		}
	}

	/**
	 * Runs the save steps in a fixed order, with progress 5, 8, 9, 10, 14, 18 and then 100. Any
	 * failed check hides the bar, enables the buttons again and returns. Later steps are skipped,
	 * but steps already done stay stored. res is the server's answer to the login check.
	 */
	private void save(ServerWork.LoginResults res)
	{
		// save account
		setSaveState(5);
		// Only WRONG and NO_INTERNET_ACCESS stop the save; any other result lets the account be
		// stored. Both stop paths switch to tab 0, the login tab, so the message appears beside
		// the login fields.
		if (res == ServerWork.LoginResults.WRONG)
		{
			tab.setSelectedIndex(0);
			infoLabel.setText(Settings.getText("LOGIN_WRONGDATA"));
			progressBar.setVisible(false);
			OKButton.setEnabled(true);
			CancelButton.setEnabled(true);
			return;
		}
		else if (res == ServerWork.LoginResults.NO_INTERNET_ACCESS)
		{
			tab.setSelectedIndex(0);
			infoLabel.setText(Settings.getText("LOGIN_NOINTERNETACCESS"));
			progressBar.setVisible(false);
			OKButton.setEnabled(true);
			CancelButton.setEnabled(true);
			return;
		}
		// Reads the text fields again here, not the values the worker checked.
		Settings.Default().SetAccount(loginPanel.getLUserTextfield().getText(),
				loginPanel.getLPasswordTextfield().getText());

		// save browser
		setSaveState(8);
		// The first selected choice in this order wins. The named browsers are stored as fixed
		// short names.
		if (browserPanel.getBIExplorer().isSelected()) // Internet Explorer
		{
			Settings.Default().setBrowser("iexplore");
		}
		else if (browserPanel.getBFirefox().isSelected()) // Firefox
		{
			Settings.Default().setBrowser("firefox");
		}
		else if (browserPanel.getBChrome().isSelected()) // Google Chrome
		{
			Settings.Default().setBrowser("chrome");
		}
		else if (browserPanel.getBOpera().isSelected()) // Opera
		{
			Settings.Default().setBrowser("opera");
		}
		else if (browserPanel.getBSafari().isSelected()) // Safari
		{
			Settings.Default().setBrowser("safari");
		}
		else if (browserPanel.getBOther().isSelected() && browserPanel.getBOtherTextField().getText().length() > 0
				&& Settings.Default().OperatingSystem() == OS.WINDOWS
				&& new File(browserPanel.getBOtherTextField().getText()).exists()) // other (windows having a direct
																					// path)
		{
			// On Windows a custom entry must name an existing file. For example, an empty field or
			// a path with no file there falls to the else branch and stops the save.
			Settings.Default().setBrowser(browserPanel.getBOtherTextField().getText());
		}
		else if (browserPanel.getBOther().isSelected() && browserPanel.getBOtherTextField().getText().length() > 0
				&& Settings.Default().OperatingSystem() != OS.WINDOWS)// other and not windows (browser name)
		{
			// On other systems any non-empty text is taken as it stands, with no file check.
			Settings.Default().setBrowser(browserPanel.getBOtherTextField().getText());
		}
		else
		// show information and abort
		{
			// Tab 2 is the browser tab, the third one added in Initialize.
			tab.setSelectedIndex(2);
			infoLabel.setText(Settings.getText("OPTIONS_INFOSETBROWSER"));
			logger.warning("saving aborted: no browser selected");
			progressBar.setVisible(false);
			OKButton.setEnabled(true);
			CancelButton.setEnabled(true);
			return;
		}

		// save times
		setSaveState(9);
		try
		{
			// Only whole numbers of 0 or more pass. Input such as "", "abc" or "-1" turns the
			// field red and stops the save.
			// A rejected value is not kept.
			int timeToEmulateEnter = Integer.parseInt(rTimeToEmulateEnterTextBox.getText());
			// Throwing here sends negative values to the catch below, so they get the same red
			// field and the same stop.
			if (timeToEmulateEnter < 0)
				throw new NumberFormatException();
			Settings.Default().TimeToEmulateEnter = timeToEmulateEnter;
		}
		catch (NumberFormatException e)
		{
			// No code in this class resets the background, so the field stays red for the rest of
			// this dialog, even after a later valid entry.
			rTimeToEmulateEnterTextBox.setBackground(new Color(255, 128, 128));
			logger.warning("warong value for time to emulate enter");
			progressBar.setVisible(false);
			OKButton.setEnabled(true);
			CancelButton.setEnabled(true);
			return;
		}

		// save global options
		// if other: matching path
		setSaveState(10);
		// Any typed text is stored first and is then replaced with "n/A" when Other is not
		// selected, so bOtherPath keeps typed text only when Other is the choice.
		if (browserPanel.getBOtherTextField().getText().length() > 0)
			Settings.Default().bOtherPath = browserPanel.getBOtherTextField().getText();
		if (!browserPanel.getBOther().isSelected())
			Settings.Default().bOtherPath = "n/A";

		Settings.Default().showPopUp = rShowPopUpCheckBox.isSelected();
		Settings.Default().restartBrowser = rRestartBrowserCheckBox.isSelected();
		Settings.Default().startWithLink = rStartWithLinkCheckBox.isSelected();
		Settings.Default().emulateEnter = rEmulateEnterCheckBox.isSelected();

		Settings.Default().autoStart = gAutoStartCheckBox.isSelected();
		Settings.Default().alwaysOnTop = gAlwaysOnTopCheckBox.isSelected();

		// These two apply to the main window at once. The state-picture choice goes only to the
		// main window here; this method assigns it to no Settings field.
		Program.menuForm.ShowStatePicture(gShowStatePicture.isSelected());
		Program.menuForm.setAlwaysOnTop(gAlwaysOnTopCheckBox.isSelected());

		// The action command of the selected domain button is stored as the domain.
		Settings.Default().setTopLevelDomain(domainPanel.getSelectedDomainButtonGroup().getSelection().getActionCommand());

		// save settings
		setSaveState(14);
		// Every value assigned above reaches SaveData in this one call; the language is saved
		// afterwards by its own panel.
		Settings.Default().SaveData();

		// save language
		setSaveState(18);
		languagePanel.Save();

		// end
		setSaveState(100);
		// Set before ExitProgram, so the caller waiting on the modal dialog sees 0 when it
		// resumes.
		RESULT = 0;
		ExitProgram();

		// The method keeps running on the event thread after the dialog is disposed, so this line
		// is logged after it closes.
		logger.info("saving done");
	}

	private void Initialize()
	{
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		layout = new GridBagLayout();
		setLayout(layout);

		// tab for settings
		tab = new JTabbedPane();
		// One constraints object is reused for all components, and each block changes only some
		// fields. Values such as fill and insets carry over from earlier blocks. This works
		// because setConstraints stores a copy.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// The tabs span all three columns of row 0 and take all spare space.
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		layout.setConstraints(tab, gridBagConstraints);
		add(tab);

		// information label
		infoLabel = new JLabel();
		infoLabel.setText("");
		infoLabel.setForeground(Color.RED);
		infoLabel.setFont(new Font("Arial", Font.BOLD, 12));
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(8, 16, 4, 1);
		layout.setConstraints(infoLabel, gridBagConstraints);
		add(infoLabel);

		// Save and Abort buttons
		OKButton = new JButton(Settings.getText("TAG_SAVE"));
		OKButton.addActionListener(this);
		OKButton.setActionCommand("OK");
		gridBagConstraints.gridx = 1;
		gridBagConstraints.fill = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(12, 0, 4, 1);
		layout.setConstraints(OKButton, gridBagConstraints);
		add(OKButton);

		CancelButton = new JButton(Settings.getText("TAG_ABORT"));
		CancelButton.addActionListener(this);
		CancelButton.setActionCommand("cancel");
		gridBagConstraints.gridx = 2;
		gridBagConstraints.insets = new Insets(12, 1, 4, 4);
		layout.setConstraints(CancelButton, gridBagConstraints);
		// All spare width goes to column 0, the info label, so both buttons keep their natural
		// size at the right.
		layout.columnWeights = new double[] { 1, 0, 0 };
		add(CancelButton);

		// globalPanel
		globalPanel = new JPanel(globalPanelLayout);
		globalPanelLayout = new GridBagLayout();
		globalPanel.setLayout(globalPanelLayout);

		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1;
		// Each box in the general tab takes one row, 0 to 2, in a single column.
		gridBagConstraints.weighty = 0;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);

		gAutoStartCheckBox = new JCheckBox(Settings.getText("OPTIONS_STARTWATCHIMMEDIALY"));
		gAutoStartCheckBox.addActionListener(this);
		gAutoStartCheckBox.setActionCommand("autostart");
		gAutoStartCheckBox.setSelected(Settings.Default().autoStart);
		globalPanelLayout.setConstraints(gAutoStartCheckBox, gridBagConstraints);
		globalPanel.add(gAutoStartCheckBox);

		gAlwaysOnTopCheckBox = new JCheckBox(Settings.getText("OPTIONS_ALWAYSONTOP"));
		gAlwaysOnTopCheckBox.addActionListener(this);
		gAlwaysOnTopCheckBox.setActionCommand("alwaysOnTop");
		gAlwaysOnTopCheckBox.setSelected(Settings.Default().alwaysOnTop);
		gridBagConstraints.gridy = 1;
		globalPanelLayout.setConstraints(gAlwaysOnTopCheckBox, gridBagConstraints);
		globalPanel.add(gAlwaysOnTopCheckBox);

		gShowStatePicture = new JCheckBox(Settings.getText("OPTIONS_SHOWSTATEPICTURE"));
		gShowStatePicture.addActionListener(this);
		gShowStatePicture.setActionCommand("showStatePicture");
		gShowStatePicture.setSelected(Settings.Default().showStatePicture);
		gridBagConstraints.gridy = 2;
		globalPanelLayout.setConstraints(gShowStatePicture, gridBagConstraints);
		globalPanel.add(gShowStatePicture);

		// Browser Panel
		browserPanel = new BrowserPanel();

		// domain panel
		domainPanel = new ChooseDomainPanel();

		// User panel
		layout = new GridBagLayout();
		loginPanel = new LoginPanel();

		// restartPanel
		restartPanel = new JPanel(restartPanelLayout);
		restartPanelLayout = new GridBagLayout();
		restartPanel.setLayout(restartPanelLayout);

		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		// weighty 1 on every row of the restart tab shares its extra height among the rows.
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);

		rAtBrowserCrash = new JLabel(Settings.getText("OPTIONS_ONBROWSERCRASH"));
		gridBagConstraints.gridy = 0;
		// The heading and the rows down to 8 span both columns. Row 9 splits into the label in
		// column 0 and the text field in column 1.
		gridBagConstraints.gridwidth = 2;
		restartPanelLayout.setConstraints(rAtBrowserCrash, gridBagConstraints);
		restartPanel.add(rAtBrowserCrash);

		rShowPopUpCheckBox = new JCheckBox(Settings.getText("OPTIONS_SHOWMESSAGE"));
		gridBagConstraints.gridy = 1;
		rShowPopUpCheckBox.addActionListener(this);
		rShowPopUpCheckBox.setActionCommand("showPopUp");
		rShowPopUpCheckBox.setSelected(Settings.Default().showPopUp);
		restartPanelLayout.setConstraints(rShowPopUpCheckBox, gridBagConstraints);
		restartPanel.add(rShowPopUpCheckBox);

		rRestartBrowserCheckBox = new JCheckBox(Settings.getText("OPTIONS_RESTARTBROWSER"));
		rRestartBrowserCheckBox.addActionListener(this);
		rRestartBrowserCheckBox.setActionCommand("restartBrowser");
		rRestartBrowserCheckBox.setSelected(Settings.Default().restartBrowser);
		gridBagConstraints.gridy = 2;
		restartPanelLayout.setConstraints(rRestartBrowserCheckBox, gridBagConstraints);
		restartPanel.add(rRestartBrowserCheckBox);

		rAtBrowserStartLabel = new JLabel(Settings.getText("OPTIONS_ATBROWSERRESTART"));
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(4, 24, 4, 4);
		restartPanelLayout.setConstraints(rAtBrowserStartLabel, gridBagConstraints);
		restartPanel.add(rAtBrowserStartLabel);

		rStartWithLinkCheckBox = new JCheckBox(Settings.getText("OPTIONS_CALLSURFLINK"));
		rStartWithLinkCheckBox.addActionListener(this);
		rStartWithLinkCheckBox.setActionCommand("startWithLink");
		// At startup the enabled state matches the restart box, as actionPerformed keeps it on
		// later clicks.
		rStartWithLinkCheckBox.setEnabled(rRestartBrowserCheckBox.isSelected());
		rStartWithLinkCheckBox.setSelected(Settings.Default().startWithLink);
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new Insets(4, 24, 0, 4);
		restartPanelLayout.setConstraints(rStartWithLinkCheckBox, gridBagConstraints);
		restartPanel.add(rStartWithLinkCheckBox);

		rEmulateEnterCheckBox = new JCheckBox(Settings.getText("OPTIONS_EMULATEENTER"));
		rEmulateEnterCheckBox.addActionListener(this);
		rEmulateEnterCheckBox.setActionCommand("emulateEnter");
		rEmulateEnterCheckBox.setEnabled(rRestartBrowserCheckBox.isSelected());
		rEmulateEnterCheckBox.setSelected(Settings.Default().emulateEnter);
		// Row 5 holds nothing, and GridBagLayout gives an empty row no height.
		gridBagConstraints.gridy = 6;
		gridBagConstraints.insets = new Insets(4, 24, 0, 4);
		restartPanelLayout.setConstraints(rEmulateEnterCheckBox, gridBagConstraints);
		restartPanel.add(rEmulateEnterCheckBox);

		rEmulateEnterLabel = new JLabel(Settings.getText("OPTIONS_MSGEMULATEENTER1"));
		rEmulateEnterLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		gridBagConstraints.gridy = 7;
		gridBagConstraints.insets = new Insets(0, 44, 0, 4);
		restartPanelLayout.setConstraints(rEmulateEnterLabel, gridBagConstraints);
		restartPanel.add(rEmulateEnterLabel);

		rEmulateEnterLabel2 = new JLabel(Settings.getText("OPTIONS_MSGEMULATEENTER2"));
		rEmulateEnterLabel2.setFont(new Font("Arial", Font.PLAIN, 11));
		gridBagConstraints.gridy = 8;
		gridBagConstraints.insets = new Insets(0, 50, 4, 4);
		restartPanelLayout.setConstraints(rEmulateEnterLabel2, gridBagConstraints);
		restartPanel.add(rEmulateEnterLabel2);

		rTimeToEmulateEnterLabel = new JLabel(Settings.getText("OPTIONS_WAITFORENTER"));
		rTimeToEmulateEnterLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(0, 44, 0, 4);
		restartPanelLayout.setConstraints(rTimeToEmulateEnterLabel, gridBagConstraints);
		restartPanel.add(rTimeToEmulateEnterLabel);

		rTimeToEmulateEnterTextBox = new JTextField();
		// Shows the stored wait time as plain decimal text, the form that save parses back.
		rTimeToEmulateEnterTextBox.setText(String.valueOf(Settings.Default().TimeToEmulateEnter));
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		restartPanelLayout.setConstraints(rTimeToEmulateEnterTextBox, gridBagConstraints);
		restartPanel.add(rTimeToEmulateEnterTextBox);

		// language panel
		languagePanel = new ChooseLanguagePanel();

		// add all tabs
		tab.addTab(Settings.getText("OPTIONS_TAB_USER"), loginPanel);
		tab.addTab(Settings.getText("OPTIONS_TAB_DOMAIN"), domainPanel);
		tab.addTab(Settings.getText("OPTIONS_TAB_BROWSER"), browserPanel);
		tab.addTab(Settings.getText("OPTIONS_TAB_GENERAL"), globalPanel);
		tab.addTab(Settings.getText("OPTIONS_TAB_WATCH"), restartPanel);
		tab.addTab(Settings.getText("LANGUAGE"), languagePanel);

		// pack
		pack();

		// center dialog
		setResizable(false);
		// Centres the packed size on the screen. For example, a 1920-wide screen and a 400-wide
		// dialog give x = 960 - 200 = 760.
		setBounds(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - getWidth() / 2,
				Toolkit.getDefaultToolkit().getScreenSize().height / 2 - getHeight() / 2, getWidth(), getHeight());

		// The icon is set only on Windows.
		if (Settings.Default().OperatingSystem() == OS.WINDOWS)
			setIconImage(Program.programImage);
		// Comes last because this modal call blocks until the dialog closes, so everything must be
		// built first.
		setVisible(true);
	}
}
