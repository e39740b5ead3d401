/*
 * Opens the options dialog over a running, tray-less program that uses the demo server account.
 * The tests change controls on its tabs and check what OK writes to data.ini, and which tab a
 * failed check selects. They also check that abort leaves data.ini unchanged byte for byte, and
 * how the browser tab shows stored settings. save clicks OK and waits for the outcome, so each
 * check's result is in place before the asserts.
 */
package restarter.forms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static restarter.TestSupport.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import restarter.DemoServerTest;
import restarter.Program;
import restarter.Settings;
import restarter.enums.OS;

public class OptionsFormTest extends DemoServerTest
{
	@BeforeClass
	public static void startProgram() throws Exception
	{
		// SaveData writes these values to data.ini before the program starts.
		Settings.Default().SetAccount("demo", "1234");
		Settings.Default().autoStart = false;
		Settings.Default().SaveData();
		// useTray is cleared before BeginWork, so the program sets up no tray.
		Program.useTray = false;
		Program.BeginWork();
	}

	private static OptionsForm openSettings() throws Exception
	{
		open(new Runnable()
		{
			public void run()
			{
				new OptionsForm(Program.menuForm);
			}
		});
		return window(OptionsForm.class);
	}

	/**
	 * Either condition ends the wait: an enabled button after a failed check, or a closed dialog
	 * after a successful save. The wait gives up after 10 s.
	 */
	private static void save(final OptionsForm form) throws Exception
	{
		final JButton save = field(form, "OKButton");
		click(save);
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return save.isEnabled() || !form.isShowing();
			}
		}, 10000);
	}

	@Test
	public void saveStoresWhatTheTabsShow() throws Exception
	{
		OptionsForm form = openSettings();
		JCheckBox startWithLink = field(form, "rStartWithLinkCheckBox");
		// Reading the parent confirms which tab panel holds the box.
		assertSame("the box stands on the watch tab", field(form, "restartPanel"), startWithLink.getParent());
		click(startWithLink);
		BrowserPanel browsers = field(form, "browserPanel");
		click(browsers.getBOther());
		browsers.getBOtherTextField().setText("/opt/surfbrowser");
		click((JCheckBox) field(form, "gAlwaysOnTopCheckBox"));
		save(form);
		assertTrue(!form.isShowing());
		assertEquals(0, OptionsForm.RESULT);

		Properties data = dataIni(dir);
		// Choosing Other with a path stores it twice: as the active browser and as the remembered
		// other path.
		assertEquals("true", data.getProperty("startWithLink"));
		assertEquals("/opt/surfbrowser", data.getProperty("Browser"));
		assertEquals("/opt/surfbrowser", data.getProperty("otherPath"));
		assertEquals("true", data.getProperty("alwaysOnTop"));
		assertTrue(Program.menuForm.isAlwaysOnTop());
		// OK also writes lang.ini next to data.ini.
		assertTrue(new File(dir, "lang.ini").exists());
	}

	@Test
	public void saveKeepsTheCapitalsOfAnOtherPath() throws Exception
	{
		// The path contains capitals, and both stored keys must keep it exactly as given.
		String path = new File(dir, "Bin/SurfBrowser").getPath();
		Settings.Default().setBrowser(path);
		Settings.Default().bOtherPath = path;
		Settings.Default().SaveData();
		save(openSettings());

		Properties data = dataIni(dir);
		assertEquals(path, data.getProperty("Browser"));
		assertEquals(path, data.getProperty("otherPath"));
	}

	@Test
	public void wrongEntriesShowTheTabToCorrect() throws Exception
	{
		byte[] stored = Files.readAllBytes(new File(dir, "data.ini").toPath());
		OptionsForm form = openSettings();
		JTabbedPane tabs = field(form, "tab");
		JLabel info = field(form, "infoLabel");
		LoginPanel login = field(form, "loginPanel");
		// A one-element array lets the listener lambda change the flag. &= keeps it false once any
		// text change happens off the event thread.
		final boolean[] onEventThread = { true };
		info.addPropertyChangeListener("text", e -> onEventThread[0] &= SwingUtilities.isEventDispatchThread());
		// Starting on tab 4 makes the jump to tab 0 visible as the dialog's own choice.
		tabs.setSelectedIndex(4);
		login.getLPasswordTextfield().setText("9999");
		save(form);
		assertEquals("the user tab", 0, tabs.getSelectedIndex());
		assertEquals(Settings.getText("LOGIN_WRONGDATA"), info.getText());

		login.getLPasswordTextfield().setText("1234");
		BrowserPanel browsers = field(form, "browserPanel");
		click(browsers.getBOther());
		// Other with an empty path fails the browser check, which selects tab 2.
		browsers.getBOtherTextField().setText("");
		save(form);
		assertEquals("the browser tab", 2, tabs.getSelectedIndex());
		assertEquals(Settings.getText("OPTIONS_INFOSETBROWSER"), info.getText());
		assertTrue("the dialog is changed on the event thread", onEventThread[0]);

		click(find(form, JButton.class, Settings.getText("TAG_ABORT")));
		assertEquals(-1, OptionsForm.RESULT);
		// stored was read before the dialog opened; neither the failed saves nor the abort may
		// change the file.
		assertArrayEquals(stored, Files.readAllBytes(new File(dir, "data.ini").toPath()));
	}

	@Test
	public void browserTabShowsTheChosenBrowser() throws Exception
	{
		// A real temporary file serves as the stored Firefox path.
		File firefox = File.createTempFile("firefox", ".exe");
		// The system is set to WINDOWS only for this test; finally sets LINUX back, so the later
		// tests see Linux again.
		Settings.Default().SetOperatingSystem(OS.WINDOWS);
		try
		{
			Settings.Default().setBrowser("firefox");
			Settings.Default().bFirefoxPath = firefox.getPath();
			Settings.Default().bOtherPath = "/opt/surfbrowser";
			BrowserPanel browsers = new BrowserPanel();
			assertTrue(browsers.getBFirefox().isSelected());
			assertTrue(!browsers.getBOther().isSelected());
			click(browsers.getBOther());
			// Switching to Other shows the stored other path rather than clearing the field.
			assertEquals("clicking Other keeps the path", "/opt/surfbrowser", browsers.getBOtherTextField().getText());
		}
		finally
		{
			Settings.Default().SetOperatingSystem(OS.LINUX);
		}
	}
}
