/*
 * Walks the log-in dialog against the demo server: a wrong code, an unreachable server, and then a
 * correct code sent by Enter. A second dialog is then closed by its window button. The checks
 * cover the message label, the static RESULT code and what ends up in data.ini.
 */
package restarter.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static restarter.TestSupport.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import restarter.DemoServerTest;
import restarter.Settings;

public class LogInFormTest extends DemoServerTest
{
	@Test
	public void switchUserChecksAndSavesTheAccount() throws Exception
	{
		// A different saved account checks the prefilled user field. It also lets the test show
		// that a failed check leaves the saved user unchanged.
		Settings.Default().SetAccount("old", "1");
		open(new Runnable()
		{
			public void run()
			{
				new LogInForm(null);
			}
		});
		final LogInForm form = window(LogInForm.class);
		JTextField user = field(form, "userTextfield");
		final JTextField code = field(form, "passwordTextfield");
		JLabel message = field(form, "topLabel2");
		assertEquals("old", user.getText());
		user.setText("demo");
		code.setText("9999");
		click(find(form, JButton.class, Settings.getText("TAG_SAVE")));
		assertEquals(Settings.getText("LOGIN_WRONGDATA"), message.getText());
		assertEquals(Color.RED, message.getForeground());

		// Pointing the proxy port at a free port makes the check fail to connect, which gives the
		// no-internet message; the old port is restored before the asserts. setProperty throws on
		// a null value, so this needs http.proxyPort to be set already.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(freePort()));
		click(find(form, JButton.class, Settings.getText("TAG_SAVE")));
		System.setProperty("http.proxyPort", port);
		assertEquals(Settings.getText("LOGIN_NOINTERNETACCESS"), message.getText());
		assertEquals("old", Settings.Default().getUser());

		code.setText("1234");
		// Enter in the code field submits like Save. The key event is handled on the event thread,
		// where Swing code is meant to run.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				form.keyPressed(new KeyEvent(code, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			}
		});
		assertFalse(form.isShowing());
		// RESULT is 0 after a successful save and -1 after closing the window, as the last check
		// shows.
		assertEquals(0, LogInForm.RESULT);
		Properties data = dataIni(dir);
		assertEquals("demo", data.getProperty("user"));
		assertEquals("1234", data.getProperty("password"));

		open(new Runnable()
		{
			public void run()
			{
				new LogInForm(null);
			}
		});
		final LogInForm closed = window(LogInForm.class);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
			}
		});
		assertFalse(closed.isShowing());
		assertEquals("closing the window aborts", -1, LogInForm.RESULT);
	}
}
