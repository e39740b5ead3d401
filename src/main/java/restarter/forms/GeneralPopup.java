package restarter.forms;

import java.awt.event.ActionEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;

import restarter.PopUp;

/**
 * GeneralPopup - PopUp extention that calls onTimerDelay after the given time
 * and onCloseButton when the cancel button is clicked.
 *
 */
public abstract class GeneralPopup extends PopUp {
	private static final long serialVersionUID = 1L;
	private Timer timer;
	
	abstract public void onCloseButton();
	abstract public void onTimerDelay();
	
	public GeneralPopup(JFrame owner, String text, String buttonText, int time) {
		super(owner, text, buttonText, time);
		this.text.setText(text);
		cancelButton.setText(buttonText);
		timer = new Timer();
		TimerTask tt = new TimerTask( ) {
			@Override public void run() { onTimerDelay(); timer.cancel(); } 
		};
		// onTimerDelay runs once, after time milliseconds, on the Timer's own thread rather than
		// the Swing event thread. The timer's thread ends after it, or when the button cancels it.
		timer.schedule(tt, time);
	}
	
	/**
	 * manages event if User clickt on the cancel button
	 */
	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		// PopUp gives its button the command "button1".
		if (s.equals("button1")) { timer.cancel(); onCloseButton(); }
	}
	
}
