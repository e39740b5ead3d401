package restarter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.logging.Logger;

/**
 * Static helper for one HTTP request whose response body is returned as one string.
 */
public class Communicator
{
	private static final Logger logger = Logger.getLogger(Communicator.class.getName());

	/**
	 * Attaches the shared file handler only if it already exists when this class loads.
	 */
	static
	{
		if (Program.fh != null)
		{
			logger.addHandler(Program.fh);
		}
	}
	
	public static String send(String location, String data, String method) throws IOException
	{
		logger.info("send message: " + location + " with data: " + data + " and method: " + method);

		assert (method.equals("GET")) || (method.equals("POST")) : Settings.getText("ERRORMSG_UNSUPPORTEDCONNECTIONTYPE").replace("$method", method);

		URL url = new URL(location);

		String output = "";
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		conn.setDoOutput(true);
		conn.setRequestMethod(method);

		// A request body is written only for non-empty data.
		if (data.compareTo("") != 0)
		{
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(data);
			wr.flush();
		}

		logger.info("try to connect to server");
		// Connection failures here are rethrown as UnknownHostException so callers can catch one
		// type. When a body was written, getOutputStream has already connected, and its failures
		// stay plain IOException.
		try
		{
			conn.connect();
		} catch (IOException e)
		{
			throw new UnknownHostException(e.getMessage());
		}

		BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		String line;
		// Each response line is wrapped without its line break, e.g. "ok" then "done" gives
		// "<ok/><done/>".
		try
		{
			while ((line = rd.readLine()) != null)
			{
				output += "<" + line + "/>";
			}
		}
		finally
		{
			rd.close();
		}
		
		logger.info("connection to server closed");
		
		return output;
	}
}
