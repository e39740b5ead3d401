/*
 * Holds the program's settings in one shared instance and moves them between memory, a data.ini
 * properties file, a lang.ini file and per-language text files. init must run first: it detects
 * the operating system, picks the settings folder (with fallbacks and dialogs on Windows) and
 * checks what the "java -version" command reports. LoadData then reads data.ini into the fields,
 * validates the stored browser paths and on Windows starts a browser search, while SaveData writes
 * the same keys back. getText serves localized strings and loads the language file on first use.
 * The URL and command getters build their values from the stored fields.
 */
package restarter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import restarter.enums.OS;
import restarter.forms.InfoPopUp;
import restarter.forms.OptionsForm;
import restarter.forms.SelectOSForm;

public class Settings
{
	private static final Logger logger = Logger.getLogger(Settings.class.getName());

	public static final String CreditsText = "© examplevendor.example 2010 - 2011";
	/**
	 * Stays null until getSettingsPath sets it, and on non-Windows systems it becomes "./". File
	 * names are appended to it directly, so it must end in a separator.
	 */
	public static String SettingsPath = null;
	/**
	 * Absolute working directory plus a trailing slash; language files are looked up under its
	 * lang/ folder.
	 */
	public static String ProgramPath = new File("").getAbsolutePath()
			+ "/";
	private static Settings instance;
	public String language = null;
	/**
	 * Holds either a short browser name that getBrowserFile maps on Windows, or a path. A null
	 * value makes getBrowserFile open the options form.
	 */
	private String browserFile = "firefox";
	public boolean alwaysOnTop = false;
	public boolean hideMenuForm = false;
	public boolean autoStart = true;
	public int timerDelay = 60;
	private String user, password;
	/**
	 * Set by getOS or SetOperatingSystem. Null means undetected, which makes OperatingSystem() ask
	 * the user.
	 */
	private OS currentOS;
	public boolean showLogInForm;
	public int menuFormLeft;
	public int menuFormTop;
	public boolean showPopUp = true;
	public boolean restartBrowser = true;
	public boolean startWithLink;
	public boolean emulateEnter = true;
	public boolean showStatePicture = true; 
	public final String ProductName = "Restarter";
	public final String VersionNumber = "1.2.03";
	public int TimeToEmulateEnter = 15;
	public Properties Language;
	public StartOptions BrowserStartOption = StartOptions.START_WITHOUT_LINK;
	/**
	 * "n/A" marks a browser path as unset. SaveData omits such paths, and LoadData turns missing
	 * or nonexistent paths back into "n/A".
	 */
	public String bIExplorePath = "n/A";
	public String bFirefoxPath = "n/A";
	public String bChromePath  = "n/A";
	public String bSafariPath  = "n/A";
	public String bOperaPath   = "n/A";
	public String bOtherPath   = "n/A";
	public String NewTabArgIE = "-newtab";
	public String NewTabArgFireFox = "";
	public String NewTabArgSafari = "";
	public String NewTabArgOpera = "-newtab";
	public String NewTabArgChrome = "-new-tab";
	public String NewTabArgOthers = "-new-tab";
	public boolean useSunJava = true;
	/* default values */
	public String Domain = "examplevendor";
	/**
	 * LoadData replaces this with the semicolon-separated TopLevelDomains key, and
	 * getDefaultTopLevelDomain matches the language code against it.
	 */
	public String[] TopLevelDomains = new String[] { "de", "com", "ru" };
	private String topLevelDomain = "de"; // default value
	public String SurfbarLink = "surfbar/";
	public int RestartFailures = -1;
	public GetBrowsers getBrowsers;
	public int DuplicateRestarterTimeAfterTries = 5;
	public int MaxRestartTimeInSeconds = 3600;
	public int RestartInterval = 60;
	/**
	 * A command template with a %s slot. LoadData or getCloseBrowserCommand fill it with a per-OS
	 * default unless data.ini supplies CloseBrowserCommand.
	 */
	private String closeBrowserCommand;
	private String startBrowserCommand;

