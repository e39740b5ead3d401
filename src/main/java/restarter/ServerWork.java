/*
 * Talks to the server by sending GET requests through Communicator with the user name and code in
 * the query. GetResponse turns the reply into KeyValue entries for Task, while LogInIsOK only
 * checks whether a request succeeds and maps failures to a LoginResults value.
 */
package restarter;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Vector;
import java.util.logging.Logger;

public class ServerWork
{
	public enum LoginResults
	{
		OK, WRONG, NO_INTERNET_ACCESS;
	}

	private final static Logger logger = Logger.getLogger(ServerWork.class.getName());

	static
	{
		if(Program.fh != null)
			logger.addHandler(Program.fh);
	}

	public ServerWork(String user, String password)
	{
	}

	/**
	 * Reads a reply made of entries shaped "<Key=Value/>", skipping text between them. The value
	 * keeps everything after the first '='. For example, "<A=1/><B=2/>" yields (A,"1") and
	 * (B,"2"). An entry without '=', such as "</>" from an empty reply line, is skipped.
	 */
	public static Vector<KeyValue> GetResponse() throws Exception
	{
		String s = Communicator.send(Settings.Default().getWebAdress() + "index.php?link=restarterzugriff&username=" + Settings.Default().getUser()
						+ "&code=" + Settings.Default().getPassword(), "", "GET");
		Vector<KeyValue> list = new Vector<KeyValue>();
		while(s.length() > 0)
		{
			String entry = s.substring(s.indexOf('<'), s.indexOf("/>"));
			if(entry.indexOf('=') != -1)
				list.add(new KeyValue(entry.substring(1, entry.indexOf('=')), entry.substring(entry.indexOf('=') + 1)));
			s = s.substring(s.indexOf("/>") + 2);
		}
		return list;
	}

	public static LoginResults LogInIsOK(String user, String code)
	{
		// Empty credentials are rejected without contacting the server.
		if(user.length() == 0)
		{
			logger.warning("no username");
			return LoginResults.WRONG;
		}

		if(code.length() == 0)
		{
			logger.warning("no code");
			return LoginResults.WRONG;
		}
		// Any request that completes counts as accepted. UnknownHostException must be caught
		// before IOException, its superclass, so that a missing connection is reported as
		// NO_INTERNET_ACCESS rather than WRONG.
		try
		{
			Communicator.send(Settings.Default().getWebAdress() + "index.php?link=restarterzugriff&username=" + user + "&code=" + code, "",
							"GET");
			logger.info("user and code acrepted");
		} catch(UnknownHostException e)
		{
			logger.severe("coundn't connect to server: " + e.getMessage());
			return LoginResults.NO_INTERNET_ACCESS;
		} catch(IOException e)
		{

			logger.warning("wrong username or code [user: " + user + "]:" + e.getMessage());
			return LoginResults.WRONG;
		}

		return LoginResults.OK;
	}
}
