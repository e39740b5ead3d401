package restarter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Shared by the tests: the surfbar server from stubs/, a browser script, settings in a temporary
 * folder, and ways to reach the program's windows.
 */
public class TestSupport
{
	public static final File STUBS = new File("stubs").getAbsoluteFile();
	/** Request lines the server printed. */
	public static final List<String> requests = new CopyOnWriteArrayList<String>();

	/** Settings in a new temporary folder, the OS detected and the language loaded. */
	public static File prepareSettings() throws Exception
	{
		File dir = Files.createTempDirectory("restarter").toFile();
		Settings.SettingsPath = dir.getPath() + "/";
		Settings.Default().init();
		Settings.Default().LoadLanguageFile();
		return dir;
	}

	public static int freePort() throws IOException
	{
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	/** Starts stubs/SurfbarServer.java with these USER:CODE accounts and points the proxy at it. */
	public static Process startServer(String... accounts) throws Exception
	{
		int port = freePort();
		String[] command = new String[accounts.length + 3];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = new File(STUBS, "SurfbarServer.java").getPath();
		command[2] = String.valueOf(port);
		System.arraycopy(accounts, 0, command, 3, accounts.length);
		final Process server = new ProcessBuilder(command).redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		if (out.readLine() == null)
			throw new IOException("surfbar server did not start");
		new Thread()
		{
			public void run()
			{
				try
				{
					String line;
					while ((line = out.readLine()) != null)
						requests.add(line);
				}
				catch (IOException e)
				{
				}
			}
		}.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return server;
	}

	/**
	 * A browser script that writes its process id and arguments into a log beside it and runs
	 * until it is killed. Its name matches nothing else on the machine.
	 */
	public static File browserScript(File dir) throws IOException
	{
		File script = new File(dir, "rsttestbrowser");
		Files.write(script.toPath(), ("#!/bin/sh\necho \"$$ $*\" >> \"$0.log\"\nwhile :; do sleep 1; done\n").getBytes());
		script.setExecutable(true);
		Settings.Default().setBrowser(script.getPath());
		return script;
	}

	public static List<String> browserLog(File script) throws IOException
	{
		File log = new File(script.getPath() + ".log");
		return log.exists() ? Files.readAllLines(log.toPath()) : new CopyOnWriteArrayList<String>();
	}

	public static void waitFor(Callable<Boolean> condition, long millis) throws Exception
	{
		long end = System.currentTimeMillis() + millis;
		while (!condition.call())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached in " + millis + " ms");
			Thread.sleep(100);
		}
	}

	/** Runs an opener of a modal window on a thread of its own. */
	public static Thread open(Runnable opener)
	{
		Thread thread = new Thread(opener);
		thread.start();
		return thread;
	}

	/** Waits for a showing window of this type. */
	public static <T extends Window> T window(final Class<T> type) throws Exception
	{
		final Window[] found = new Window[1];
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				for (Window w : Window.getWindows())
					if (type.isInstance(w) && w.isShowing())
						found[0] = w;
				return found[0] != null;
			}
		}, 10000);
		return type.cast(found[0]);
	}

	/** The first component of this type whose text is this, searched through the whole tree. */
	public static <T extends Component> T find(Container container, Class<T> type, String text)
	{
		for (Component c : container.getComponents())
		{
			if (type.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))))
				return type.cast(c);
			if (c instanceof Container)
			{
				T inner = find((Container) c, type, text);
				if (inner != null)
					return inner;
			}
		}
		return null;
	}

	public static void click(final AbstractButton button) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				button.doClick();
			}
		});
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception
	{
		Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	public static Properties dataIni(File dir) throws IOException
	{
		Properties data = new Properties();
		FileInputStream in = new FileInputStream(new File(dir, "data.ini"));
		data.load(in);
		in.close();
		return data;
	}

	public static void killBrowsers() throws Exception
	{
		Runtime.getRuntime().exec(new String[] { "killall", "-9", "rsttestbrowser" }).waitFor();
	}

	/** Fails unless the action ends the program. */
	public static void assertExits(Runnable action)
	{
		trapExit(true);
		try
		{
			action.run();
			throw new AssertionError("the program goes on");
		}
		catch (SecurityException e)
		{
		}
		finally
		{
			trapExit(false);
		}
	}

	/** Turns System.exit into a SecurityException until it is called with false. */
	@SuppressWarnings("removal")
	public static void trapExit(boolean trap)
	{
		System.setSecurityManager(trap ? new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
				if (perm.getName().startsWith("exitVM"))
					throw new SecurityException("exit");
			}
		} : null);
	}
}
