package restarter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static restarter.TestSupport.*;

import java.io.File;
import java.io.FileWriter;

import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Test;

import restarter.enums.OS;
import restarter.forms.InfoPopUp;

public class SettingsTest
{
	private File dir;
	private Settings s = Settings.Default();

	@Before
	public void settingsFolder() throws Exception
	{
		dir = prepareSettings();
	}

	private void writeDataIni(String text) throws Exception
	{
		FileWriter writer = new FileWriter(new File(dir, "data.ini"));
		writer.write(text);
		writer.close();
	}

	@Test
	public void everyStoredValueComesBack() throws Exception
	{
		File firefox = File.createTempFile("firefox", "");
		s.SetAccount("demo", "1234");
		s.alwaysOnTop = true;
		s.menuFormLeft = 12;
		s.menuFormTop = 34;
		s.setBrowser("chrome");
		s.showPopUp = false;
		s.restartBrowser = false;
		s.startWithLink = true;
		s.emulateEnter = false;
		s.autoStart = false;
		s.showStatePicture = false;
		s.bOtherPath = "/opt/browser";
		s.bFirefoxPath = firefox.getPath();
		s.bChromePath = "/no/such/chrome";
		s.TimeToEmulateEnter = 7;
		s.setTopLevelDomain("ru");
		s.NewTabArgOthers = "--tab";
		s.DuplicateRestarterTimeAfterTries = 3;
		s.MaxRestartTimeInSeconds = 900;
		s.RestartInterval = 45;
		s.TopLevelDomains = new String[] { "de", "ru" };
		assertTrue(s.SaveData());
		new FileWriter(new File(dir, "data.ini"), true).append("CloseBrowserCommand=mykill %s\n").close();

		s.SetAccount(null, null);
		s.alwaysOnTop = false;
		s.setBrowser("firefox");
		s.startWithLink = false;
		s.TimeToEmulateEnter = 15;
		s.setTopLevelDomain("de");
		s.TopLevelDomains = new String[0];
		s.LoadData();

		assertEquals("demo", s.getUser());
		assertEquals("1234", s.getPassword());
		assertTrue(s.alwaysOnTop);
		assertEquals(12, s.menuFormLeft);
		assertEquals(34, s.menuFormTop);
		assertEquals("chrome", s.getBrowserFile());
		assertFalse(s.showPopUp);
		assertFalse(s.restartBrowser);
		assertTrue(s.startWithLink);
		assertFalse(s.emulateEnter);
		assertFalse(s.autoStart);
		assertFalse(s.showStatePicture);
		assertEquals("/opt/browser", s.bOtherPath);
		assertEquals(firefox.getPath(), s.bFirefoxPath);
		assertEquals("a browser path that doesn't exist", "n/A", s.bChromePath);
		assertEquals(7, s.TimeToEmulateEnter);
		assertEquals("ru", s.getTopLevelDomain());
		assertEquals("--tab", s.NewTabArgOthers);
		assertEquals(3, s.DuplicateRestarterTimeAfterTries);
		assertEquals(900, s.MaxRestartTimeInSeconds);
		assertEquals(45, s.RestartInterval);
		assertArrayEquals(new String[] { "de", "ru" }, s.TopLevelDomains);
		assertEquals("the file's close command", "mykill %s", s.getCloseBrowserCommand());
		assertFalse(s.showLogInForm);
	}

	@Test
	public void withoutAFileTheDefaultsStay()
	{
		s.LoadData();
		assertTrue(s.showLogInForm);
		assertTrue(s.startWithLink);
		assertTrue(s.restartBrowser);
		assertEquals("firefox", s.getBrowserFile());
		assertEquals(60, s.timerDelay);
	}

	@Test
	public void brokenFileIsShownForTenSeconds() throws Exception
	{
		writeDataIni("user=demo\npassword=1234\n");
		s.LoadData();
		InfoPopUp popUp = window(InfoPopUp.class);
		assertEquals("ERROR - Load Settings", ((JLabel) popUp.getContentPane().getComponent(0)).getText());
		assertEquals("demo", s.getUser());
		Thread.sleep(9000);
		assertTrue(popUp.isShowing());
		Thread.sleep(2000);
		assertFalse(popUp.isShowing());
	}

	@Test
	public void linksUseTheTopLevelDomainOrTheLanguagesDefault()
	{
		s.SetAccount("demo", "1234");
		s.setTopLevelDomain("com");
		assertEquals("http://www.examplevendor.com/surfbar/demo", s.getSurfbarLink());
		s.setTopLevelDomain(null);
		s.language = "ru";
		assertEquals("http://www.examplevendor.ru/", s.getWebAdress());
		s.setTopLevelDomain(null);
		s.language = "fr";
		assertEquals("http://www.examplevendor.com/", s.getWebAdress());
	}

	@Test
	public void closeCommandFollowsTheSystem() throws Exception
	{
		writeDataIni("user=demo\npassword=1234\nalwaysOnTop=false\nhideMenuForm=false\nmenuFormLeft=0\nmenuFormTop=0\n"
				+ "Browser=firefox\nshowPopUp=true\nrestartBrowser=true\nstartWithLink=true\nemulateEnter=true\n"
				+ "autoStart=false\nshowStatePicture=true\n");
		s.LoadData();
		assertEquals("killall -9 -r ^%s.*", s.getCloseBrowserCommand());
		s.SetOperatingSystem(OS.WINDOWS);
		s.LoadData();
		assertEquals("pskill %s", s.getCloseBrowserCommand());
		s.bFirefoxPath = "c:\\programme\\mozilla firefox\\firefox.exe";
		assertEquals(s.bFirefoxPath, s.getBrowserFile());
		s.setBrowser("c:\\browser\\other.exe");
		assertEquals("c:\\browser\\other.exe", s.getBrowserFile());
		s.SetOperatingSystem(OS.MAC);
		s.LoadData();
		assertEquals("killall -9 %s", s.getCloseBrowserCommand());
		s.SetOperatingSystem(OS.WINDOWS);
		s.setBrowser("firefox");
		s.bFirefoxPath = "n/A";
		s.SaveData();
		assertEquals("the chosen name, not its path", "firefox", dataIni(dir).getProperty("Browser"));
	}

	@Test
	public void aMissingTagShowsAsTheTag()
	{
		assertEquals("NO_SUCH_TAG", Settings.getText("NO_SUCH_TAG"));
		assertEquals("Exit", Settings.getText("TAG_EXIT"));
	}
}
