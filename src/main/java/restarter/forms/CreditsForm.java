/*
 * Shows a modal About dialog with the product name and version from Settings, plain text labels,
 * three clickable link labels, two logo images and a Close button, all on one GridBagLayout. The
 * dialog itself handles clicks on the link labels and the Close button's action. Both that button
 * and the window's close box only hide and dispose the dialog, so the program keeps running.
 * Initialize builds everything and ends with setVisible(true), which blocks the constructor until
 * the dialog closes because it is modal.
 */
package restarter.forms;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import restarter.PopUpTimerTask;
import restarter.Program;
import restarter.Settings;
import restarter.ViewComponent;
import restarter.enums.OS;

/**
 * CreditsForm is a JDialog with informations about developer and applied labels/hoverings/images.
 *
 */
public class CreditsForm extends JDialog implements ActionListener, MouseListener {
	private static final long serialVersionUID = 4720L;
	/**
	 * Eight labels filled in Initialize. Indexes 3, 5 and 7 are the clickable ones that
	 * mouseClicked compares against.
	 */
	JLabel[] labels;
	JButton closeButton;
	ViewComponent eBesucherLogo, zeraSothLogo;
	GridBagLayout layout;

	@Override
	public void mouseClicked(MouseEvent e) {
		// Each link label hands a target to PopUpTimerTask.StartBrowser. The homepage address is
		// built from the Settings domain and top-level domain rather than taken from the label
		// text.
		if ( e.getSource().equals(labels[3]) )
			PopUpTimerTask.StartBrowser("http://www."+Settings.Default().Domain+"."+Settings.Default().getTopLevelDomain());
		else if ( e.getSource().equals(labels[5]) )
			PopUpTimerTask.StartBrowser("mailto:developer@company.example");
		else if ( e.getSource().equals(labels[7]) )
			PopUpTimerTask.StartBrowser("mailto:support@company.example");
	}
	
	/**
	 * These events need no reaction, but MouseListener requires them.
	 */
	@Override public void mouseEntered(MouseEvent e) { }
	@Override public void mouseExited(MouseEvent e) { }
	@Override public void mousePressed(MouseEvent e) { }
	@Override public void mouseReleased(MouseEvent e) { }

