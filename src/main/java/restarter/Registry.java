package restarter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.logging.Logger;

/**
 * Reads folders of the current user from the Windows registry through the reg command.
 */
public class Registry
{
	private static final Logger logger = Logger.getLogger(Registry.class.getName());

	static
	{
		if (Program.fh != null)
			logger.addHandler(Program.fh);
	}

	/**
	 * Returns the local application data folder, or null when the registry can't be read.
	 */
	public static String getCurrentLocalAppDataFolderPath()
	{
		try
		{
			Process proc = new ProcessBuilder("reg", "query", "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders",
					"/v", "Local AppData").start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line;
			String result = null;
			// The value stands on its line behind the type, e.g. "    Local AppData    REG_SZ    C:\...".
			while ((line = reader.readLine()) != null)
			{
				if (line.contains("Local AppData") && line.contains("REG_SZ"))
					result = line.substring(line.indexOf("REG_SZ") + "REG_SZ".length()).trim();
			}
			reader.close();
			return result;
		}
		catch (Exception e)
		{
			logger.warning("reading registry failed: " + e.getMessage());
			return null;
		}
	}
}