	/**
	 * Runs when the class is first used. It attaches the program's file handler when one exists,
	 * then creates the instance that Default() returns.
	 */
	static
	{
		if (Program.fh != null)
			logger.addHandler(Program.fh);
		instance = new Settings();
	}

	@Override
	protected void finalize()
	{
		SaveData();
	}
	
	public String getBrowserFile()
	{	
		// A null browser opens the options form so one can be chosen, and this call returns an
		// empty string.
		if (browserFile == null)
		{
			new OptionsForm(Program.menuForm);
			return "";
		}
		// Only on Windows are short names mapped to the stored path fields, compared ignoring
		// case, so a name in upper case still selects its path. A full path or unknown name is
		// returned as is, and other systems always get the stored value unchanged.
		if (OperatingSystem() == OS.WINDOWS)
		{
			if (browserFile.toLowerCase().equals("iexplore"))
				return bIExplorePath;
			else if (browserFile.toLowerCase().equals("firefox"))
				return bFirefoxPath;
			else if (browserFile.toLowerCase().equals("chrome"))
				return bChromePath;
			else if (browserFile.toLowerCase().equals("safari"))
				return bSafariPath;
			else if (browserFile.toLowerCase().equals("opera"))
				return bOperaPath;
			else
				return browserFile;
		}
		else
			return browserFile;
	}

	public String getDefaultTopLevelDomain() {//detects a suitable top level domain depending on user's language
		for (String domain : TopLevelDomains) { //check if a top level domain for user's language exists
			// Example: with the default list de, com, ru, a language of "ru" returns "ru", while
			// "fr" finds no match and falls through to "com"; a null language never matches.
			if (domain.equals(language)) {
				return domain;
			}
		}
		return "com"; //choose the default
	}
	public String getJavaVersion()
	{
		// Runs the java launcher found on the process search path. Exceptions from starting or
		// waiting are swallowed and lead to the localized unknown text.
		ProcessBuilder pb = new ProcessBuilder("java", "-version");
		String s = null;
		Process proc;
		try
		{
			proc = pb.start();
			// Output is read only after the process exits with status 0. The version text may be
			// printed on either stream, so stdout is tried first and stderr second, and the first
			// non-empty one wins.
			if (proc.waitFor() == 0)
			{
				s = getJavaVersion(proc.getInputStream());
				if (s.length() > 0)
					return s;
				s = getJavaVersion(proc.getErrorStream());
				if (s.length() > 0)
					return s;
			}
		} catch (IOException e)
		{
		} catch (InterruptedException e)
		{
		}
		return getText("TAG_UNKNOWN"); 
	}

	/**
	 * Reads the stream to its end one byte at a time, casting each byte straight to a char, then
	 * closes it. An empty stream yields "".
	 */
	private String getJavaVersion(InputStream stream) throws IOException
	{
		int c;
		StringBuffer buf = new StringBuffer();
		while ((c = stream.read()) != -1)
		{
			buf.append((char) c);
		}
		stream.close();

		return buf.toString();
	}

	public static Settings Default()
	{
		return instance;
	}

	public static String getText(String tag)
	{
		// The language loads lazily on the first lookup. Once LoadLanguageFile returns, Language
		// is non-null, so later calls skip the load.
		if (instance.Language == null)
		{
			instance.LoadLanguageFile();
		}
		String s = instance.Language.getProperty(tag);
		// A missing tag is logged and the tag itself is returned, so the interface shows the key
		// instead of failing; for example getText("X") with no X entry returns "X".
		if (s == null)
		{
			logger.warning("language tag not found: "+ tag);
			return tag;
		}
		else
		{
			return s;
		}
	}