	/**
	 * constructor.
	 *       @param frame pass restarter main GUI as parent UIElement.
	 * @throws HeadlessException
	 */
	public CreditsForm(JFrame frame) throws HeadlessException {
		super(frame, Settings.getText("TAG_ABOUT"), true);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				ExitProgram();
			}
		});
		// Runs after the window listener is attached. It shows the modal dialog and does not
		// return until the dialog closes, so a listener added later would miss the close box.
		Initialize();
	}

	/**
	 * manages user clicking on one of the buttons.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		String s = ae.getActionCommand();
		// Only the Close button sets the command "close"; any other command is ignored.
		if (s.equals("close")) ExitProgram();
	}
	
	/**
	 * closes the dialog.
	 */
	private void ExitProgram() {
		// No System.exit follows, so closing this dialog returns control to whoever opened it.
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * method adds graphical elements to Jframe. Creates creditsForm
	 */
	private void Initialize() {
		GridBagConstraints cons = new GridBagConstraints();
		layout = new GridBagLayout();
		setLayout(layout);
		
		labels = new JLabel[8];
		
		cons.fill = GridBagConstraints.NONE;
		cons.anchor = GridBagConstraints.WEST;
		cons.weighty = 0;
		
		
		//text lables
		// One cons object is reused for every label, so any field a case leaves alone carries
		// over. gridwidth 2 from case 0 holds for labels 0-5 until case 6 resets it to 1. gridx
		// stays relative until case 7 sets it to 1.
		for (int i = 0; i < labels.length; i++) {
			labels[i] = new JLabel();
			
			switch (i) {
			//program name
			case 0:
				labels[i].setText(Settings.Default().ProductName);
				labels[i].setFont(new Font("Arial", Font.BOLD, 24));
				
				// The title starts the label column, and gridwidth 2 lets it span columns 0 and 1.
				cons.insets = new Insets(12, 12, 0, 4);
				cons.gridy = i;
				cons.gridwidth = 2;
				break;
			//program version
			case 1:
				labels[i].setText(Settings.getText("TAG_VERSION")+" "+Settings.Default().VersionNumber);
				labels[i].setFont(new Font("Arial", Font.PLAIN, 10));
				
				cons.insets = new Insets(0, 12, 24, 4);
				cons.gridy = i;
				break;
			//company name
			case 2:
				labels[i].setText("Company.example");
				labels[i].setFont(new Font("Arial", Font.PLAIN, 13));
				
				cons.insets = new Insets(12, 16, 0, 4);
				cons.gridy = i;
				break;
			//hyperlink to the homepage
			case 3:
				labels[i].setText("http://www.company.example");
				labels[i].setFont(new Font("Arial", Font.BOLD, 13));
				labels[i].setForeground(Color.BLUE);
				labels[i].addMouseListener(this);
				labels[i].setCursor(new Cursor(Cursor.HAND_CURSOR));
				
				cons.insets = new Insets(0, 16, 0, 4);
				cons.gridy = i;
				break;
			//developer
			case 4:
				labels[i].setText(Settings.getText("CREDITS_DEVELOPER")+": Alex Sample");
				labels[i].setFont(new Font("Arial", Font.PLAIN, 13));
				
				cons.insets = new Insets(32, 16, 0, 4);
				cons.gridy = i;
				break;
			//hyperlink to the developer mail
			case 5:
				labels[i].setText("developer@company.example");
				labels[i].setFont(new Font("Arial", Font.BOLD, 13));
				labels[i].setForeground(Color.BLUE);
				labels[i].addMouseListener(this);
				labels[i].setCursor(new Cursor(Cursor.HAND_CURSOR));
				
				cons.insets = new Insets(4, 70, 32, 4);
				cons.gridy = i;
				break;
			//support
			case 6:
				labels[i].setText(Settings.getText("CREDITS_SUPPORT")+": ");
				labels[i].setFont(new Font("Arial", Font.PLAIN, 13));
				
				cons.insets = new Insets(0, 16, 0, 0);
				cons.gridy = i;
				cons.gridwidth = 1;
				break;
			//hyperlink to the support mail
			case 7:
				labels[i].setText("support@company.example");
				labels[i].setFont(new Font("Arial", Font.BOLD, 13));
				labels[i].setForeground(Color.BLUE);
				labels[i].addMouseListener(this);
				labels[i].setCursor(new Cursor(Cursor.HAND_CURSOR));
				
				cons.insets = new Insets(0, 2, 16, 0);
				cons.gridy = i;
				// The support address goes in column 1 of row 7, to the right of the support label
				// in column 0 of the same row.
				cons.gridx = 1;
				break;
			default: break;
			}
			// gridx stays RELATIVE and only gridy is set, so labels 0 to 6 each start at column 0
			// of their own row.
			layout.setConstraints(labels[i], cons);
			add(labels[i]);
		}
		
		//a logo
		eBesucherLogo = new ViewComponent("ebesucher.png", null, ViewComponent.ImageLayout.None);
		eBesucherLogo.setPosition(64, 0);
		cons.gridx = 2;
		cons.gridy = 0;
		cons.gridwidth = 1;
		// Column 2, beside the labels. This logo covers rows 0 to 3, and the next logo keeps
		// gridheight 4 and covers rows 4 to 7.
		cons.gridheight = 4;
		cons.fill = GridBagConstraints.BOTH;
		cons.insets = new Insets(10, 0, 0, 0);
		// Constraints are registered here directly. The plain add that follows passes null
		// constraints, which GridBagLayout ignores, so these settings stay in effect.
		layout.addLayoutComponent(eBesucherLogo, cons);
		add(eBesucherLogo);
		
		//signature logo
		zeraSothLogo = new ViewComponent("zeraSoth.png", null, ViewComponent.ImageLayout.None);
		cons.gridy = 4;
		zeraSothLogo.setPosition(64, 10);
		layout.addLayoutComponent(zeraSothLogo, cons);
		add(zeraSothLogo);
		
		//close button
		closeButton = new JButton(Settings.getText("TAG_CLOSE"));
		closeButton.addActionListener(this);
		closeButton.setActionCommand("close");
		// labels.length+1 is 9, which leaves row 8 empty. gridwidth 3 spans both label columns and
		// the logo column, so CENTER puts the button in the middle of the dialog.
		cons.gridy = labels.length+1;
		cons.gridx = 0;
		cons.gridwidth = 3;
		cons.fill = GridBagConstraints.NONE;
		cons.anchor = GridBagConstraints.CENTER;
		cons.weighty = 0;
		cons.weightx = 1;
		cons.insets = new Insets(2, 2, 2, 2);
		layout.setConstraints(closeButton, cons);
		add(closeButton);
		
		setResizable(false);
		// Fixed 450 by 320 size centred on the screen; 225 and 160 are half of each dimension.
		setBounds(
			Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 225,
			Toolkit.getDefaultToolkit().getScreenSize().height / 2 - 160,
		    450, 320
		);
		// The window icon is set only on Windows.
		if (Settings.Default().OperatingSystem() == OS.WINDOWS) 
		    	setIconImage(Program.programImage);
		setVisible(true);
	}
}
