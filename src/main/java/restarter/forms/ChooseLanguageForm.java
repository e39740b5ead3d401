/*
 * Shows a modal language picker with a ChooseLanguagePanel above OK and Exit buttons. The dialog
 * is modal and the constructor ends with setVisible(true), so the constructor does not return
 * until the dialog is hidden. OK has the panel save the chosen language and closes the dialog,
 * which hands control back to the caller. Exit or the window's close box ends the whole JVM with
 * status 0.
 */
package restarter.forms;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;

import restarter.Program;
import restarter.Settings;

/**
 * ChooseLanguageForm is a modal dialog to select the preferred program language.
 * Closing or exiting the dialog terminates the program.
 *
 */
public class ChooseLanguageForm extends JDialog implements ActionListener {
	private static final Logger logger = Logger.getLogger(ChooseLanguageForm.class.getName());
    static { if (Program.fh != null) logger.addHandler(Program.fh); }
	
	private static final long serialVersionUID = 3904527357894478696L;
	private ChooseLanguagePanel langPanel;
	
	public ChooseLanguageForm(Frame owner) {
		super(owner, Settings.getText("LANGUAGE"), true);
		logger.log(Level.INFO, "create");
		
		GridBagConstraints cons = new GridBagConstraints();
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		
		//top panel (form to choose language)
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.anchor = GridBagConstraints.CENTER;
		// The panel spans both columns of the first row, so it sits above the two buttons.
		cons.gridwidth = 2;
		cons.weighty = 1;
		langPanel = new ChooseLanguagePanel();
		layout.setConstraints(langPanel, cons);
		add(langPanel);
		
		//ok button
		JButton okButton = new JButton(Settings.getText("TAG_OK"));
		okButton.setActionCommand("LANG_OK");
		okButton.addActionListener(this);
		cons.fill = GridBagConstraints.NONE;
		cons.anchor = GridBagConstraints.EAST;
		cons.gridy = 1;
		cons.gridwidth = 1;
		cons.weighty = 0;
		// weightx 1 gives column 0 all the spare width, and anchor EAST pushes OK to the right
		// edge of that column, next to Exit.
		cons.weightx = 1;
		cons.insets = new Insets(4, 4, 4, 4); 
		layout.setConstraints(okButton, cons);
		add(okButton);
		
		//exit button
		JButton exitButton = new JButton(Settings.getText("TAG_EXIT"));
		exitButton.setActionCommand("LANG_EXIT");
		exitButton.addActionListener(this);
		// Exit keeps the OK button's constraints, including the insets, and changes only the
		// column and the weight.
		cons.gridx = 1;
		cons.gridwidth = 1;
		cons.weightx = 0;
		layout.setConstraints(exitButton, cons);
		add(exitButton);
		
		//handle user closing form
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				ExitProgram();
				System.exit(0);
			}
		});
		
		//frame properties
		setResizable(false);
		// Centres a fixed 256 by 180 window by subtracting half of each size from the screen
		// midpoint; on a 1920x1080 screen the top-left corner is 832, 450.
		setBounds(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 128,
				Toolkit.getDefaultToolkit().getScreenSize().height / 2 - 90,
				256, 180);
		setIconImage(Program.programImage);
		setVisible(true);
	}
	
	/**
	 * exit.
	 */
	protected void ExitProgram() {
		setVisible(false);
		dispose();
	}

	/**
	 * handles user interaction.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		
		if (s.equals("LANG_OK")) {
			logger.log(Level.INFO, "langueage selected");
			// Save runs before the dialog closes. If nothing is selected it stores nothing, and
			// the dialog still closes.
			langPanel.Save();
			ExitProgram();
		} else if (s.equals("LANG_EXIT")) {
			logger.log(Level.INFO, "form closed by user");
			ExitProgram();
			System.exit(0);
		}
	}
}