	private void getOS()
	{
		// Matches substrings of os.name, and "SunOS" is treated as LINUX. An unrecognized name
		// leaves currentOS null without logging, so OperatingSystem() later asks the user.
		String os = System.getProperties().getProperty("os.name");
		if (os.contains("Windows"))
			currentOS = OS.WINDOWS;
		else if (os.contains("Linux") || os.contains("SunOS"))
			currentOS = OS.LINUX;
		else if (os.contains("Mac"))
			currentOS = OS.MAC;
		else
		{
			currentOS = null;
			return;
		}
		logger.info("operating system: " + currentOS);
	}

	public String getPassword()
	{
		return password;
	}
	private void getSettingsPath() throws Exception
	{
		// A path set before init through the static field is kept, and detection is skipped.
		if (SettingsPath != null)
		{
			logger.info("settings path allready specified. detecting aborted");
			return;
		}
		// On Windows the folder is sought in order: LOCALAPPDATA, then APPDATA, then the registry
		// helper. Each step runs only when the previous result is null or does not exist.
		if (currentOS == OS.WINDOWS)
		{
			logger.log(Level.INFO, "operating system detected: Windows");
			String appDataFolder = System.getenv("LOCALAPPDATA");
			if (appDataFolder == null || !(new File(appDataFolder).exists())) // fall back to the roaming application data folder
			{
				logger.log(Level.INFO, "home directory not found via Try System.getenv(\"LOCALAPPDATA\")). Try System.getenv(\"APPDATA\").");
				appDataFolder = System.getenv("APPDATA");
			}
			if (appDataFolder == null || !(new File(appDataFolder).exists()))
			{
				// detect manually 
				logger.log(Level.INFO, "home directory not found via System.getenv(\"LOCALAPPDATA\"). Try to get from registry.");
				appDataFolder = Registry.getCurrentLocalAppDataFolderPath();
			}

			if (appDataFolder == null || !(new File(appDataFolder).exists()))
			{
				logger.log(Level.WARNING, "detecting local application data folder failed.");
				// When no candidate works, an existing data.ini in the fixed folder on drive C is
				// reused without asking.
				if (new File("C:\\ExampleVendor\\data.ini").exists())
				{
					logger.log(Level.INFO, "settings path set to C:\\ExampleVendor\\");
					SettingsPath = "C:\\ExampleVendor\\";
				}
				else
				{
					int dialogResult;
					// Otherwise the user is asked whether to use the fixed folder. The message
					// differs by whether the last lookup returned null or a path that does not
					// exist.
					dialogResult = JOptionPane.showConfirmDialog(
										null,
										getText("ERRORMSG_SAVINGPATHDONTEXIST") + "\n"
										+ "\n"
										+ getText("ERRORMSG_ERROROCCURED") + "\n" 
										+ (appDataFolder == null ? getText("ERRORMSG_NOREGISTRYACCESS") + "\n\n" : 
																getText("ERRORMSG_PATHDONTEXIST").replace("$PATH", appDataFolder) + "\n\n")
										+ getText("ERRORMSG_ALTERNATIVEPATH").replace("$PATH", "C:\\ExampleVendor\\") + "\n\n"
										+ getText("ERRORMSG_SUPPORT") + "\n"
										+ "support@examplevendor.example\n"
										+ getText("ERRORMSG_SUPPORT2"),
								getText("ERROR"),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.ERROR_MESSAGE);

					// Declining throws, and init passes the exception on to its caller.
					if (dialogResult != JOptionPane.YES_OPTION)
						throw new Exception("creating folder denied by user. Close program.");
					
					File f = new File("C:\\ExampleVendor\\");
					try
					{
						// mkdir also returns false when the folder already exists, so isDirectory
						// is checked before this counts as an error.
						if (!f.mkdir() && !f.isDirectory())
							throw new IOException("mkdir failed");
						SettingsPath = "C:\\ExampleVendor\\";
						logger.log(Level.INFO, "created folder and set settings path to C:\\ExampleVendor\\");
					}
					catch (Exception e)
					{
						JOptionPane.showMessageDialog(null,
								getText("ERRORMSG_CANNOTWRITETOC"),
								getText("ERRORMSG_NOWRITEACCED"),
								JOptionPane.ERROR_MESSAGE);
						logger.log(Level.SEVERE, "can't create folder C:\\ExampleVendor\\");
						// After a failed create, the method returns with SettingsPath still null.
						return;
					}
				}
			}
			else
			{
				// Settings live in a two-level subfolder of the found folder, and mkdirs creates
				// any missing parents.
				SettingsPath = appDataFolder + "\\examplevendor\\restarter\\";
				File path = new File(SettingsPath);
				if (!path.exists())
				{
					logger.log(Level.INFO, "make directories: " + path);
					path.mkdirs();
				}
			}
		}
		else
		{
			// Non-Windows systems use the working directory.
			SettingsPath = "./";
		}
	}

