package restarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static restarter.TestSupport.*;

import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import restarter.enums.RunningStates;

/**
 * Watching and restarting against the surfbar server: user "fresh" surfs (the test fetches its
 * surfbar page), user "stale" has not reported since the server started.
 */
public class TaskTest
{
	private static Process server;
	private static long staleAt;
	private static File browser;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		File dir = prepareSettings();
		server = startServer("fresh:1", "stale:2");
		staleAt = System.currentTimeMillis() + 62000;
		browser = browserScript(dir);
		Settings.Default().autoStart = false;
		Settings.Default().startWithLink = true;
		Settings.Default().emulateEnter = false;
		Program.useTray = false;
		Program.BeginWork();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		server.destroy();
		killBrowsers();
	}

	@After
	public void stopWatching()
	{
		Program.StopTimer();
		for (Window window : Window.getWindows())
			if (window instanceof PopUp)
				window.dispose();
	}

	private static Vector<KeyValue> reply(String now, String lastTime)
	{
		Vector<KeyValue> reply = new Vector<KeyValue>();
		if (now != null)
			reply.add(new KeyValue("Now", now));
		reply.add(new KeyValue("Last_Time", lastTime));
		return reply;
	}

	private static void login(String user, String code) throws Exception
	{
		Settings.Default().SetAccount(user, code);
		if (user.equals("fresh"))
			Communicator.send(Settings.Default().getSurfbarLink(), "", "GET");
		else
			Thread.sleep(Math.max(0, staleAt - System.currentTimeMillis()));
	}

	private static void checkNow()
	{
		Program.nextCheckCounter = 1;
		new Task().run();
	}

	@Test
	public void checkComparesLastTimeWithNow()
	{
		Task.setLastResponce(null);
		assertTrue("the first reply only sets the baseline", Task.check(reply("17.12.2026, 10:00:00", "17.12.2026, 08:00:00")));
		assertTrue(Task.check(reply("17.12.2026, 10:01:00", "17.12.2026, 10:00:00")));
		assertFalse(Task.check(reply("17.12.2026, 10:01:01", "17.12.2026, 10:00:00")));
	}

	@Test
	public void checkWithoutNowComparesTheLastTimes()
	{
		Task.setLastResponce(reply(null, "17.12.2026, 10:00:00"));
		assertFalse(Task.check(reply(null, "17.12.2026, 10:01:01")));
		assertTrue("compared with the reply before", Task.check(reply(null, "17.12.2026, 10:02:00")));
		Task.setLastResponce(reply(null, "17.12.2026, 23:59:40"));
		assertTrue("across midnight", Task.check(reply(null, "18.12.2026, 00:00:20")));
		assertFalse(Task.check(reply(null, "18.12.2026, 23:59:00")));
		assertFalse("an unchanged Last_Time", Task.check(reply(null, "18.12.2026, 23:59:00")));
	}

	@Test
	public void watchingAsksTheServerAtZero() throws Exception
	{
		login("fresh", "1");
		Task.setLastResponce(null);
		Program.StartTimer(2);
		assertTrue(Program.isWorking());
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return Task.getLastResponce() != null && Program.runningState == RunningStates.RUNNING;
			}
		}, 10000);
		assertEquals("false", KeyValue.getValue(Task.getLastResponce(), "Timeout_reached"));
		waitFor(() -> requests.get(requests.size() - 1).contains("link=restarterzugriff&username=fresh&code=1"), 5000);
		assertTrue("the countdown starts again from the delay", Program.nextCheckCounter > 50);
	}

	@Test
	public void stoppedSurfbarRestartsTheBrowser() throws Exception
	{
		login("stale", "2");
		Task.setLastResponce(null);
		final Process oldBrowser = new ProcessBuilder(browser.getPath()).start();
		Program.StartTimer(1);
		final PopUp popUp = window(PopUp.class);
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return popUp.cancelButton.getText().equals(Settings.getText("TAG_SKIP") + " (3)");
			}
		}, 5000);
		assertEquals(RunningStates.RESTARTING, Program.runningState);
		assertFalse(Program.isWorking());
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return Program.isWorking();
			}
		}, 10000);
		assertFalse("the old browser is killed", oldBrowser.isAlive());
		List<String> log = browserLog(browser);
		assertTrue(log.get(log.size() - 1).endsWith(" -new-tab http://www.examplevendor.de/surfbar/stale"));
		assertEquals(Settings.StartOptions.RESTARTED, Settings.Default().BrowserStartOption);
		assertEquals(RunningStates.RUNNING, Program.runningState);
		assertFalse(popUp.isShowing());
	}

	@Test
	public void skipResumesWatchingAndKillsNothing() throws Exception
	{
		login("stale", "2");
		Task.setLastResponce(null);
		Settings.Default().BrowserStartOption = Settings.StartOptions.START_WITHOUT_LINK;
		Process oldBrowser = new ProcessBuilder(browser.getPath()).start();
		Program.StartTimer(1);
		PopUp popUp = window(PopUp.class);
		click(popUp.cancelButton);
		assertTrue(Program.isWorking());
		assertEquals(RunningStates.RUNNING, Program.runningState);
		int started = browserLog(browser).size();
		Thread.sleep(6000);
		assertTrue(oldBrowser.isAlive());
		assertEquals(started, browserLog(browser).size());
		oldBrowser.destroy();
	}

	@Test
	public void failedRestartsDoubleTheDelayUpToTheCap() throws Exception
	{
		login("stale", "2");
		Settings s = Settings.Default();
		s.RestartInterval = 60;
		s.DuplicateRestarterTimeAfterTries = 1;
		s.MaxRestartTimeInSeconds = 200;
		s.RestartFailures = 0;
		Task.setLastResponce(reply(null, "17.12.2026, 10:00:00"));
		final int started = browserLog(browser).size();
		int[] delays = { 60, 120, 200 };
		for (int delay : delays)
		{
			s.BrowserStartOption = Settings.StartOptions.RESTARTED;
			checkNow();
			assertEquals(delay, s.timerDelay);
			assertEquals(delay, Program.nextCheckCounter);
			assertEquals("the link popup comes instead of a restart", Settings.StartOptions.START_WITHOUT_LINK, s.BrowserStartOption);
		}
		assertEquals(3, s.RestartFailures);
		Program.nextCheckCounter = 10;
		new Task().run();
		assertEquals("3 failed restarts. Next check in 9 seconds", Program.menuForm.counterLabel.getText());

		login("fresh", "1");
		checkNow();
		assertEquals(RunningStates.RUNNING, Program.runningState);
		assertEquals(-1, s.RestartFailures);
		assertEquals(60, s.timerDelay);
		waitFor(() -> browserLog(browser).size() == started + 3, 10000);
		assertTrue("each link popup opens the surfbar link", browserLog(browser).get(started).matches("\\d+ -new-tab http://www.examplevendor.de/surfbar/\\w+"));
	}

	@Test
	public void noServerMeansNoConnection() throws Exception
	{
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(freePort()));
		try
		{
			Task.setLastResponce(null);
			checkNow();
		}
		finally
		{
			System.setProperty("http.proxyPort", port);
		}
		assertEquals(RunningStates.NOCONNECTION, Program.runningState);
		assertNull(Task.getLastResponce());
	}
}
