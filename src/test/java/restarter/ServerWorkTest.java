package restarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static restarter.TestSupport.*;

import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import restarter.ServerWork.LoginResults;

public class ServerWorkTest extends DemoServerTest
{
	@Test
	public void replyLinesBecomeKeyValues() throws Exception
	{
		Settings.Default().SetAccount("demo", "1234");
		Vector<KeyValue> reply = ServerWork.GetResponse();
		assertEquals(3, reply.size());
		assertTrue(KeyValue.getValue(reply, "Now").matches("\\d\\d\\.\\d\\d\\.\\d{4}, \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("false", KeyValue.getValue(reply, "Timeout_reached"));
		assertEquals(null, KeyValue.getValue(reply, "Missing"));
	}

	@Test
	public void emptyReplyLinesAreSkipped() throws Exception
	{
		HttpServer blankLines = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		blankLines.createContext("/", exchange -> {
			byte[] body = "Now=17.12.2026, 10:00:30\nLast_Time=17.12.2026, 10:00:00\n\n".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		blankLines.start();
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(blankLines.getAddress().getPort()));
		try
		{
			Vector<KeyValue> reply = ServerWork.GetResponse();
			assertEquals(2, reply.size());
			assertEquals("17.12.2026, 10:00:00", KeyValue.getValue(reply, "Last_Time"));
		}
		finally
		{
			System.setProperty("http.proxyPort", port);
			blankLines.stop(0);
		}
	}

	@Test
	public void loginIsCheckedOnTheServer() throws Exception
	{
		assertEquals(LoginResults.OK, ServerWork.LogInIsOK("demo", "1234"));
		assertEquals(LoginResults.WRONG, ServerWork.LogInIsOK("demo", "9999"));
		waitFor(() -> requests.get(requests.size() - 1).contains("code=9999"), 5000);
		int asked = requests.size();
		assertEquals(LoginResults.WRONG, ServerWork.LogInIsOK("", "1234"));
		assertEquals(LoginResults.WRONG, ServerWork.LogInIsOK("demo", ""));
		Thread.sleep(200);
		assertEquals("empty fields are refused without asking", asked, requests.size());

		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(freePort()));
		assertEquals(LoginResults.NO_INTERNET_ACCESS, ServerWork.LogInIsOK("demo", "1234"));
		System.setProperty("http.proxyPort", port);
	}
}
