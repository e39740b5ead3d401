/*
 * Drives the program through its tray menu. A trayer process is started first so a system tray
 * exists, and the program starts idle with autostart off. The tests then send command strings
 * straight to the tray menu's action handler. After each command they check the working state, the
 * first menu item's label, the tooltip and the values saved to data.ini.
 */
package restarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static restarter.TestSupport.*;

import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JCheckBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import restarter.enums.RunningStates;

/** The tray of trayer, a system tray that runs on the test's X display. */
public class TrayTest
{
	/**
	 * Handle of the external tray process, kept so the class teardown can end it.
	 */
	private static Process trayer;
	private static File dir;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		// The tray must exist before BeginWork, because the test expects the program to find one
		// and set useTray; the 1500 ms pause is a fixed wait, not a readiness check.
		trayer = new ProcessBuilder("trayer").start();
		Thread.sleep(1500);
		dir = prepareSettings();
		// A stored account and autostart off make the program start idle, which the first label
		// check (Start, not Stop) relies on.
		Settings.Default().SetAccount("demo", "1234");
		Settings.Default().autoStart = false;
		// The tray icon needs an image, so it is set before BeginWork builds the tray.
		Program.programImage = Toolkit.getDefaultToolkit().getImage(Program.class.getResource("favicon.png"));
		Program.BeginWork();
	}

	@AfterClass
	public static void stopTrayer()
	{
		trayer.destroy();
	}

	/**
	 * Sends the command to the menu's listener as a click would, so no popup has to be shown; the
	 * strings must match the commands the menu handles.
	 */
	private static void tray(String command)
	{
		Tray tray = getTray();
		tray.trayMenu.actionPerformed(new ActionEvent(tray.trayMenu, 0, command));
	}

	/**
	 * Checked exceptions from the reflection helper become an AssertionError, so tray() and the
	 * lambda given to assertExits need no throws clause.
	 */
	private static Tray getTray()
	{
		try
		{
			return field(Program.class, "tray");
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	/**
	 * The tooltip carries the state: the plain name while running, and the name plus the stopped
	 * text while stopped.
	 */
	private static String tooltip() throws Exception
	{
		return ((TrayIcon) field(getTray(), "trayIcon")).getToolTip();
	}

	@Test
	public void startStopFollowsTheWatching() throws Exception
	{
		assertTrue("a tray is there", Program.useTray);
		assertEquals(Settings.getText("TAG_START"), getTray().trayMenu.getItem(0).getLabel());
		// StartStop toggles: idle to running, running to stopped, then stopped to running again.
		// Each step must also update the main window's state, the first item's label and the
		// tooltip.
		tray("StartStop");
		assertTrue(Program.isWorking());
		assertEquals(RunningStates.RUNNING, Program.runningState);
		assertEquals(Settings.getText("TAG_STOP"), getTray().trayMenu.getItem(0).getLabel());
		assertEquals("Restarter", tooltip());
		tray("StartStop");
		assertFalse(Program.isWorking());
		assertEquals("the main window follows", RunningStates.STOPPED, Program.runningState);
		assertEquals(Settings.getText("TAG_START"), getTray().trayMenu.getItem(0).getLabel());
		assertEquals("Restarter (" + Settings.getText("TAG_STOPPED") + ")", tooltip());
		tray("StartStop");
		assertTrue("starts again", Program.isWorking());
		// Leaves the watcher's timer stopped for the other test.
		Program.StopTimer();
	}

	@Test
	public void hiddenWindowComesBackAndExitSaves() throws Exception
	{
		// Ticking the hide box hides the main window. showWindow must bring it back and also clear
		// the stored hide flag.
		click(find(Program.menuForm, JCheckBox.class, Settings.getText("TAG_HIDE")));
		assertFalse(Program.menuForm.isVisible());
		tray("showWindow");
		assertTrue(Program.menuForm.isVisible());
		assertFalse(Settings.Default().hideMenuForm);

		// The position is set only in memory, so the 77 read back from data.ini proves that Exit
		// saves before the program ends.
		Settings.Default().menuFormLeft = 77;
		assertExits(() -> tray("Exit"));
		assertEquals("77", dataIni(dir).getProperty("menuFormLeft"));
	}
}
