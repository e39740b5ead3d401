/*
 * Starts the restarter: main first reads an optional log-folder argument, loads Settings, refuses
 * to run on an unsupported JVM, applies the remaining command-line switches, and then either shows
 * the welcome form or loads saved data before calling BeginWork. BeginWork builds the tray, the
 * work timer and the menu form once, and StartTimer schedules a Task every second that counts down
 * nextCheckCounter toward the next server check. StopTimer and StartTimer flip the shared
 * isWorking flag and the tray's start/stop label, so the menu form must exist before StartTimer
 * runs.
 */
package restarter;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import restarter.enums.OS;
import restarter.enums.RunningStates;
import restarter.forms.MenuForm;
import restarter.forms.WelcomeForm;

public class Program
{
	private static Logger logger = Logger.getLogger(Program.class.getName());
	/**
	 * Shared with classes whose static initializers attach it to their loggers, so it must be set
	 * before those classes are first loaded; it stays null when no usable log folder was given.
	 */
	public static FileHandler fh;

	private static Timer workTimer;
	private static boolean isWorking = false;
	private static Tray tray;
	public static MenuForm menuForm;
	public static boolean useTray = true;
	public static Image programImage;
	public static int nextCheckCounter = 0;
	public static RunningStates runningState;

	public static void main(String[] args)
	{
		// Runs before Settings.init so that the settings logger already writes to the file.
		for(int i = 0; i < args.length; i++)
		{
			if(args[i].startsWith("-LogFolder:"))
			{
				String logpath = args[i].substring("-LogFolder:".length());

				// A folder that does not exist leaves fh null and logging falls back to the
				// default handlers.
				if(new File(logpath).exists())
				{
					// The file name is appended directly, so "logs" becomes "logs/restarter.log".
					if(!logpath.endsWith("\\") && !logpath.endsWith("/"))
					{
						logpath += "/";
					}

					try
					{
						String path = logpath + "restarter.log";
						fh = new FileHandler(path, false);
						logger.addHandler(fh);
						// Records from the Settings logger go to the same file.
						Logger.getLogger(Settings.class.getName()).addHandler(fh);

						logger.setLevel(Level.INFO);
						SimpleFormatter formatter = new SimpleFormatter();
						fh.setFormatter(formatter);
						logger.log(Level.INFO, "logger initialized...");
					} catch(SecurityException e)
					{
						e.printStackTrace();
					} catch(IOException e)
					{
						e.printStackTrace();
					}
				}
				// Only the first "-LogFolder:" argument is looked at, whether or not its folder
				// exists.
				break;
			}
		}
		String errorMsg;
		logger.log(Level.INFO, "program start");

		try
		{
			// A failed init is only logged and ends the program before any window appears.
			Settings.Default().init();
		} catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage());
			return;
		}

		logger.log(Level.INFO, "settings path detected: " + Settings.SettingsPath);

		logger.info("operating system detected: " + Settings.Default().OperatingSystem());

		// An unsupported JVM shows an install hint chosen by the detected OS and then ends the
		// program.
		if(!Settings.Default().useSunJava)
		{
			logger.log(Level.SEVERE, "unsupported java version detected");
			String text;

			switch(Settings.Default().OperatingSystem())
			{
			case MAC:
				text = Settings.getText("ERRORMSG_UNSUPPORTED_JDK_MESSAGE_TEXT");
				text += "\n" + Settings.Default().getJavaVersion() + "\n" + Settings.getText("ERRORMSG_UNSUPPORTED_JDK_MESSAGE_INSTALL_MAC");
				break;
			case WINDOWS:
				text = Settings.getText("ERRORMSG_UNSUPPORTED_JDK_MESSAGE_TEXT");
				text += "\n" + Settings.Default().getJavaVersion() + "\n" + Settings.getText("ERRORMSG_UNSUPPORTED_JDK_MESSAGE_INSTALL_WIN");
				break;
			default:
				text = Settings.getText("ERRORMSG_UNSUPPORTED_JDK_MESSAGE_TEXT");
				text += "\n" + Settings.Default().getJavaVersion() + "\n" + Settings.getText("ERRORMSG_UNSUPPORTED_JDK_MESSAGE_INSTALL_LIN");
				break;
			}
			logger.log(Level.INFO, text);
			JOptionPane.showMessageDialog(null, text, "", JOptionPane.ERROR_MESSAGE);

			logger.log(Level.INFO, "close program");

			return;
		}
		else if((errorMsg = checkJavaVersion()) != null)
		{
			logger.warning("Java Version is less than 1.6.0_29. The programm may run not correctly");
			JOptionPane.showMessageDialog(null, errorMsg, "", JOptionPane.ERROR_MESSAGE);
		}

		try
		{
			boolean donotshowwelcome = false;
			boolean showWelcome = false;
			for(int i = 0; i < args.length; i++)
			{
				if(args[i].equals("-notray"))
				{
					logger.log(Level.INFO, "using tray disabled");
					useTray = false;
				}
				else if(args[i].equals("-showwelcome"))
				{
					logger.log(Level.INFO, "open welcome window");
					showWelcome = true;
				}
				else if(args[i].equals("-nowelcome"))
				{
					logger.log(Level.INFO, "skip welcome window");
					donotshowwelcome = true;
				}
				else if(args[i].equals("-getcommands"))
				{
					logger.log(Level.INFO, "show all commands");
					System.out.println(Settings.Default().ProductName + " Version: " + Settings.Default().VersionNumber);
					System.out.println("Available commands are:");
					System.out.println("\t\"-notray\": no tray will create");
					System.out.println("\t\"-showwelcome\": the welcome form will show on startup");
					System.out.println("\t\"-timer:\": set the restart time delay");
					System.out.println("\t\"-settingspath:\": set the path where saving the configuration");

					System.out.println("Program running canceled...");
					return;
				}
				else if(args[i].startsWith("-timer:"))
				{
					try
					{
						// "-timer:45" sets both the interval and the current delay to 45;
						// "-timer:abc" fails to parse and resets the delay to the interval already
						// loaded.
						Settings.Default().RestartInterval = Integer.parseInt(args[i].substring("-timer:".length()));
						Settings.Default().timerDelay = Settings.Default().RestartInterval;
						logger.log(Level.INFO, "timer set to " + Settings.Default().timerDelay);
					}
					catch(Exception e)
					{
						Settings.Default().timerDelay = Settings.Default().RestartInterval;
						logger.log(Level.WARNING, "timer could not set: setting to default");
					}
				}
				else if(args[i].equals("-windows"))
				{
					// Overriding the OS also decides whether BeginWork may use a tray, since only
					// MAC disables it there.
					Settings.Default().SetOperatingSystem(OS.WINDOWS);
					logger.log(Level.INFO, "start in mode for Windows");
				}
				else if(args[i].startsWith("-settingspath:"))
				{
					// This runs after Settings.init, and the data.ini lookup below uses the new
					// value. File names are appended directly, so a missing separator is added.
					Settings.SettingsPath = args[i].substring("-settingspath:".length()).trim();
					if(!Settings.SettingsPath.endsWith("\\") && !Settings.SettingsPath.endsWith("/"))
						Settings.SettingsPath += "/";
					logger.info("Settings path set to " + Settings.SettingsPath);
				}
				else
				{
					logger.log(Level.WARNING, "unknown command: " + args[i] + "\nUse \"-getcommands\" for available commands.");
				}
			}

			try
			{
				programImage = Toolkit.getDefaultToolkit().getImage(Program.class.getResource("favicon.png"));
				logger.log(Level.INFO, "loading program icon succeed");
			}
			catch(Exception e)
			{
				logger.log(Level.WARNING, "loading program icon failed: \n" + e.getMessage());
			}

			Settings.Default().LoadLanguageFile();

			File f = new File(Settings.SettingsPath + "data.ini");
			// Suppression wins: "-nowelcome" skips the form even with "-showwelcome"; otherwise it
			// opens when forced or when no data.ini exists yet, as on a first run.
			if(!donotshowwelcome && (showWelcome || !f.exists()))
			{
				logger.log(Level.INFO, "open welcome window");

				try
				{
					// All five flags start false.
					boolean[] searchFor = new boolean[5];
					Settings.Default().searchForBrowsers(searchFor);
					Settings.Default().LoadLanguageFile();

					new WelcomeForm(null);
					// The work only begins when the form left YES_OPTION in its static RESULT;
					// otherwise main returns without a timer.
					if(WelcomeForm.RESULT == JOptionPane.YES_OPTION)
						BeginWork();
				}
				catch(Exception e)
				{
					JOptionPane.showMessageDialog(null, Settings.Default().Language.getProperty("ERRORMSG_INITIALIZINGWELCOME") + "\n" + e.getMessage(), "Fatal error", JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				// Saved data is loaded before BeginWork so that its settings, such as autoStart
				// and the menu form position, are in place.
				Settings.Default().LoadData();
				BeginWork();
			}
		}
		catch(Exception e)
		{
			// Any startup exception is shown with its full stack trace in a text area inside the
			// dialog and then logged.
			String message = "Leider ist ein Problem beim Starten des Programmes aufgetreten.\n";
			message += e.toString() + "\n";

			StackTraceElement[] trace = e.getStackTrace();
			for(int i = 0; i < trace.length; i++)
			{
				message += "\tat " + trace[i] + "\n";
			}

			JTextArea text = new JTextArea(message);

			JOptionPane.showMessageDialog(null, text, "Fehler beim Starten", JOptionPane.ERROR_MESSAGE);
			logger.log(Level.SEVERE, "error on starting program.\nmessage:\n" + e.getMessage());
		}
	}

	/**
	 * Returns null when the runtime is accepted, else a localized update message. Parsing assumes
	 * the "1.x.y_nn" shape: for "1.6.0_29", charAt(2) is '6' and substring(6) is "29". Versions
	 * without the "1." prefix, such as "17.0.15" or "21", are newer and accepted.
	 */
	private static String checkJavaVersion()
	{
		String javaVersion = System.getProperty("java.version");
		logger.info("Check for Java Version. Installed: " + javaVersion);

		// A first character below '1' is treated as outdated.
		if(javaVersion.charAt(0) < '1')
			return Settings.getText("ERRORMSG_JAVAUPDATE") + " [Version: " + javaVersion + "]";
		else if(!javaVersion.startsWith("1."))
			return null;
		else if(javaVersion.charAt(2) < '6')
			return Settings.getText("ERRORMSG_JAVAUPDATE") + " [Version: " + javaVersion + "]";
		else if(javaVersion.charAt(2) == '6' && Integer.parseInt(javaVersion.substring(6)) < 29)
			return Settings.getText("ERRORMSG_JAVAUPDATE") + " [Version: " + javaVersion + "]";
		return null;
	}

	/**
	 * The isWorking guard limits setup of tray, timer and menu form to calls made while no
	 * countdown is running; autoStart is checked on every call.
	 */
	public static void BeginWork()
	{
		if(!isWorking)
		{
			logger.log(Level.INFO, "start watching surfbar");
			// Mac never gets a tray, whatever the command line said.
			if(Settings.Default().OperatingSystem() == OS.MAC)
				useTray = false;
			if(useTray)
			{
				try
				{
					tray = new Tray();
					logger.log(Level.INFO, "create tray");
				} catch(Exception e)
				{
					System.out.println(e.getMessage());
					// A tray that cannot be created is dropped and the program runs with the menu
					// form alone.
					useTray = false;
					logger.log(Level.WARNING, "creating tray failed");
				}
			}
			if(!useTray)
			{
				logger.log(Level.INFO, "tray is disabled");
				tray = null;
			}
			logger.log(Level.INFO, "create work timer");
			// Created here so StopTimer has a timer to cancel even if StartTimer was never called.
			workTimer = new Timer();
			menuForm = new MenuForm(Settings.Default().menuFormLeft, Settings.Default().menuFormTop);
		}
		if(Settings.Default().autoStart)
		{
			logger.log(Level.INFO, "auto start enabled: start watching surfbar");
			// The first server check comes after 30 one-second ticks.
			StartTimer(30);
		}
	}

	public static void StopTimer()
	{
		logger.log(Level.INFO, "stop watching surfbar");
		// A cancelled java.util.Timer cannot be reused, which is why StartTimer always creates a
		// new one.
		workTimer.cancel();
		if(tray != null)
		{
			tray.setName(Settings.Default().ProductName + " (" + Settings.Default().Language.getProperty("TAG_STOPPED") + ")");
			// Menu item 0 is the start/stop toggle; after a stop it offers start.
			tray.trayMenu.getItem(0).setLabel(Settings.Default().Language.getProperty("TAG_START"));
		}
		isWorking = false;
	}

	/**
	 * counter is the number of seconds until the next check: Task runs first after one second and
	 * then every second, decrementing nextCheckCounter, so 30 means a check about 30 seconds
	 * later.
	 */
	public static void StartTimer(int counter)
	{
		logger.log(Level.INFO, "start watch timer");
		nextCheckCounter = counter;
		menuForm.counterLabel.setText(Settings.Default().Language.getProperty("TAG_CHECKINSECONDS").replace("$counter", String.valueOf(counter)));
		workTimer = new Timer();
		workTimer.schedule(new Task(), 1000L, 1000L);

		if(tray != null)
		{
			tray.setName(Settings.Default().ProductName);
			tray.trayMenu.getItem(0).setLabel(Settings.Default().Language.getProperty("TAG_STOP"));
		}

		isWorking = true;
		menuForm.SetProgramWorkState(RunningStates.RUNNING);
	}

	public static boolean isWorking()
	{
		return isWorking;
	}
}
