package restarter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Loads a properties file written in another charset than ISO-8859-1, such as the UTF-16 language
 * files ("unicode" finds the byte order from the byte-order mark).
 */
public class PropertiesLoader
{
	public static Properties loadProperties(InputStream in, String encoding) throws IOException
	{
		Properties prop = new Properties();
		prop.load(new InputStreamReader(in, encoding));
		return prop;
	}
}