	/**
	 * returns the link of the surfbar with the currently logged in user 
	 * @return return link to the surfbar
	 */
	public String getSurfbarLink()
	{
		// A missing top-level domain is first resolved from the language.
		if (getTopLevelDomain() == null)
		{
			setTopLevelDomain(getDefaultTopLevelDomain());
		}
		String result = "http://www." + Domain + "." + getTopLevelDomain()
				+ "/" + SurfbarLink;
		if (getUser() != null)
		{
			result += getUser();
		}
		logger.info("creating surfbar link: "+ result);
		return result;
	}
	
	public String getTopLevelDomain()
	{
		return topLevelDomain;
	}

	public String getUser()
	{
		return user;
	}

	public String getWebAdress()
	{
		if (getTopLevelDomain() == null)
		{
			setTopLevelDomain(getDefaultTopLevelDomain());
		}
		String result = "http://www." + Domain + "." + getTopLevelDomain()
				+ "/";
		logger.info("creating examplevendor link: "+ result);
		return result;
	}

	public void LoadData()
	{
		// Requires init to have set SettingsPath first.
		File file = new File(SettingsPath + "data.ini");
		if (file.exists()) // load settings from file
		{
			try
			{
				Properties prop = new Properties();
				FileInputStream fis = new FileInputStream(SettingsPath + "data.ini");
				try
				{
					prop.load(fis);
				}
				finally
				{
					fis.close();
				}
				SetAccount(prop.getProperty("user"), prop.getProperty("password"));

				// These keys have no default. If one is absent, getProperty returns null and
				// equals or parseInt throws. The catch below then shows a popup, and any field not
				// yet reached keeps its previous value.
				alwaysOnTop = prop.getProperty("alwaysOnTop").equals("true");
				hideMenuForm = prop.getProperty("hideMenuForm").equals("true");
				menuFormLeft = Integer.parseInt(prop.getProperty("menuFormLeft"));
				menuFormTop = Integer.parseInt(prop.getProperty("menuFormTop"));
				browserFile = prop.getProperty("Browser");
				showPopUp = prop.getProperty("showPopUp").equals("true");
				restartBrowser = prop.getProperty("restartBrowser").equals("true");
				startWithLink = prop.getProperty("startWithLink").equals("true");
				emulateEnter   =prop.getProperty("emulateEnter"). equals("true");
				autoStart = prop.getProperty("autoStart").equals("true");
				showStatePicture = prop.getProperty("showStatePicture").equals("true");
				bOtherPath = prop.getProperty("otherPath");
				bIExplorePath = prop.getProperty("iexplore");
				bFirefoxPath = prop.getProperty("firefox");
				bSafariPath = prop.getProperty("safari");
				bOperaPath = prop.getProperty("opera");
				bChromePath = prop.getProperty("chrome");
				// Keys read with a default fall back to it when absent. For TopLevelDomain the
				// fallback comes from the current language, giving "com" if the language is still
				// null.
				topLevelDomain = prop.getProperty("TopLevelDomain", getDefaultTopLevelDomain());
				NewTabArgIE = prop.getProperty("NewTabArgumentInternetExplorer", "-newtab");
				NewTabArgFireFox = prop.getProperty("NewTabArgumentFirefox", "");
				NewTabArgOpera = prop.getProperty("NewTabArgumentOpera", "-newtab");
				NewTabArgChrome = prop.getProperty("NewTabArgumentChrome", "-new-tab");
				NewTabArgSafari = prop.getProperty("NewTabArgumentSafari", "-new-tab");
				NewTabArgOthers = prop.getProperty("NewTabArgumentOthers", "-new-tab");
				DuplicateRestarterTimeAfterTries = Integer.parseInt(prop.getProperty("DuplicateRestarterTimeAfterTries", "5"));
				MaxRestartTimeInSeconds = Integer.parseInt(prop.getProperty("MaxRestartTimeInSeconds", "3600"));
				RestartInterval = Integer.parseInt(prop.getProperty("RestartInterval", "60"));
				// Picks the per-OS default close command, which a CloseBrowserCommand key then
				// overrides. OperatingSystem() may prompt here if the system is still undetected.
				switch (OperatingSystem())
				{
				case WINDOWS:
					closeBrowserCommand = "pskill %s";
					break;
				case LINUX:
					closeBrowserCommand = "killall -9 -r ^%s.*";
					break;
				case MAC:
					closeBrowserCommand = "killall -9 %s";
					break;
				default:
					break;
				}
				closeBrowserCommand = prop.getProperty("CloseBrowserCommand", closeBrowserCommand);

				// String.split drops trailing empty strings, so "de;com;ru;" gives three entries,
				// matching the trailing semicolon that SaveData writes.
				String[] domains = prop.getProperty( "TopLevelDomains", "de;com;ru;" ).split( ";" );// split by ; as if it was a regular expression
				TopLevelDomains = domains;
				
				try
				{
					// A missing or non-numeric value falls back to 15.
					TimeToEmulateEnter = Integer.parseInt(prop.getProperty("TimeToEmulateEnter"));
				}
				catch (Exception e)
				{
					TimeToEmulateEnter = 15;
				}

				// validate the available browsers
				boolean[] searchFor = { true, true, true, true, true } /*{iexplore, firefox, opera, chrome, safari}*/;
				// Each stored path that is null or not an existing file becomes "n/A" and clears
				// its flag. Flag indexes pair with bIExplorePath 0, bFirefoxPath 1, bOperaPath 2,
				// bChromePath 3 and bSafariPath 4.
				if (bIExplorePath == null || !new File(bIExplorePath).exists()) 
				{
					bIExplorePath = "n/A";
					searchFor[0] = false;
				}
				if (bFirefoxPath == null || !new File(bFirefoxPath).exists())
				{
					bFirefoxPath = "n/A";
					searchFor[1] = false;
				}
				if (bSafariPath == null || !new File(bSafariPath).exists())
				{
					bSafariPath = "n/A";
					searchFor[4] = false;
				}
				if (bOperaPath == null || !new File(bOperaPath).exists())
				{
					bOperaPath = "n/A";
					searchFor[2] = false;
				}
				if (bChromePath == null || !new File(bChromePath).exists())
				{
					bChromePath = "n/A";
					searchFor[3] = false;
				}
				// The other-browser path is only null-checked, not checked for existence, and has
				// no flag.
				if (bOtherPath == null)
				{
					bOtherPath = "n/A";
				}
				
				// The flags, true where the loaded path exists, go to searchForBrowsers, which
				// acts only on Windows.
				searchForBrowsers(searchFor);
				logger.info("loading settings successful");
			}
			catch (Exception e)
			{
				System.out.println("Fehler ("+  e.getMessage() + ")");
				String[] text = { e.getMessage() };
				new InfoPopUp(null, "ERROR - Load Settings", text, 10000);
				logger.warning("loading settings failed: "+e.getMessage());
			}
			// Once data.ini exists this is set after either outcome, so a failed load does not
			// request the login form.
			showLogInForm = false;
		}
		else
		{
			// Without data.ini the login form is requested and a few flags are reset, while the
			// other fields keep their initial values.
			showLogInForm = true;
			showPopUp = true;
			restartBrowser = true;
			startWithLink = true;
			logger.warning("settings file not found. set all to default.");
		}
	}

