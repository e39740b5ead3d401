package restarter;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

/**
 * Counts the restart popup down once a second. At zero it closes the popup, restarts the browser
 * when restarting is on, and resumes watching. Its static methods start the browser with a link.
 */
public class PopUpTimerTask extends TimerTask
{
	private static final Logger logger = Logger.getLogger(PopUpTimerTask.class.getName());

	static
	{
		if(Program.fh != null)
			logger.addHandler(Program.fh);
	}

	private PopUp popUp;
	private String buttonText;
	private int counter = 5;

	public PopUpTimerTask(PopUp popUp)
	{
		this.popUp = popUp;
		buttonText = popUp.cancelButton.getText();
	}

	@Override
	public void run()
	{
		counter--;
		if(counter > 0)
		{
			popUp.SetButtonText(buttonText + " (" + counter + ")");
			return;
		}
		cancel();
		popUp.CloseWindow();
		if(Settings.Default().restartBrowser)
		{
			CloseBrowser();
			StartBrowser(Settings.Default().startWithLink);
			Settings.Default().BrowserStartOption = Settings.StartOptions.RESTARTED;
			if(Settings.Default().emulateEnter)
				EmulateEnter();
		}
		Program.StartTimer(Settings.Default().timerDelay);
	}

	/**
	 * Runs the close command and waits for it, so that it can't hit the browser started next.
	 */
	private static void CloseBrowser()
	{
		String command = String.format(Settings.Default().getCloseBrowserCommand(), new File(Settings.Default().getBrowserFile()).getName());
		logger.info("close browser: " + command);
		Process proc = Run(command.split(" "));
		try
		{
			if(proc != null)
				proc.waitFor();
		}
		catch(InterruptedException e)
		{
			logger.warning("waiting for close command failed: " + e.getMessage());
		}
	}

	/**
	 * Presses Enter TimeToEmulateEnter seconds from now, when the restarted browser has loaded.
	 */
	private static void EmulateEnter()
	{
		new Timer(true).schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				try
				{
					Robot robot = new Robot();
					robot.keyPress(KeyEvent.VK_ENTER);
					robot.keyRelease(KeyEvent.VK_ENTER);
					logger.info("enter pressed");
				}
				catch(Exception e)
				{
					logger.warning("pressing enter failed: " + e.getMessage());
				}
			}
		}, Settings.Default().TimeToEmulateEnter * 1000L);
	}

	/**
	 * Starts the browser alone, or with the surfbar link.
	 */
	public static void StartBrowser(boolean withLink)
	{
		if(withLink)
			StartBrowser(Settings.Default().getSurfbarLink());
		else
			Run(new String[] { Settings.Default().getBrowserFile() });
	}

	/**
	 * Opens the link in the chosen browser, with the new-tab argument of that browser when it has
	 * one.
	 */
	public static void StartBrowser(String link)
	{
		String browser = Settings.Default().getBrowserFile();
		String name = browser.toLowerCase();
		String newTabArg;
		if(name.contains("iexplore"))
			newTabArg = Settings.Default().NewTabArgIE;
		else if(name.contains("firefox"))
			newTabArg = Settings.Default().NewTabArgFireFox;
		else if(name.contains("opera"))
			newTabArg = Settings.Default().NewTabArgOpera;
		else if(name.contains("chrome"))
			newTabArg = Settings.Default().NewTabArgChrome;
		else if(name.contains("safari"))
			newTabArg = Settings.Default().NewTabArgSafari;
		else
			newTabArg = Settings.Default().NewTabArgOthers;

		ArrayList<String> command = new ArrayList<String>();
		command.add(browser);
		if(newTabArg.length() > 0)
			command.add(newTabArg);
		command.add(link);
		Run(command.toArray(new String[command.size()]));
	}

	/**
	 * Returns the started process, or null when it can't run; that is logged, and watching goes on.
	 */
	private static Process Run(String[] command)
	{
		logger.info("run: " + String.join(" ", command));
		try
		{
			return Runtime.getRuntime().exec(command);
		}
		catch(IOException e)
		{
			logger.warning("running " + command[0] + " failed: " + e.getMessage());
			return null;
		}
	}
}
