/*
 * Checks the language files and the language chooser. The .lang files are read with
 * PropertiesLoader in its unicode mode and compared, and the chooser panel is driven in this JVM.
 * main lets a child JVM run the chooser in a bare working directory, to show it copes without a
 * lang folder or a lang.ini.
 */
package restarter.forms;

import static org.junit.Assert.assertEquals;
import static restarter.TestSupport.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JComboBox;

import org.junit.Test;

import restarter.PropertiesLoader;
import restarter.Settings;

public class LanguageTest
{
	/**
	 * Reads from the lang folder relative to the working directory; the umlaut checks below show
	 * whether non-ASCII text survives this loader.
	 */
	private static Properties load(String file) throws Exception
	{
		FileInputStream in = new FileInputStream("lang/" + file);
		Properties texts = PropertiesLoader.loadProperties(in, "unicode");
		in.close();
		return texts;
	}

	@Test
	public void languageFilesAreReadWhole() throws Exception
	{
		Properties german = load("de.lang");
		assertEquals("Über", german.getProperty("TAG_ABOUT"));
		assertEquals("Überwachung beim Programmstart beginnen", german.getProperty("OPTIONS_STARTWATCHIMMEDIALY"));
		// Comparing the key sets catches a tag added to one language but not the other.
		assertEquals("both languages hold the same tags", load("en.lang").keySet(), german.keySet());
		assertEquals("Deutsch", load("lang.ini").getProperty("de"));
	}

	@Test
	public void chooserListsTheLanguagesAndSavesTheChoice() throws Exception
	{
		File dir = prepareSettings();
		ChooseLanguagePanel panel = new ChooseLanguagePanel();
		JComboBox<?> languages = field(panel, "languageComboBox");
		// Exactly two entries are expected, English and Deutsch, with English as the current
		// choice.
		assertEquals(2, languages.getItemCount());
		assertEquals("the current language", "English", languages.getSelectedItem());
		languages.setSelectedItem("Deutsch");
		// Save writes the code to lang.ini in the settings folder and switches the texts at once,
		// so the exit tag reads in German right after.
		panel.Save();
		Properties chosen = new Properties();
		chosen.load(new FileInputStream(new File(dir, "lang.ini")));
		assertEquals("de", chosen.getProperty("language"));
		assertEquals("Beenden", Settings.getText("TAG_EXIT"));
	}

	/** Builds the chooser in this working directory and saves: settings folder, program folder. */
	public static void main(String[] args)
	{
		// chooseIn passes both paths ending in a slash.
		Settings.SettingsPath = args[0];
		Settings.ProgramPath = args[1];
		new ChooseLanguagePanel().Save();
		// The exit code becomes the value chooseIn returns. Exiting also ends any AWT threads the
		// panel started, which would otherwise keep the child alive.
		System.exit(0);
	}

	/**
	 * Starts main in a new JVM with the same Java and class path and with work as its working
	 * directory, so relative lang/ paths resolve inside work. The program folder is this project's
	 * folder. waitFor blocks with no timeout and returns the child's exit code.
	 */
	private static int chooseIn(File work, File settings) throws Exception
	{
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				LanguageTest.class.getName(), settings + "/", new File("").getAbsolutePath() + "/").directory(work).inheritIO().start().waitFor();
	}

	@Test
	public void chooserWorksWithoutLangFolderOrLangIni() throws Exception
	{
		File work = Files.createTempDirectory("restarter").toFile();
		File settings = Files.createTempDirectory("restarter").toFile();
		// The first run has no lang folder at all; the second has a lang folder holding only
		// de.lang and no lang.ini. Both must exit with 0, and the second must still store de as
		// the language.
		assertEquals("no lang folder", 0, chooseIn(work, settings));
		new File(work, "lang").mkdir();
		Files.copy(new File("lang/de.lang").toPath(), new File(work, "lang/de.lang").toPath());
		assertEquals("no lang.ini", 0, chooseIn(work, settings));
		Properties chosen = new Properties();
		chosen.load(new FileInputStream(new File(settings, "lang.ini")));
		assertEquals("de", chosen.getProperty("language"));
	}
}