	public void LoadLanguageFile()
	{

		// lang.ini in the settings folder stores the chosen language code.
		File languageSettingsFile = new File(SettingsPath + "lang.ini");
		if (SettingsPath != null && languageSettingsFile.exists()) {
			
			Properties prop = new Properties();
			try
			{
				FileInputStream fis = new FileInputStream(languageSettingsFile.getAbsolutePath());
				prop.load(fis);
				fis.close();
				logger.info("load language file succeed");
			}
			catch (FileNotFoundException e)
			{
				logger.warning("load language file failed: "+ e.getMessage());
			}
			catch (IOException e)
			{
				logger.warning("load language file failed: "+ e.getMessage());
			}

			language = prop.getProperty("language");
		}
		else // there is no language file.
		{
			// Without lang.ini the system language code is used. It falls back to "en" when
			// ProgramPath has no lang/<code>.lang file, and the result is then written to
			// lang.ini.
			language = System.getProperty("user.language");//fetches user's language; it's in iso code 
			logger.info("system language detected: " + language);

			// look if language detected and exists as file
			String langS = ProgramPath + "lang/" + language + ".lang";
			if (!new File(langS).exists()) {
				logger.warning("unsupported language selected: set language to english");
				// load english if there is not a language file for users system language
				language = "en";
			}
			if (SettingsPath != null){
				Properties p = new Properties();
				p.setProperty("language", language);
				try {
					FileOutputStream fos = new FileOutputStream(SettingsPath+ "lang.ini");
					try {
						p.store(fos, "Restarter Language Settings");
					} finally {
						fos.close();
					}
					logger.info("saving language settings successful");
					 
				} catch (Exception e) {
					// If lang.ini cannot be written, "en" is used for this run.
					language = "en";
					logger.warning("saving language settings failed. set language to english");
				}
			}
		}
		OptionsForm.setSaveState(24);
		// Language is replaced with an empty set before loading. On any failure getText then finds
		// no entries and returns tags as they are, without retrying the load.
		Language = new Properties();
		try
		{
			File languageFile = new File(	ProgramPath + "lang/" + language + ".lang");
			FileInputStream fis = new FileInputStream(languageFile.getAbsolutePath());
			OptionsForm.setSaveState(25);
			try
			{
				// Loaded through PropertiesLoader with the "unicode" encoding name, and the stream
				// is closed in every case.
				Language = PropertiesLoader.loadProperties(fis, "unicode"); // load language
			}
			finally
			{
				fis.close();
			}
			logger.info("load language successful");
		}
		catch (Exception e) 
		{
			logger.warning("loading language failed: "+ e.getMessage());
			JOptionPane.showMessageDialog(null, "Fatal error on loading language file: \n\n" + e.getMessage());
		}
	}

