/*
 * Stand-in for the surfbar's web server: a small working replacement, not the real server.
 * Start: java stubs/SurfbarServer.java PORT USER:CODE...
 * The program reaches it through Java's proxy settings (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT), so every request for the surfbar's site comes here. It serves:
 *   /index.php?link=restarterzugriff&username=U&code=C  the watch reply (Now, Last_Time,
 *       Timeout_reached), or 403 for an unknown user or a wrong code;
 *   /surfbar/U  a page that reloads itself every 20 s, and records the time as U's Last_Time;
 *   anything else  404.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SurfbarServer
{
	private static final Map<String, String> codes = new HashMap<>();
	private static final Map<String, Long> lastTimes = new HashMap<>();

	public static void main(String[] args) throws IOException
	{
		long start = System.currentTimeMillis();
		for (int i = 1; i < args.length; i++)
		{
			String[] account = args[i].split(":", 2);
			codes.put(account[0], account[1]);
			lastTimes.put(account[0], start);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", SurfbarServer::handle);
		server.start();
		System.out.println("surfbar server listening on 127.0.0.1:" + args[0]);
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException
	{
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		long now = System.currentTimeMillis();

		if (path.equals("/index.php") && "restarterzugriff".equals(query.get("link")))
		{
			String user = query.get("username");
			String code = query.get("code");
			if (user == null || code == null || !code.equals(codes.get(user)))
			{
				answer(exchange, 403, "wrong user or code\n", "text/plain");
				return;
			}
			long last = lastTimes.get(user);
			SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss");
			answer(exchange, 200, "Now=" + format.format(new Date(now)) + "\n"
					+ "Last_Time=" + format.format(new Date(last)) + "\n"
					+ "Timeout_reached=" + (now - last > 60000) + "\n", "text/plain");
		}
		else if (path.startsWith("/surfbar/") && codes.containsKey(path.substring("/surfbar/".length())))
		{
			lastTimes.put(path.substring("/surfbar/".length()), now);
			answer(exchange, 200, "<html><head><meta http-equiv=\"refresh\" content=\"20\"></head>"
					+ "<body>surfbar of " + path.substring("/surfbar/".length()) + "</body></html>\n", "text/html");
		}
		else
		{
			answer(exchange, 404, "not found\n", "text/plain");
		}
	}

	private static Map<String, String> parseQuery(String rawQuery)
	{
		Map<String, String> query = new HashMap<>();
		if (rawQuery == null)
			return query;
		for (String pair : rawQuery.split("&"))
		{
			String[] parts = pair.split("=", 2);
			query.put(parts[0], parts.length > 1 ? parts[1] : "");
		}
		return query;
	}

	private static void answer(HttpExchange exchange, int status, String body, String type) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
