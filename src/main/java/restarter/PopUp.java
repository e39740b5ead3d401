package restarter;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Undecorated, always-on-top, non-modal notice in the bottom-right corner; subclasses handle the
 * button and the optional timeout.
 */
@SuppressWarnings("unused")
public abstract class PopUp extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 4714L;

	private Timer timer;
	
	protected GridBagLayout layout;
	private JLabel top;
	protected JTextArea text;
	protected JButton cancelButton;
	private ViewComponent back;
	
	public PopUp(JFrame owner, final String text, final String buttonText, final int timerDelay)
	{
		super(owner, "eBesucher Restarter", false);

		Initialize(text, buttonText);

		// One-shot timer with the delay in milliseconds. doOnTimerDelay runs on the timer's
		// thread, not the Swing event thread. A delay of zero or less sets no timer.
		if (timerDelay > 0)
		{
			timer = new Timer();
			timer.schedule(new TimerTask()
			{
				public void run()
				{
					doOnTimerDelay();
				}
			}, timerDelay);
		}
	}

	public void CloseWindow()
	{
		if (timer != null)
			timer.cancel();
		this.setVisible(false);
		this.dispose();
	}

	public abstract void actionPerformed(ActionEvent e);
	public abstract void doOnTimerDelay();

	/**
	 * Replaces the button's label; the message area is unchanged.
	 */
	public void SetButtonText(String text)
	{
		cancelButton.setText(text);
	}

	private void Initialize(String areaText, String buttonText)
	{
		layout = new GridBagLayout();
		this.setLayout(layout);
		
		// One constraints object is reused, so unchanged fields carry over, e.g. the text area
		// inherits gridwidth 2 and fill BOTH from the title.
		GridBagConstraints cons = new GridBagConstraints();
		
		top = new JLabel(Settings.Default().ProductName);
		top.setFont(new Font("Arial", Font.BOLD, 16));
		cons.fill = GridBagConstraints.BOTH;
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = 2;
		cons.gridheight = 1;
		cons.weightx = 1D;
		cons.weighty = 0D;
		cons.insets = new Insets(8, 4, 2, 4);
		layout.setConstraints(top, cons);
		this.add(top);

		text = new JTextArea(areaText);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setOpaque(false);
		text.setFont(new Font("Arial", Font.PLAIN, 11));
		cons.gridx = 0;
		cons.gridy = 1;
		cons.weighty = 1D;
		cons.gridheight = 1;
		// The wide right inset keeps the wrapped text clear of the right 80 pixels.
		cons.insets = new Insets(1, 4, 1, 80);
		layout.setConstraints(text, cons);
		this.add(text);

		cancelButton = new JButton(buttonText);
		// Subclasses' actionPerformed can match this command string.
		cancelButton.setActionCommand("button1");
		cancelButton.addActionListener(this);
		cons.insets = new Insets(0, 16, 4, 16);
		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth = 2;
		cons.weightx = 0D;
		cons.weighty = 0D;
		cons.anchor = GridBagConstraints.CENTER;
		cons.fill = GridBagConstraints.NONE;
		layout.setConstraints(cancelButton, cons);
		this.add(cancelButton);

		// Added last and spanning all three rows, so Swing paints it first and it sits behind the
		// other components.
		back = new ViewComponent("PopUpBack.png", null);
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridheight = 3;
		cons.gridwidth = 2;
		cons.insets = new Insets(0, 0, 0, 0);
		cons.anchor = GridBagConstraints.CENTER;
		cons.fill = GridBagConstraints.BOTH;
		layout.setConstraints(back, cons);
		this.add(back);
	
		// Must precede setVisible, since decoration cannot change once the dialog is displayable.
		this.setUndecorated(true);

		GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment(); 
		Rectangle maximumWindowBounds = graphicsEnvironment.getMaximumWindowBounds();
		// e.g. bounds 1920x1040 give x 1640, y 900 for a 280x140 dialog.
		this.setBounds(maximumWindowBounds.width - 280, maximumWindowBounds.height - 140, 280, 140);

		this.setAlwaysOnTop(true);
		this.setVisible(Settings.Default().showPopUp);
	}

	
	
	class BackGroundPane extends JPanel
	{
		private static final long serialVersionUID = 4714L;

		Image img = null;

		BackGroundPane(String imagefile)
		{
			if (imagefile != null)
			{
				// Blocks until the image is loaded, so the first paint shows it complete. An
				// interrupt may leave it partly loaded.
				MediaTracker mt = new MediaTracker(this);
				img = Toolkit.getDefaultToolkit().getImage(Program.class.getResource(imagefile));
				mt.addImage(img, 0);
				
				try
				{
					mt.waitForAll();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			g.drawImage(img, 0, 0, getWidth(), getHeight(), this);
		}

		
	}
}