	/* verify java */
	private boolean lookForJavaType(InputStream stream) throws IOException
	{
		// Reads the whole stream and inspects its second line. Output whose second line starts
		// with "Java(TM)" sets useSunJava to true, while one-line output or any other second line
		// sets it to false. The field is changed as well as returned.
		String s = getJavaVersion(stream);
		String[] lines =s.split("\n");
		if (lines.length >= 2 && lines[1].startsWith("Java(TM)"))
			useSunJava = true;
		else // lines.length < 2 or not starts with java (TM)
			useSunJava = false;						
		return useSunJava;
	}
	
	public OS OperatingSystem()
	{
		// When detection failed, the user picks the system in a dialog that is given the raw
		// os.name. Choosing UNKNOWN logs the name and ends the program with status 0.
		if (currentOS == null)
		{
			String os = System.getProperties().getProperty("os.name");
			SelectOSForm form = new SelectOSForm(null, os);
			currentOS = form.os;
			System.out.println(currentOS);
			if (currentOS == OS.UNKNOWN)
			{
				logger.severe("operating system unsupported ["+ os +"]");
				System.exit(0);
			}
		}
		return currentOS;
	}

	public boolean SaveData()
	{
		Properties prop = new Properties();

		prop.setProperty("user", user);
		prop.setProperty("password", password);
		prop.setProperty("alwaysOnTop", alwaysOnTop ? "true" : "false");
		prop.setProperty("hideMenuForm", hideMenuForm ? "true" : "false");
		prop.setProperty("menuFormLeft", String.valueOf(menuFormLeft));
		prop.setProperty("menuFormTop", String.valueOf(menuFormTop));
		// The browser is stored as chosen (a short name such as "firefox", or a path), not as the path
		// that getBrowserFile resolves it to on Windows.
		prop.setProperty("Browser", browserFile != null ? browserFile : getBrowserFile());
		prop.setProperty("showPopUp", showPopUp ? "true" : "false");
		prop.setProperty("restartBrowser", restartBrowser ? "true" : "false");
		prop.setProperty("startWithLink", startWithLink ? "true" : "false");
		prop.setProperty("emulateEnter", emulateEnter ? "true" : "false");
		prop.setProperty("autoStart", autoStart ? "true" : "false");
		prop.setProperty("showStatePicture", showStatePicture ? "true" : "false");
		prop.setProperty("otherPath", bOtherPath);
		prop.setProperty("TimeToEmulateEnter", String.valueOf(TimeToEmulateEnter));
		
		// If a path is n/A it is not saved.
		if (!bIExplorePath.equals("n/A"))
			prop.setProperty("iexplore", bIExplorePath);
		if (!bFirefoxPath.equals("n/A"))
			prop.setProperty("firefox", bFirefoxPath);
		if (!bSafariPath.equals("n/A"))
			prop.setProperty("safari", bSafariPath);
		if (!bOperaPath.equals("n/A"))
			prop.setProperty("opera", bOperaPath);
		if (!bChromePath.equals("n/A"))
			prop.setProperty("chrome", bChromePath);

		prop.setProperty("TopLevelDomain", getTopLevelDomain());
		prop.setProperty("NewTabArgumentInternetExplorer", NewTabArgIE);
		prop.setProperty("NewTabArgumentFirefox", NewTabArgFireFox);
		prop.setProperty("NewTabArgumentOpera", NewTabArgOpera);
		prop.setProperty("NewTabArgumentChrome", NewTabArgChrome);
		prop.setProperty("NewTabArgumentSafari", NewTabArgSafari);
		prop.setProperty("NewTabArgumentOthers", NewTabArgOthers);
		prop.setProperty("DuplicateRestarterTimeAfterTries", String.valueOf(DuplicateRestarterTimeAfterTries));
		prop.setProperty("MaxRestartTimeInSeconds", String.valueOf(MaxRestartTimeInSeconds));
		prop.setProperty("RestartInterval", String.valueOf(RestartInterval));
		if (closeBrowserCommand != null)
			prop.setProperty("CloseBrowserCommand", closeBrowserCommand);

		// Domains are joined with a trailing semicolon, e.g. de, com, ru becomes "de;com;ru;",
		// which LoadData splits back into the same three entries.
		String topLevelDomains = "";
		for (String s : TopLevelDomains)
			topLevelDomains += s + ";";
		prop.setProperty("TopLevelDomains", topLevelDomains);
		
		try // Save settings to file
		{
			File f = new File(SettingsPath);
			// Only on Windows is a missing settings folder created, and mkdir makes just the last
			// level.
			if (OperatingSystem() == OS.WINDOWS && !f.exists())
			{
				if (!f.mkdir())
				{
					System.out.println("Fehler (Konnte Pfad nicht erstellen)");
					JOptionPane.showMessageDialog(null, "Fehler beim Speichern!");
					return false;
				}
			}

			// Overwrites data.ini completely. Any failure in this block shows a dialog and returns
			// false.
			FileOutputStream fos = new FileOutputStream(	SettingsPath +	"data.ini");
			try
			{
				prop.store(fos, "Restarter Settings");
			}
			finally
			{
				fos.close();
			}
			logger.info("savig settings successful");
			return true;
		}
		catch (Exception e)
		{
			logger.warning("saving settings failed: "+ e.getMessage());
			JOptionPane.showMessageDialog(null, "Fehler beim Speichern!\nError: " + e.getMessage()	+ "\nLocation: " + e.getLocalizedMessage());
			return false;
		}
	}

