package restarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static restarter.TestSupport.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import restarter.forms.GeneralPopup;

public class PopUpTimerTaskTest
{
	private static File browser;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		browser = browserScript(prepareSettings());
		Settings.Default().autoStart = false;
		Program.useTray = false;
		Program.BeginWork();
	}

	@AfterClass
	public static void stopProgram() throws Exception
	{
		Program.StopTimer();
		killBrowsers();
	}

	private static List<String> started(final int lines) throws Exception
	{
		waitFor(new Callable<Boolean>()
		{
			public Boolean call() throws Exception
			{
				return browserLog(browser).size() == lines;
			}
		}, 5000);
		return browserLog(browser);
	}

	@Test
	public void withRestartingOffTheCountdownOnlyResumesWatching() throws Exception
	{
		Settings.Default().restartBrowser = false;
		Process browserProcess = new ProcessBuilder(browser.getPath()).start();
		int lines = started(1).size();
		PopUp popUp = new PopUp(null, "text", "OK", 0)
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{}

			public void doOnTimerDelay()
			{}
		};
		PopUpTimerTask task = new PopUpTimerTask(popUp);
		for (int i = 0; i < 4; i++)
			task.run();
		assertEquals("OK (1)", popUp.cancelButton.getText());
		task.run();
		assertTrue(Program.isWorking());
		assertTrue(!popUp.isShowing());
		Thread.sleep(500);
		assertTrue(browserProcess.isAlive());
		assertEquals(lines, browserLog(browser).size());
		browserProcess.destroy();
	}

	@Test
	public void browserGetsItsNewTabArgumentAndTheLink() throws Exception
	{
		int lines = browserLog(browser).size();
		PopUpTimerTask.StartBrowser("http://www.examplevendor.de/restarter.html");
		assertTrue(started(lines + 1).get(lines).endsWith(" -new-tab http://www.examplevendor.de/restarter.html"));
		Settings.Default().NewTabArgOthers = "";
		PopUpTimerTask.StartBrowser("mailto:support@company.example");
		assertTrue(started(lines + 2).get(lines + 1).matches("\\d+ mailto:support@company.example"));
		PopUpTimerTask.StartBrowser(false);
		assertTrue("the browser alone", started(lines + 3).get(lines + 2).matches("\\d+ "));
	}

	@Test
	public void generalPopupsButtonCancelsItsDelay() throws Exception
	{
		final AtomicInteger closed = new AtomicInteger();
		final AtomicInteger delayed = new AtomicInteger();
		GeneralPopup popUp = new GeneralPopup(null, "text", "Cancel", 1000)
		{
			private static final long serialVersionUID = 1L;

			public void onCloseButton()
			{
				closed.incrementAndGet();
				CloseWindow();
			}

			public void onTimerDelay()
			{
				delayed.incrementAndGet();
			}

			public void doOnTimerDelay()
			{
			}
		};
		click(popUp.cancelButton);
		Thread.sleep(1500);
		assertEquals(1, closed.get());
		assertEquals("the delay does not fire after the button", 0, delayed.get());
	}
}
