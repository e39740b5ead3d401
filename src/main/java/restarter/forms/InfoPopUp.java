/*
 * Shows a non-modal, undecorated, always-on-top notice in the bottom-right screen corner. It has a
 * bold headline and one label per text line over a stretched background image. The constructor
 * builds and shows the notice, then schedules a TimerWork that calls CloseWindow after time
 * milliseconds on a java.util.Timer thread. CloseWindow also cancels that timer, so calling it
 * early drops the pending automatic close.
 */
package restarter.forms;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import restarter.Program;
import restarter.Settings;
import restarter.enums.OS;

/**
 * InfoPopUp that can be set to auto close after time and has background different from PopUp
 *
 */
public class InfoPopUp extends JDialog {
	private static final long serialVersionUID = 4713L;

	private Timer timer;
	private String headline, text[];
	private GridBagLayout layout;
	private JLabel top;
	/**
	 * One label per entry of text, in the same order, in rows 1 onward.
	 */
	public JLabel[] bottomLabels; 
    
	public InfoPopUp(JFrame frame, String headline, String text[], int time) {
		super(frame, Settings.getText("TAG_INFO"), false);
		this.headline = headline;
		this.text = text;
		Initialize();
		
		timer = new Timer();
		// time is a delay in milliseconds, and the task runs once.
		timer.schedule(new TimerWork(this), time);
	}
	
	/**
	 * closes Popup and panel.
	 */
	public void CloseWindow() {
		timer.cancel();
		setVisible(false);
		dispose();
	}
	
	/**
	 * builds the layout and adds the graphical elements.
	 */
	private void Initialize() {
		GridBagConstraints cons = new GridBagConstraints();
		
		//backgroundpanel
		setContentPane(new BackGroundPane("PopUpBack.png"));
		
		//window layout
		layout = new GridBagLayout();
		// JDialog forwards setLayout and add to its content pane, so the grid and the labels live
		// on the image panel installed just above.
		setLayout(layout);
		
		//text
		top = new JLabel(headline);
		top.setFont(new Font("Arial", Font.BOLD, 16));
		
		cons.insets = new Insets(4, 4, 4, 4);
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = 1;
		cons.gridheight = 1;
		cons.fill = GridBagConstraints.BOTH;
		layout.setConstraints(top, cons);
		add(top);
		
		bottomLabels = new JLabel[text.length];
		cons.insets = new Insets(0, 4, 0, 4);
		for (int i = 0; i < text.length; i++) {
			// Only the last line gets a 4-pixel bottom margin. With two lines, row 2 is padded and
			// row 1 is not, and an empty array leaves only the headline.
			if (i == text.length-1)
				cons.insets = new Insets(0, 4, 4, 4);
			cons.gridy = i+1;
			bottomLabels[i] = new JLabel(text[i]);
			bottomLabels[i].setFont(new Font("Arial", Font.PLAIN, 13));
			layout.setConstraints(bottomLabels[i], cons);
			add(bottomLabels[i]);
		}
		
		// Must come before pack, because pack makes the dialog displayable and its decoration can
		// then no longer be changed.
		setUndecorated(true);
		// pack sizes the dialog to its content, so getWidth and getHeight below return that size.
		pack();
		// Puts the right and bottom edges on the screen edges; on Windows the dialog is raised by
		// a further 30 pixels.
		setBounds(
			Toolkit.getDefaultToolkit().getScreenSize().width-getWidth(),
			Toolkit.getDefaultToolkit().getScreenSize().height-getHeight()-(Settings.Default().OperatingSystem() == OS.WINDOWS ? 30 : 0),
			getWidth(), getHeight()
		);
		setResizable(false);
		setAlwaysOnTop(true);
		setVisible(true);
	}

	class TimerWork extends TimerTask {
		private InfoPopUp dialog;
		
		/**
		 * define InfoPopUp
		 *       @param dialog InfoPopUp to close after delay
		 */
		public TimerWork(InfoPopUp dialog) {
			this.dialog = dialog;
		}
		
		@Override 
		public void run() { dialog.CloseWindow(); }
	}
	
	/**
	 * A panel that paints one image behind its children.
	 */
	class BackGroundPane extends JPanel {
		private static final long serialVersionUID = 4714L;
		Image img = null;
		
		BackGroundPane(String imagefile) {
			if (imagefile != null) {
				MediaTracker mt = new MediaTracker(this);
				img = Toolkit.getDefaultToolkit().getImage(Program.class.getResource(imagefile));
				mt.addImage(img, 0);
				try {
					// Blocks until the image is loaded, so the first paint already has it; an
					// interrupt only prints the stack trace.
					mt.waitForAll();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// Drawn after the default painting and stretched to the panel's current size.
			g.drawImage(img, 0, 0, getWidth(), getHeight(), this);
		}
	}
}
