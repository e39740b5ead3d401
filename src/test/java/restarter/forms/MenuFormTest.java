/*
 * Starts the whole program without a tray and drives its main window. The tests cover the start
 * and stop buttons, the picture and caption for every running state, and the link buttons and
 * about dialog. Link clicks are checked through a log written by the script that browserScript
 * prepares: opened waits until the log has an entry at a given zero-based index and returns it
 * without its first word. The close test expects the program to exit and the window position to be
 * saved in data.ini.
 */
package restarter.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static restarter.TestSupport.*;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import restarter.Program;
import restarter.Settings;
import restarter.ViewComponent;
import restarter.enums.RunningStates;

public class MenuFormTest
{
	private static File dir;
	private static File browser;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		// Only the account is set, so autostart keeps the value the first test expects to be on.
		dir = prepareSettings();
		browser = browserScript(dir);
		Settings.Default().SetAccount("demo", "1234");
		Program.BeginWork();
	}

	@AfterClass
	public static void stopBrowsers() throws Exception
	{
		killBrowsers();
	}

	/**
	 * Some labels carry a trailing ellipsis, so the label is tried both ways; the result is null
	 * if neither matches.
	 */
	private static JButton button(String tag)
	{
		JButton button = find(Program.menuForm, JButton.class, Settings.getText(tag));
		return button != null ? button : find(Program.menuForm, JButton.class, Settings.getText(tag) + "...");
	}

	private static String opened(final int line) throws Exception
	{
		waitFor(new Callable<Boolean>()
		{
			public Boolean call() throws Exception
			{
				// The index is zero-based, so a size above line means that entry exists; the wait
				// gives up after 5 s.
				return browserLog(browser).size() > line;
			}
		}, 5000);
		List<String> log = browserLog(browser);
		return log.get(line).substring(log.get(line).indexOf(' ') + 1);
	}

	@Test
	public void mainWindowStartsAndStopsWatching() throws Exception
	{
		assertFalse("no system tray here: the program runs without one", Program.useTray);
		assertFalse(find(Program.menuForm, JCheckBox.class, Settings.getText("TAG_HIDE")).isEnabled());
		assertTrue("autostart", Program.isWorking());
		// The countdown must be above 25 and at most 30, so only a few ticks may have passed since
		// BeginWork.
		assertTrue(Program.nextCheckCounter > 25 && Program.nextCheckCounter <= 30);

		click(button("TAG_STOP"));
		assertFalse(Program.isWorking());
		// While stopped, the counter label shows the disabled text instead of a count.
		assertEquals(Settings.getText("TAG_DISABLED"), Program.menuForm.counterLabel.getText());
		click(button("TAG_START"));
		assertTrue(Program.isWorking());
		assertEquals(RunningStates.RUNNING, Program.runningState);
		click(button("TAG_STOP"));

		// The close command must save the position before exiting: (40, 50) must come back as
		// menuFormLeft 40 and menuFormTop 50.
		Program.menuForm.setLocation(40, 50);
		assertExits(() -> Program.menuForm.actionPerformed(new ActionEvent(Program.menuForm, 0, "close")));
		Properties data = dataIni(dir);
		assertEquals("40", data.getProperty("menuFormLeft"));
		assertEquals("50", data.getProperty("menuFormTop"));
	}

	@Test
	public void eachStateShowsItsPicture() throws Exception
	{
		ViewComponent picture = field(Program.menuForm, "statusPicture");
		// Both arrays are indexed by the state's ordinal, so they must follow the declaration
		// order of RunningStates and hold one entry per state. The first two states share the
		// green logo.
		String[] images = { "GreenLogo.png", "GreenLogo.png", "YellowLogo.png", "NoConnectionYellowLogo.png", "RedLogo.png" };
		String[] captions = { "STATE_GREEN", "RESTART_CHECK", "STATE_YELLOW", "STATE_NOCONNECTION", "STATE_RED" };
		for (RunningStates state : RunningStates.values())
		{
			Program.menuForm.SetProgramWorkState(state);
			assertEquals(state == RunningStates.STOPPED, button("TAG_START").isEnabled());
			assertEquals(state != RunningStates.STOPPED, button("TAG_STOP").isEnabled());
			// assertSame holds because Toolkit.getImage resolves repeated requests for the same
			// URL to the same Image object.
			assertSame(Toolkit.getDefaultToolkit().getImage(Program.class.getResource(images[state.ordinal()])), picture.getActualImage());
			// The caption is the picture's first child, a text area.
			assertEquals(Settings.getText(captions[state.ordinal()]), ((JTextArea) picture.getComponent(0)).getText());
		}
		// The loop leaves the last state showing, so the state matching the real watcher is set
		// back.
		Program.menuForm.SetProgramWorkState(Program.isWorking() ? RunningStates.RUNNING : RunningStates.STOPPED);
	}

	@Test
	public void linksOpenInTheBrowser() throws Exception
	{
		// Counting from the current log length keeps this test independent of entries written
		// earlier.
		int line = browserLog(browser).size();
		click(button("TAG_FUNCTION"));
		assertEquals("-new-tab http://wiki.examplevendor.de/Tools/Restarter", opened(line));
		click(button("TAG_STARTSURFBAR"));
		assertEquals("-new-tab http://www.examplevendor.de/surfbar/demo", opened(line + 1));
		// A new login panel is built only to reach its get-code button.
		click(find(new LoginPanel(), JButton.class, Settings.getText("LOGIN_GETCODE")));
		assertEquals("-new-tab http://www.examplevendor.de/restarter.html", opened(line + 2));

		// Queued with invokeLater, so the test thread goes on to look up the dialog instead of
		// waiting for the click to return.
		SwingUtilities.invokeLater(() -> button("TAG_ABOUT").doClick());
		CreditsForm about = window(CreditsForm.class);
		assertTrue(((JLabel) about.labels[1]).getText().endsWith("1.2.03"));
		// The clicks go to entries 3 and 7 of the about dialog's labels array, which must open the
		// web site and the mail link.
		about.mouseClicked(new MouseEvent(about.labels[3], MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		assertEquals("-new-tab http://www.examplevendor.de", opened(line + 3));
		about.mouseClicked(new MouseEvent(about.labels[7], MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		assertEquals("-new-tab mailto:support@company.example", opened(line + 4));
		click(find(about, JButton.class, Settings.getText("TAG_CLOSE")));
		assertFalse(about.isShowing());
	}
}
