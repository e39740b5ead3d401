/*
 * Shows a modal login dialog and reports its outcome through the static RESULT field. The
 * constructor builds the grid layout and calls setVisible(true), which blocks until the dialog is
 * hidden, so callers read RESULT after the constructor returns. The OK button and the Enter key in
 * either text field both run closeAndSave, which asks ServerWork to check the entered user and
 * code. A rejected or offline check leaves the dialog open with a red message. An accepted check
 * stores the account in Settings, saves it, sets RESULT to 0 and closes the dialog.
 */
package restarter.forms;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import restarter.PopUpTimerTask;
import restarter.Program;
import restarter.ServerWork;
import restarter.Settings;
import restarter.enums.OS;

/**
 * This class displays a dialog in which user and code could be entered.
 * Valid user data is checked against the server.
 */
public class LogInForm extends JDialog implements ActionListener,
		KeyListener, MouseListener {
	/**
	 * The file handler from Program is attached once, when the class loads, and only if one
	 * exists.
	 */
	private static final Logger logger = Logger.getLogger(LogInForm.class.getName());
	static { if(Program.fh != null) {logger.addHandler(Program.fh);} }

	private static final long serialVersionUID = 4711L;

	/**
	 * This static member holds the result value of this LogInForm instance:
	 * -1 if the dialog was aborted, 0 if the login was accepted.
	 */
	public static int RESULT;

	private GridBagLayout layout;

	private JLabel topLabel;
	private JLabel topLabel2;
	private JLabel userLabel;
	private JLabel passwordLabel;
	private JLabel restarterLinkLabel;

	private JButton okButton;
	private JButton cancelButton;

	private JTextField passwordTextfield;
	private JTextField userTextfield;
	private JButton getCodeButton;

	/**
	 * Constructor<br>
	 * All components will set on the form and the form displayed.
	 *
	 * @param frame
	 *            JFrame The owner of this modal dialog.
	 */
	public LogInForm(JFrame frame) {
		// modal dialog owned by the given frame
		super(frame, Settings.Default().Language
				.getProperty("TAG_REGISTER"), true);
		logger.info("create");
		/**
		 * If the user uses the close button, the result is set to abort
		 * and the form disposed. This is registered before the modal dialog is shown.
		 */
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				RESULT = -1;
				ExitProgram();
			}
		});
		// This runs last because it ends with setVisible(true) on a modal dialog, which does not
		// return until one of the exit paths hides it.
		InitializeComponents();
	}

	// ***************************** PROGRAM LOGIC
	// *************************************************

	public void ExitProgram() {
		// Hiding the dialog is what releases the blocked setVisible call in the constructor;
		// dispose then frees its native window resources.
		this.setVisible(false);
		this.dispose();
	}

	// ##################################### EVENTS
	// ###########################################

	public void actionPerformed(ActionEvent ev) {
		// The commands "OK", "Cancel" and "getCode" are assigned to the buttons in
		// InitializeComponents.
		String s = ev.getActionCommand();

		if (s.equals("OK")) {
			closeAndSave();
		} else if (s.equals("Cancel")) {
			logger.info("abort");
			RESULT = -1;
			ExitProgram();
		} else if (s.equals("getCode")) {
			logger.info("open link to code: http://www.restarter-site.example/restarter.html");
			String cUrl = "http://www."
					+ Settings.Default().Domain
					+ "."
					+ Settings.Default().getTopLevelDomain()
					+ "/restarter.html";
			PopUpTimerTask.StartBrowser(cUrl);
		}
	}
	// #################################### END
	// EVENTS#######################################

	public void mousePressed(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
		e.getComponent();
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	private void closeAndSave() {
		// The server check takes the raw text of both fields. Only the two listed failure results
		// keep the dialog open; any other result counts as acceptance.
		ServerWork.LoginResults res = ServerWork.LogInIsOK(userTextfield
				.getText(), passwordTextfield.getText());
		if (res == ServerWork.LoginResults.WRONG) {
			topLabel2.setText(Settings.Default().Language
					.getProperty("LOGIN_WRONGDATA"));
			topLabel2.setForeground(Color.RED);
		} else if (res == ServerWork.LoginResults.NO_INTERNET_ACCESS) {
			topLabel2.setText(Settings.Default().Language
					.getProperty("LOGIN_NOINTERNETACCESS"));
			topLabel2.setForeground(Color.RED);
		} else {
			logger.info("login acepted");
			// The same field texts that passed the check are written to Settings and saved before
			// the dialog closes.
			Settings.Default().SetAccount(userTextfield.getText(),
					passwordTextfield.getText());
			Settings.Default().SaveData();
			RESULT = 0;
			ExitProgram();
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * This listener is registered only on the two text fields, so Enter submits the form from
	 * either one, just like the OK button.
	 */
	public void keyPressed(KeyEvent event) {
		int key = event.getKeyCode();
		switch (key) {
		// The Enterkey
		case KeyEvent.VK_ENTER:
			closeAndSave();
			break;
		default:
			break;
		}
	}

	// ############################### COMPONENT CREATION
	// #################################
	/**
	 * This method creates all parts of the LoginForm.
	 */
	private void InitializeComponents() {
		// A single constraints object is reused and mutated from one component to the next. Each
		// field keeps its last value until it is changed, so the order of these blocks matters.
		GridBagConstraints cons = new GridBagConstraints();
		// =====================================================
		layout = new GridBagLayout();

		this.setLayout(layout);

		topLabel = new JLabel();
		topLabel.setText(Settings.Default().Language
				.getProperty("LOGIN_HEAD"));

		// The grid has two header rows spanning five columns. Rows 2 and 3 hold a label in column
		// 0 and a field across columns 1 to 4. Row 4 holds the three buttons in columns 2, 3 and
		// 4.
		cons = new GridBagConstraints();
		cons.fill = GridBagConstraints.BOTH;
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = 5;
		cons.gridheight = 1;
		cons.weightx = 1;
		cons.weighty = 0;
		cons.insets = new Insets(4, 4, 1, 4);
		layout.setConstraints(topLabel, cons);
		this.add(topLabel);

		topLabel2 = new JLabel();
		topLabel2.setText(Settings.Default().Language
				.getProperty("LOGIN_NOTACCOUNTPASSWORD"));
		cons.gridy = 1;
		cons.insets = new Insets(1, 4, 1, 4);
		layout.setConstraints(topLabel2, cons);
		this.add(topLabel2);

		userLabel = new JLabel();
		userLabel.setText(Settings.Default().Language
				.getProperty("LOGIN_USER"));
		cons.gridy = 2;
		cons.gridwidth = 1;
		cons.weightx = 0;
		layout.setConstraints(userLabel, cons);
		this.add(userLabel);

		passwordLabel = new JLabel();
		passwordLabel.setText(Settings.Default().Language
				.getProperty("LOGIN_CODE"));
		cons.gridy = 3;
		layout.setConstraints(passwordLabel, cons);
		this.add(passwordLabel);

		// ==============
		restarterLinkLabel = new JLabel();
		restarterLinkLabel
				.setText(Settings.Default().Language
						.getProperty("LOGIN_GOTOHOMEPAGE"));
		restarterLinkLabel.addMouseListener(this);
		// =============

		userTextfield = new JTextField();
		// Both fields start with the account currently stored in Settings, so a saved login only
		// needs confirming.
		userTextfield.setText(Settings.Default().getUser());
		userTextfield.addKeyListener(this);
		cons.gridx = 1;
		cons.gridy = 2;
		cons.gridwidth = 4;
		cons.weightx = 1;
		layout.setConstraints(userTextfield, cons);
		this.add(userTextfield);

		passwordTextfield = new JTextField();
		passwordTextfield.setText(Settings.Default().getPassword());
		passwordTextfield.addKeyListener(this);
		cons.gridy = 3;
		layout.setConstraints(passwordTextfield, cons);
		this.add(passwordTextfield);

		getCodeButton = new JButton();
		getCodeButton.setText(Settings.Default().Language
				.getProperty("LOGIN_GETCODE"));
		getCodeButton.setActionCommand("getCode");
		getCodeButton.addActionListener(this);
		cons.fill = GridBagConstraints.CENTER;
		cons.gridx = 2;
		cons.gridy = 4;
		cons.gridwidth = 1;
		cons.weightx = 0;
		cons.insets = new Insets(6, 0, 4, 4);
		layout.setConstraints(getCodeButton, cons);
		this.add(getCodeButton);

		// ===============
		okButton = new JButton(Settings.Default().Language
				.getProperty("TAG_SAVE"));
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		cons.fill = GridBagConstraints.BOTH;
		cons.gridx = 3;
		cons.insets = new Insets(6, 1, 4, 1);
		layout.setConstraints(okButton, cons);
		this.add(okButton);

		cancelButton = new JButton(Settings.Default().Language
				.getProperty("TAG_ABORT"));
		cancelButton.setActionCommand("Cancel");
		cancelButton.addActionListener(this);
		cons.fill = GridBagConstraints.BOTH;
		cons.gridx = 4;
		cons.insets = new Insets(6, 1, 4, 10);
		layout.setConstraints(cancelButton, cons);
		this.add(cancelButton);

		// Only column 1 receives extra horizontal space, which widens the text fields rather than
		// the labels or buttons.
		layout.columnWeights = new double[] { 0, 1, 0, 0, 0 };

		// The program icon is set only when running on Windows.
		if (Settings.Default().OperatingSystem() == OS.WINDOWS)
			this.setIconImage(Program.programImage);

		// The dialog has a fixed size. After pack it is centred on screen, for example with a
		// 1920-pixel-wide screen and a 400-pixel-wide dialog, x = 960 - 200 = 760.
		this.setResizable(false);
		this.setAlwaysOnTop(true);
		// set form size
		this.pack();
		// =========================================================
		// calculate form position
		this.setBounds(Toolkit.getDefaultToolkit().getScreenSize().width / 2
				- this.getWidth() / 2, Toolkit.getDefaultToolkit()
				.getScreenSize().height
				/ 2 - this.getHeight() / 2, this.getWidth(), this
				.getHeight());
		// =============================================================
		// display all and wait until form closed
		this.setVisible(true);
	}
	// #################################################################################
}
