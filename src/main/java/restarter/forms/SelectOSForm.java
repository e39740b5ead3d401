/*
 * Asks the user to pick the operating system by hand from a three-entry list, beside the detected
 * text passed in. The constructor builds and shows the modal dialog, so it returns only after the
 * user has acted. The caller then reads the public os field, which stays UNKNOWN until OK maps an
 * entry onto it. Exit, or closing the window, ends the whole program through System.exit instead
 * of returning.
 */
package restarter.forms;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import restarter.Settings;
import restarter.enums.OS;

public class SelectOSForm extends JDialog implements ActionListener
{
	@Override
	public void actionPerformed(ActionEvent event)
	{
		String s = event.getActionCommand();
		if (s.equals("OK"))
		{
			// Each list entry maps to one OS constant. OK closes only this dialog, never the
			// program.
			if (comboBox.getSelectedItem() == "Windows")
			{
				os = OS.WINDOWS;
			}
			else if (comboBox.getSelectedItem() == "Linux")
			{
				os = OS.LINUX;
			}
			else if (comboBox.getSelectedItem() == "MacOS")
			{
				os = OS.MAC;
			}
			ExitWindow();
		}
		else if (s.equals("EXIT"))
		{
			// Unlike OK, this stops the whole JVM.
			ExitProgram();
		}
	}

	// Konstruktor
	public SelectOSForm(JFrame owner, String detectedOS)
	{
		super(owner, Settings.getText("OS_CHOOSEOSTITLE"), true);
		System.out.print("Select Operation System");

		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing the window counts as giving no choice, so the program ends rather than
				// going on with UNKNOWN.
				ExitProgram();
			}
		});
		Initialize(detectedOS);
	}

	private static final long serialVersionUID = 6729152583613610966L;

	private GridBagLayout layout;

	// drop down menu
	private JComboBox comboBox;

	// Returnvalue
	public OS os = OS.UNKNOWN;

	private void ExitProgram()
	{
		dispose();
		// Ends the JVM with status 0, so on this path the modal constructor never returns to its
		// caller.
		System.exit(0);
	}

	private void Initialize(String detectedOS)
	{
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		layout = new GridBagLayout();
		setLayout(layout);

		// upper label
		JLabel upperLabel1 = new JLabel(Settings.getText("OS_COULDNTDETECTED"));
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.insets = new Insets(4, 4, 2, 4);
		layout.setConstraints(upperLabel1, gridBagConstraints);
		add(upperLabel1);

		JLabel upperLabel2 = new JLabel(Settings.getText("OS_DETECT") + ": " + detectedOS);
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 4, 0, 4);
		layout.setConstraints(upperLabel2, gridBagConstraints);
		add(upperLabel2);

		JLabel upperLabel3 = new JLabel(Settings.getText("OS_CHOOSEOS"));
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(4, 4, 0, 4);
		layout.setConstraints(upperLabel3, gridBagConstraints);
		add(upperLabel3);

		// drop down menu
		comboBox = new JComboBox<String>(new String[]
		{ "Windows","Linux","MacOS" });

		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(0, 4, 4, 4);
		layout.setConstraints(comboBox, gridBagConstraints);
		add(comboBox);

		// OK button
		JButton okButton = new JButton(Settings.getText("TAG_OK"));
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		// The two buttons share row 4, OK in column 0 and Exit in column 1, under the full-width
		// labels and list.
		gridBagConstraints.fill = GridBagConstraints.CENTER;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		layout.setConstraints(okButton, gridBagConstraints);
		add(okButton);

		// Exit button
		JButton exitButton = new JButton(Settings.getText("TAG_EXIT"));
		exitButton.setActionCommand("EXIT");
		exitButton.addActionListener(this);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridwidth = 1;
		layout.setConstraints(exitButton, gridBagConstraints);
		add(exitButton);

		// pack
		pack();
		// Kept above other windows so the choice cannot be hidden behind them.
		setAlwaysOnTop(true);

		// calculate the center of the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// For example, a 1280x800 screen and a 300x150 dialog give x = 490 and y = 325.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);

		// make window visible
		setResizable(false);
		// Shown last; this modal call blocks until OK hides the dialog or Exit ends the program.
		setVisible(true);
	}

	/**
	 * Hides and disposes the dialog without touching os, so the chosen value stays for the caller.
	 */
	private void ExitWindow()
	{
		setVisible(false);
		dispose();
	}
}