	public void searchForBrowsers(boolean[] searchFor)
	{	
		// The browser search thread is started only on Windows. Elsewhere nothing happens and
		// getBrowsers keeps its previous value.
		if (OperatingSystem() == OS.WINDOWS)
		{
			getBrowsers = new GetBrowsers(searchFor);
			getBrowsers.start();
		}
	}

	public void SetAccount(String user, String password)
	{
		this.user = user;
		this.password = password;
	}

	/**
	 * The browser as chosen, without the Windows mapping of getBrowserFile.
	 */
	public String getBrowser()
	{
		return browserFile;
	}

	public void setBrowser(String browser)
	{
		this.browserFile = browser;
	}

	public void SetOperatingSystem(OS os)
	{
		currentOS = os;
	}

	public void setTopLevelDomain(String topLevelDomain)
	{
		this.topLevelDomain = topLevelDomain;
	}
	
	public void ShowMenuForm(boolean show)
	{
		// Hiding only records the flag, while showing also displays the menu form right away.
		hideMenuForm = !show;
		if (!hideMenuForm)
			Program.menuForm.Show();
	}

	/**
	 * Private, so the instance made in the static block is the only one.
	 */
	private Settings()
	{
	}

	public void init() throws Exception
	{
		logger.info("initialize");
		// getOS must come before getSettingsPath, which branches on currentOS. An exception from
		// getSettingsPath ends init before the Java check.
		getOS();
		getSettingsPath();
		try
		{
			ProcessBuilder pb = new ProcessBuilder("java", "-version");
			Process proc;
			proc = pb.start();
			// Mirrors getJavaVersion and needs a zero exit status. stdout is tested first and
			// stderr only if stdout fails the test, and any other outcome sets useSunJava to
			// false.
			if (proc.waitFor() == 0)
			{
				if (!lookForJavaType(proc.getInputStream()))
				{
					if (!lookForJavaType(proc.getErrorStream()))
					{
						useSunJava = false;
						logger.severe("no sun java found");
					}
				}
			}
			else
			{
				useSunJava = false;
				logger.severe("no sun java found");
			}
		}
		catch (IOException e)
		{
			useSunJava = false;
			logger.severe("no sun java found: "+ e.getMessage());
		}
		catch (InterruptedException e)
		{
			useSunJava = false;
			logger.severe("no sun java found: "+ e.getMessage());
		}
		if (useSunJava)
			logger.info("sun java found");
	}

	public String getCloseBrowserCommand()
	{
		// Fills in the per-OS default lazily when LoadData set no command, e.g. when no data.ini
		// existed. A system matching no case leaves it null.
		if (closeBrowserCommand == null)
		{
			switch (OperatingSystem())
			{
			case WINDOWS:
				closeBrowserCommand = "pskill %s";
				break;
			case LINUX:
				closeBrowserCommand = "killall -9 -r ^%s.*";
				break;
			case MAC:
				closeBrowserCommand = "killall -9 %s";
				break;
			default:
				break;
			}
		}
		return closeBrowserCommand;
	}

	public String getStartBrowserCommand()
	{
		return startBrowserCommand;
	}
	
	public enum StartOptions
	{
        START_WITHOUT_LINK,
        RESTARTED
	}
	
}
