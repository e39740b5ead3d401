package restarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static restarter.TestSupport.*;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

import restarter.enums.OS;

public class ProgramTest
{
	@Test
	public void commandLineIsReadInOrder() throws Exception
	{
		File dir = Files.createTempDirectory("restarter").toFile();
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
				"restarter.Program", "-LogFolder:" + dir, "-settingspath:" + dir + "/", "-notray", "-timer:abc", "-bogus", "-getcommands");
		pb.environment().put("PATH", STUBS + ":" + System.getenv("PATH"));
		File output = new File(dir, "out.txt");
		pb.redirectErrorStream(true).redirectOutput(output);
		assertEquals(0, pb.start().waitFor());
		String out = new String(Files.readAllBytes(output.toPath()));
		assertTrue(out, out.contains("Available commands are:\n\t\"-notray\": no tray will create"));
		String log = new String(Files.readAllBytes(new File(dir, "restarter.log").toPath()));
		assertFalse("stubs/java answers as Sun's runtime", log.contains("no sun java found"));
		assertTrue(log.contains("using tray disabled"));
		assertTrue(log.contains("timer could not set: setting to default"));
		assertTrue(log.contains("unknown command: -bogus"));
		assertTrue(log.contains("show all commands"));
		assertFalse("-getcommands ends before the settings are used", new File(dir, "lang.ini").exists());
	}

	@Test
	public void settingsPathWithoutSeparatorFindsItsDataIni() throws Exception
	{
		File dir = prepareSettings();
		Settings.Default().SetAccount("demo", "1234");
		Settings.Default().autoStart = false;
		Settings.Default().SaveData();
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
				"restarter.Program", "-LogFolder:" + dir, "-settingspath:" + dir, "-notray");
		pb.environment().put("PATH", STUBS + ":" + System.getenv("PATH"));
		Process program = pb.redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
		final File log = new File(dir, "restarter.log");
		try
		{
			waitFor(() -> log.exists() && new String(Files.readAllBytes(log.toPath())).contains("create work timer"), 20000);
		}
		finally
		{
			program.destroy();
		}
		String text = new String(Files.readAllBytes(log.toPath()));
		assertTrue(text.contains("loading settings successful"));
		assertFalse("no welcome window", text.contains("open welcome window"));
	}

	@Test
	public void newerRuntimesNeedNoUpdate() throws Exception
	{
		prepareSettings();
		Method check = Program.class.getDeclaredMethod("checkJavaVersion");
		check.setAccessible(true);
		String version = System.getProperty("java.version");
		try
		{
			System.setProperty("java.version", "21");
			assertNull(check.invoke(null));
			System.setProperty("java.version", "1.6.0_20");
			assertEquals(Settings.getText("ERRORMSG_JAVAUPDATE") + " [Version: 1.6.0_20]", check.invoke(null));
		}
		finally
		{
			System.setProperty("java.version", version);
		}
	}

	@Test
	public void runtimeThatIsNotSunsEndsWithAMessage() throws Exception
	{
		Settings.SettingsPath = null;
		Settings.Default().init();
		assertEquals("./", Settings.SettingsPath);
		assertEquals(OS.LINUX, Settings.Default().OperatingSystem());
		assertFalse("the JDK here is not Sun's", Settings.Default().useSunJava);

		Settings.SettingsPath = Files.createTempDirectory("restarter").toString() + "/";
		Thread main = open(new Runnable()
		{
			public void run()
			{
				Program.main(new String[0]);
			}
		});
		JDialog dialog = window(JDialog.class);
		String message = (String) find(dialog.getContentPane(), JOptionPane.class, null).getMessage();
		assertTrue(message, message.startsWith(Settings.getText("ERRORMSG_UNSUPPORTED_JDK_MESSAGE_TEXT") + "\nopenjdk version"));
		assertTrue(message.endsWith(Settings.getText("ERRORMSG_UNSUPPORTED_JDK_MESSAGE_INSTALL_LIN")));
		dialog.dispose();
		main.join(5000);
		assertFalse(main.isAlive());
		assertNull("the program ends without its window", Program.menuForm);
	}
}
