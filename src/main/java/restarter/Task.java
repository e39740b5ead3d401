/*
 * Runs once per second on Program's work timer and counts Program.nextCheckCounter down. At zero
 * it fetches the server reply, and check compares it with the reply kept in lastResponce. A
 * healthy result resets the delay. Otherwise it either backs off and shows a popup that relaunches
 * the browser, when the browser was already restarted, or stops the work timer through
 * restartBrowser. The static timer is shared with the popup tasks and is cancelled on every tick.
 */
package restarter;

import java.awt.event.ActionEvent;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.Logger;

import restarter.enums.RunningStates;

public class Task extends TimerTask
{
	private static final Logger logger = Logger.getLogger(Task.class.getName());

	private static Vector<KeyValue> lastResponce;

	static
	{
		if(Program.fh != null)
			logger.addHandler(Program.fh);
	}

	public static Timer timer;

	/**
	 * Stops the countdown and shows a popup driven by a one-second PopUpTimerTask; pressing its
	 * button cancels that timer and restarts the countdown with the current timerDelay.
	 */
	private void restartBrowser()
	{
		logger.info("restart browser");
		Program.StopTimer();

		Program.menuForm.SetProgramWorkState(RunningStates.RESTARTING);

		Settings.Default().BrowserStartOption = Settings.StartOptions.START_WITHOUT_LINK;

		timer = new Timer();
		String text;
		String buttonText;
		if(Settings.Default().restartBrowser)
		{
			text = Settings.getText("RESTART_RESTART") + "\n" + Settings.getText("RESTART_BROWSERCLOSEOPEN");
			buttonText = Settings.getText("TAG_SKIP");
		}
		else
		{
			text = Settings.getText("RESTART_SURFBARSTOPPED") + "\n" + Settings.getText("RESTART_DISABLED");
			buttonText = Settings.getText("TAG_OK");
		}

		timer.schedule(new PopUpTimerTask(new PopUp(null, text, buttonText, 0)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void doOnTimerDelay()
			{}

			@Override
			public void actionPerformed(ActionEvent e)
			{
				String s = e.getActionCommand();
				if(s.equals("button1"))
				{
					Task.timer.cancel();
					Program.StartTimer(Settings.Default().timerDelay);
					CloseWindow();
				}
			}

		}), 1000, 1000);
	}

	/**
	 * Returns seconds since midnight from the two-digit hour, minute and second at offsets 12, 15
	 * and 18; hour 01, minute 02, second 03 gives 3723.
	 */
	private static long DateToLong(String date)
	{
		long res = 0;

		res += Integer.parseInt(date.substring(12, 14)) * 60 * 60;
		res += Integer.parseInt(date.substring(15, 17)) * 60;
		res += Integer.parseInt(date.substring(18, 20));

		return res;
	}

	/**
	 * Checks whether the surfbar is still active.
	 * 
	 * @return false if the surfbar is considered stopped.
	 */
	public static boolean check(Vector<KeyValue> responce)
	{
		long last, actual;
		String actualServerTime;
		// The very first reply only becomes the baseline and counts as running.
		if(getLastResponce() == null)
		{
			setLastResponce(responce);
			return true;
		}

		// With a "Now" entry, the server's current time is compared with Last_Time; without it,
		// Last_Time is compared with the one from the previous reply.
		if((actualServerTime = KeyValue.getValue(responce, "Now")) != null)
		{
			last = DateToLong(KeyValue.getValue(responce, "Last_Time"));
			actual = DateToLong(actualServerTime);
		}
		else
		{
			last = DateToLong(KeyValue.getValue(getLastResponce(), "Last_Time"));
			actual = DateToLong(KeyValue.getValue(responce, "Last_Time"));
			// An unchanged Last_Time means the surfbar has not reported since the previous check.
			if(last == actual)
			{
				setLastResponce(responce);
				return false;
			}
		}

		// date changed
		if(last > actual)
			actual += 60 * 60 * 24;

		setLastResponce(responce);

		// A gap of up to 60 seconds counts as active.
		if(actual - last <= 60)
			return true;
		else
			return false;
	}

	@Override
	public void run()
	{
		// A popup timer still held in Task.timer is cancelled on every tick.
		if(timer != null)
		{
			timer.cancel();
		}
		Program.nextCheckCounter--;
		if(Program.nextCheckCounter <= 0)
		{
			logger.info("surfbar isn't running yet.");
			Program.menuForm.counterLabel.setText(Settings.getText("RESTART_CHECK"));
			Program.menuForm.SetProgramWorkState(RunningStates.CHECKING);
			try
			{
				// getLastResponce now returns the reply that check just stored, so Timeout_reached
				// is read from the current reply.
				if(check(ServerWork.GetResponse()) && !KeyValue.getValue(getLastResponce(), "Timeout_reached").equals("true"))
				{
					if(Settings.Default().BrowserStartOption == Settings.StartOptions.RESTARTED)
					{
						Settings.Default().BrowserStartOption = Settings.StartOptions.START_WITHOUT_LINK;
					}
					
					Program.menuForm.SetProgramWorkState(RunningStates.RUNNING);
					// -1 keeps the label on the plain countdown branch, which applies to values of
					// 0 or less, until a later failure raises the count.
					Settings.Default().RestartFailures = -1;
					Settings.Default().timerDelay = Settings.Default().RestartInterval;
				}
				else
				{
					if(Settings.Default().restartBrowser && Settings.Default().BrowserStartOption == Settings.StartOptions.RESTARTED)
					{
						// Back-off example with interval 60, DuplicateRestarterTimeAfterTries 3
						// and MaxRestartTimeInSeconds 600: failure counts up to 3 keep 60, then
						// the delay goes 120, 240, 480 and is capped at 600.
						Settings.Default().RestartFailures++;
						if(Settings.Default().RestartFailures <= Settings.Default().DuplicateRestarterTimeAfterTries)
						{
							Settings.Default().timerDelay = Settings.Default().RestartInterval;
						}
						else
							Settings.Default().timerDelay *= 2;
						if(Settings.Default().timerDelay > Settings.Default().MaxRestartTimeInSeconds)
							Settings.Default().timerDelay = Settings.Default().MaxRestartTimeInSeconds;
					}

					// After an earlier restart, a popup starts the browser once its 5000 delay
					// runs out unless the skip button was pressed; in every other case the
					// countdown is stopped through restartBrowser.
					if(Settings.Default().BrowserStartOption == Settings.StartOptions.RESTARTED)
					{
						Program.menuForm.SetProgramWorkState(RunningStates.RESTARTING);
						Settings.Default().BrowserStartOption = Settings.StartOptions.START_WITHOUT_LINK;

						new PopUp(null, Settings.getText("RESTART_RESTART") + "\n" + Settings.getText("RESTART_CALLLINK"),
										Settings.getText("TAG_SKIP"), 5000)
						{

							private static final long serialVersionUID = 1L;
							private boolean doRestart = true;

							@Override
							public void actionPerformed(ActionEvent e)
							{
								String s = e.getActionCommand();
								if(s.equals("button1"))
								{
									Task.timer.cancel();
									doRestart = false;
									CloseWindow();
								}
							}

							@Override
							public void doOnTimerDelay()
							{
								if(doRestart)
									PopUpTimerTask.StartBrowser(true);
								else
								{
									Task.logger.info("restarting is diabled");
								}
								CloseWindow();
							}
						};
					}
					else
					{
						restartBrowser();
					}
				}
			} catch(Exception e)
			{
				Program.menuForm.SetProgramWorkState(RunningStates.NOCONNECTION);
				logger.warning("error on restarting: " + e.getMessage());
			}
			// The next countdown starts from timerDelay after every check, including failed ones
			// that ended in NOCONNECTION.
			Program.nextCheckCounter = Settings.Default().timerDelay;
		}
		else
		{
			String counterLabelText;
			// Once restart failures are above 0, the label shows the failure count and the
			// remaining seconds.
			if(Settings.Default().RestartFailures <= 0)
				counterLabelText = Settings.getText("RESTART_CHECKIN").replace("$nextCheckCounter", String.valueOf(Program.nextCheckCounter));
			else
				counterLabelText = Settings.getText("SURFBAR_START_TRIES").replace("{0}",
								String.valueOf(Settings.Default().RestartFailures))
								.replace("{1}", String.valueOf(Program.nextCheckCounter));
			Program.menuForm.counterLabel.setText(counterLabelText);
		}
	}

	public static void setLastResponce(Vector<KeyValue> lastResponce)
	{
		Task.lastResponce = lastResponce;
	}

	public static Vector<KeyValue> getLastResponce()
	{
		return lastResponce;
	}
}
