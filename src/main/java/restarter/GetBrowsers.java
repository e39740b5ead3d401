package restarter;

import java.io.File;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import restarter.enums.OS;
import restarter.forms.BrowserPanel;

/**
 * Background search for browser executables on Windows. Flags index: 0 Internet Explorer, 1
 * Firefox, 2 Opera, 3 Chrome, 4 Safari.
 */
public class GetBrowsers extends Thread
{

	private static final Logger logger = Logger.getLogger(GetBrowsers.class.getName());

	/**
	 * Handler is attached only if it exists when this class loads.
	 */
	static
	{
		if (Program.fh != null)
		{
			logger.addHandler(Program.fh);
		}
	}

	private boolean[] browserFound = new boolean[5];
	private BrowserPanel browserPanel;

	/**
	 * Returns true only if the file exists and its name matches a known browser. The stored
	 * settings path is the lower-cased one.
	 */
	private boolean BrowserExists(String file)
	{
		file = file.toLowerCase();
		final File f = new File(file);
		if (f.exists())
		{
			if (file.endsWith("iexplore.exe")) // Internet Explorer
			{
				Settings.Default().bIExplorePath = file;
				if (browserPanel != null)
				{
					logger.info("browser found: Internet Explorer");

					// This runs on the search thread, so panel updates are posted to the Swing
					// event thread.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							browserPanel.getBIExplorer().setEnabled(true);
							browserPanel.getBIExplorer().setToolTipText(f.toString());
						}
					});
				}

