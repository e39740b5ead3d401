/*
 * Runs the first-start wizard. openWizard starts it from another thread, confirms the language
 * chooser that comes first, and returns that thread so a test can join it when the wizard ends.
 * Steps advance by calling Next on the event thread, and the headline shows which step is current.
 * One test goes through the account and browser steps and checks data.ini and a new browser panel;
 * the other exits at the first step and checks that nothing was written.
 */
package restarter.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static restarter.TestSupport.*;

import java.io.File;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import restarter.DemoServerTest;
import restarter.Settings;

public class WelcomeFormTest extends DemoServerTest
{
	private static Thread openWizard() throws Exception
	{
		Thread wizard = open(new Runnable()
		{
			public void run()
			{
				new WelcomeForm(null);
			}
		});
		// The language chooser appears before the wizard window, so it must be confirmed first.
		ChooseLanguageForm language = window(ChooseLanguageForm.class);
		click(find(language, JButton.class, Settings.getText("TAG_OK")));
		return wizard;
	}

	/**
	 * Calls Next on the event thread and waits for it to finish, so the headline can be checked
	 * right after.
	 */
	private static void next(final WelcomeForm form) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				form.Next();
			}
		});
	}

	private static String headline(WelcomeForm form) throws Exception
	{
		return ((JLabel) field(form, "headlineLabel")).getText();
	}

	@Test
	public void wizardStoresTheAccountAndTheBrowser() throws Exception
	{
		Thread wizard = openWizard();
		WelcomeForm form = window(WelcomeForm.class);
		// Two steps lead to the account page.
		next(form);
		next(form);
		LoginPanel login = field(form, "loginPanel");
		login.getLUserTextfield().setText("demo");
		login.getLPasswordTextfield().setText("9999");
		// A wrong code keeps the wizard on step 2 and shows the error on the login panel's top
		// label.
		next(form);
		assertEquals(Settings.getText("LOGIN_WRONGDATA"), login.getLTopLabel().getText());
		assertEquals(Settings.getText("WELCOME_STEP2TITLE"), headline(form));
		login.getLPasswordTextfield().setText("1234");
		next(form);
		assertEquals(Settings.getText("WELCOME_STEP3TITLE"), headline(form));

		BrowserPanel browsers = field(form, "browserPanel");
		// Safari is accepted and leads to step 4. Previous then returns to the browser step so
		// Other can be chosen instead.
		click(browsers.getBSafari());
		next(form);
		assertEquals("Safari is taken", Settings.getText("WELCOME_STEP4TITLE"), headline(form));
		click(find(form, JButton.class, Settings.getText("TAG_PREVIOUS")));
		click(browsers.getBOther());
		browsers.getBOtherTextField().setText("/opt/surfbrowser");
		// Three more steps reach the end, after which the wizard thread should finish.
		next(form);
		next(form);
		next(form);
		// join with a timeout does not fail by itself; the isShowing and RESULT checks do.
		wizard.join(5000);
		assertFalse(form.isShowing());
		assertEquals(0, WelcomeForm.RESULT);

		Properties data = dataIni(dir);
		assertEquals("demo", data.getProperty("user"));
		assertEquals("1234", data.getProperty("password"));
		assertEquals("/opt/surfbrowser", data.getProperty("Browser"));
		assertEquals("/opt/surfbrowser", data.getProperty("otherPath"));
		// A new browser panel reads the stored settings, so it must show Other selected with the
		// saved path.
		BrowserPanel settingsTab = new BrowserPanel();
		assertTrue(settingsTab.getBOther().isSelected());
		assertEquals("/opt/surfbrowser", settingsTab.getBOtherTextField().getText());
	}

	@Test
	public void exitEndsTheWizardWithoutSaving() throws Exception
	{
		// data.ini is removed first, so its absence at the end proves that exiting saved nothing.
		new File(dir, "data.ini").delete();
		Thread wizard = openWizard();
		WelcomeForm form = window(WelcomeForm.class);
		assertTrue(((JTextArea) field(form, "textBox")).getText().equals(Settings.getText("WELCOME_STEP1TEXT")));
		click(find(form, JButton.class, Settings.getText("TAG_EXIT")));
		wizard.join(5000);
		assertEquals(-1, WelcomeForm.RESULT);
		assertFalse(new File(dir, "data.ini").exists());
	}
}
