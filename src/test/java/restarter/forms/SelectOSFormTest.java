/*
 * Clears the stored operating system, so asking for it opens the selection dialog from a thread
 * started by open. That thread records either the returned system or the SecurityException that
 * the exit trap raises when the program tries to exit. One test picks MacOS and OK; the other
 * presses Exit with the trap on.
 */
package restarter.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static restarter.TestSupport.*;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

import restarter.Settings;
import restarter.enums.OS;

public class SelectOSFormTest
{
	/**
	 * Shared between the asking thread and the test. It stays null until the ask returns or
	 * throws, which is what the waits below poll for.
	 */
	private static final Object[] result = new Object[1];

	@BeforeClass
	public static void settings() throws Exception
	{
		prepareSettings();
	}

	private static SelectOSForm askForTheSystem() throws Exception
	{
		Settings.Default().SetOperatingSystem(null);
		// Reset so a value left from the previous test cannot end the wait early.
		result[0] = null;
		open(new Runnable()
		{
			public void run()
			{
				try
				{
					result[0] = Settings.Default().OperatingSystem();
				}
				catch (SecurityException e)
				{
					result[0] = e;
				}
			}
		});
		return window(SelectOSForm.class);
	}

	@Test
	public void okSetsTheChosenSystem() throws Exception
	{
		SelectOSForm form = askForTheSystem();
		((JComboBox<?>) field(form, "comboBox")).setSelectedItem("MacOS");
		click(find(form, JButton.class, Settings.getText("TAG_OK")));
		// The asking thread returns once OK closes the dialog; the wait gives up after 5 s.
		waitFor(() -> result[0] != null, 5000);
		assertEquals(OS.MAC, result[0]);
		assertEquals(OS.MAC, Settings.Default().OperatingSystem());
	}

	@Test
	public void exitEndsTheProgram() throws Exception
	{
		SelectOSForm form = askForTheSystem();
		trapExit(true);
		try
		{
			// EXIT is handled on the test thread, so with the trap on the exit attempt throws
			// straight back here.
			form.actionPerformed(new ActionEvent(form, 0, "EXIT"));
			fail("Exit ends the program");
		}
		catch (SecurityException e)
		{
			// the thread that asked goes on to end the program too, so the trap stays until then
			waitFor(() -> result[0] != null, 5000);
			// The asking thread also ends in a SecurityException, which shows that no system
			// chosen also leads to an exit attempt.
			assertTrue("an unknown system ends it too", result[0] instanceof SecurityException);
		}
		finally
		{
			trapExit(false);
		}
	}
}