				browserFound[0] = true;
			}
			else if (file.endsWith("firefox.exe")) // Firefox
			{
				logger.info("browser found: Mozilla Firefox");

				Settings.Default().bFirefoxPath = file;
				if (browserPanel != null)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							browserPanel.getBFirefox().setEnabled(true);
							browserPanel.getBFirefox().setToolTipText(f.toString());
						}
					});
				}

				browserFound[1] = true;
			}
			else if (file.endsWith("safari.exe")) // Safari
			{
				logger.info("browser found: Apple Safari");

				Settings.Default().bSafariPath = file;
				if (browserPanel != null)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							browserPanel.getBSafari().setEnabled(true);
							browserPanel.getBSafari().setToolTipText(f.toString());
						}
					});
				}

				// Safari uses index 4 even though it is tested before Opera and Chrome.
				browserFound[4] = true;
			}
			else if (file.endsWith("opera.exe")) // Opera
			{
				logger.info("browser found: Opera");

				Settings.Default().bOperaPath = file;
				if (browserPanel != null)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							browserPanel.getBOpera().setEnabled(true);
							browserPanel.getBOpera().setToolTipText(f.toString());
						}
					});
				}

				browserFound[2] = true;
			}
			else if (file.endsWith("chrome.exe")) // Chrome
			{
				logger.info("browser found: Google Chrome");

				Settings.Default().bChromePath = file;
				System.out.print("Chrome found");
				if (browserPanel != null)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							browserPanel.getBChrome().setEnabled(true);
							browserPanel.getBChrome().setToolTipText(f.toString());
						}
					});
				}

				browserFound[3] = true;
			}
			else
			{
				return false;
			}

			// The top label changes only once all five are found and a panel is attached.
			if (browserFound[0] && browserFound[1] && browserFound[2] && browserFound[3] && browserFound[4] && browserPanel != null)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						browserPanel.getBTopLabel().setText(Settings.getText("BROWSERPANEL_CHOOSEBROWSER"));
					}

				});
			}

			return true;
		}
		else
		{
			return false;
		}
	}

	private void SearchInStandardFolders()
	{
		
		// Chrome's per-user install under local app data is tried before the program folders.
		if (!browserFound[3])
		{
			if (BrowserExists(Registry.getCurrentLocalAppDataFolderPath() + "\\Google\\Chrome\\Application\\chrome.exe"))
			{
			}
		}

		// Shared static cursor; it must be reset before each pass or getCurrent starts past the
		// end.
		PROGRAMFOLDERNAMES.Reset();
		do
		{
			// Drives c through y; 'z' is excluded by the bound.
			for (char c = 'c'; c < 'z'; c++)
			{
				if (!browserFound[0])
				{
					if (BrowserExists(c + ":\\" + PROGRAMFOLDERNAMES.getCurrent() + "\\Internet Explorer\\" + "iexplore.exe"))
					{
					}
				}
				if (!browserFound[1])
				{
					if (BrowserExists(c + ":\\" + PROGRAMFOLDERNAMES.getCurrent() + "\\Mozilla Firefox\\" + "firefox.exe"))
					{
					}
				}

				if (!browserFound[2])
				{
					if (BrowserExists(c + ":\\" + PROGRAMFOLDERNAMES.getCurrent() + "\\Opera\\" + "opera.exe"))
					{
					}
				}

				if (!browserFound[3])
				{
					if (BrowserExists(c + ":\\" + PROGRAMFOLDERNAMES.getCurrent() + "\\Google\\Chrome\\Application\\" + "chrome.exe"))
					{
					}
				}
				if (!browserFound[4])
				{
					if (BrowserExists(c + ":\\" + PROGRAMFOLDERNAMES.getCurrent() + "\\Safari\\" + "safari.exe"))
					{
					}
				}
			}
		} while (PROGRAMFOLDERNAMES.goToNext());

	}

	/**
	 * Recursive walk that checks each path against browsers not yet found. Each level catches its
	 * own exceptions, so an unreadable subtree only ends that subtree.
	 */
	private void ExtendedSearch(String Path)
	{
		try
		{
			File f = new File(Path);

			if (!f.exists())
			{
				return;
			}

			if (!browserFound[0] && Path.endsWith("iexplore.exe"))
			{
				BrowserExists(Path);
			}
			else if (!browserFound[1] && Path.endsWith("firefox.exe"))
			{
				BrowserExists(Path);
			}
			else if (!browserFound[2] && Path.endsWith("opera.exe"))
			{
				BrowserExists(Path);
			}
			else if (!browserFound[3] && Path.endsWith("chrome.exe"))
			{
				BrowserExists(Path);
			}
			else if (!browserFound[4] && Path.endsWith("safari.exe"))
			{
				BrowserExists(Path);
			}

			// listFiles returns null for plain files and unreadable directories, which ends
			// recursion there.
			File[] files = f.listFiles();

			if (files != null)
			{
				for (File file : files)
				{
					ExtendedSearch(file.getAbsolutePath());
				}
			}
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage() + " at " + e.getStackTrace());

		}
	}

	/**
	 * Walks the whole tree under every file system root.
	 */
	private void ExtendedSearch()
	{
		File[] roots = File.listRoots();
		for (File root : roots)
		{
			ExtendedSearch(root.getAbsolutePath());
		}
	}

	public void SetSettingsWindow(BrowserPanel panel)
	{
		this.browserPanel = panel;
	}

	public void RemoveSettingsWindow()
	{
		this.browserPanel = null;
	}
	
	/**
	 * Search for browsers not yet marked as found
	 * @param searchFor boolean[] of found flags: 0 Internet Explorer, 1 Mozilla Firefox, 2 Opera, 3 Google Chrome, 4 Apple Safari; browsers flagged true are skipped
	 */
	public GetBrowsers(boolean[] searchFor)
	{
		this.browserFound = searchFor;
	}

	@Override
	public void run()
	{
		// On other systems it returns at once and the flags stay unchanged.
		if (Settings.Default().OperatingSystem() != OS.WINDOWS)
		{
			return;
		}

		SearchInStandardFolders();

		if (!browserFound[0] || !browserFound[1] || !browserFound[1] || !browserFound[2] || !browserFound[3] || !browserFound[4])
		{
			ExtendedSearch();
		}
	}
}
