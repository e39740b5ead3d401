package restarter.forms;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import restarter.Program;
import restarter.PropertiesLoader;
import restarter.Settings;

/**
 * ChooseLanguagePanel provides functionality to save language settings in
 * lang.ini and applies these settings.
 * 
 */
public class ChooseLanguagePanel extends JPanel {
	private static final Logger logger = Logger.getLogger(ChooseLanguagePanel.class.getName());
    static { if (Program.fh != null) logger.addHandler(Program.fh); }
	
    private static final long serialVersionUID = -7731394015903603635L;
	private JComboBox languageComboBox;
	private HashMap<String, String> languages = new HashMap<String, String>();
	
	public ChooseLanguagePanel() {
		logger.log(Level.INFO, "create");
		Initialize();
	}

	/**
	 * initializes gui.
	 */
	private void Initialize() {
		GridBagConstraints cons = new GridBagConstraints();
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		
		//upper label
		JLabel upperLabel1 = new JLabel(Settings.getText("LANGUAGE_CHOOSE")); 		
		cons.fill = GridBagConstraints.BOTH;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = 2;
		cons.gridheight = 1;
		cons.weightx = 1;
		cons.weighty = 0;
		cons.insets = new Insets(4, 4, 2, 4);
        layout.setConstraints(upperLabel1, cons);
		add(upperLabel1);
		
		//Language ComboBox
		languageComboBox = new JComboBox();
		// Fills the combo box before it is added. The returned array is not used here.
		getAvailableLanguages();
		
		cons.anchor = GridBagConstraints.NORTH;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.gridy = 1;
		cons.weightx = 1;
		cons.weighty = 1;
		cons.insets = new Insets(8, 16, 4, 16);
        layout.setConstraints(languageComboBox, cons);
		add(languageComboBox);
		
		//self control window position
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// The panel has not been sized yet, so w and h are 0 at this point and x, y land on the
		// screen centre. The parent's layout sets the final bounds.
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setVisible(true);
	}

	/**
	 * return all available languages by scanning lang folder. Sets the current
	 * selected language of Settings pane.
	 *       @return display names of the found languages
	 */
	private String[] getAvailableLanguages() {
		ArrayList<String> al = new ArrayList<String>();
		
		File file = new File("lang");
		Properties languages = new Properties();

		try {
			// The path is relative to the working directory. If lang.ini is missing or unreadable,
			// languages stays empty and every language below shows its file stem.
			FileInputStream fis = new FileInputStream(file.getAbsoluteFile()+ "/lang.ini");
			try {
				languages = PropertiesLoader.loadProperties(fis, "unicode");
			} finally {
				fis.close();
			}
			logger.info("read available languages");
		} catch (FileNotFoundException e1) {
			logger.warning("lang/lang.ini not found");
		} catch (IOException e1) {
			logger.warning("lang/lang.ini corrupted: "+e1.getMessage());
		}
		
		//add every *.lang file in "./lang" to the combo box; without the folder the box stays empty
		int i = 0;
		String[] files = file.list();
		for (String elem : files != null ? files : new String[0]) {
			if (elem.endsWith(".lang")) {
				// Strips the five-character ".lang" suffix, e.g. "en.lang" becomes "en". That key
				// is looked up in lang.ini, and a stem that lang.ini lacks shows as itself.
				elem = elem.substring(0, elem.length() - 5);
				al.add(languages.getProperty(elem, elem));
				if (elem == Settings.Default().language)
					this.languageComboBox.setSelectedIndex(i);
	            
				// Maps each display name back to its file stem so Save can recover the code. If
				// two stems share a display name, the later one wins.
				this.languages.put(languages.getProperty(elem, elem), elem);
				this.languageComboBox.addItem(languages.getProperty(elem, elem));
				// i counts only .lang files and is used after addItem, so it always equals the new
				// item's combo index.
				if (Settings.Default().language.equals(elem))
					this.languageComboBox.setSelectedIndex(i);
				i++;
			}
		}
		
		String[] res = new String[al.size()];
		for(i = 0; i < al.size(); i++) {
			res[i] = al.get(i); 
		}
		return res;
	}
	
	/**
	 * saves language setting and prompts form to take over the setting.
	 */
	public void Save() {
		// With no language to choose from there is nothing to store.
		if (this.languageComboBox.getSelectedItem() == null)
			return;
		Properties prop = new Properties();
		// Converts the selected display name back to the file stem through the languages map.
		prop.setProperty("language", this.languages.get(this.languageComboBox.getSelectedItem().toString()));
		// Writes under Settings.SettingsPath, not into the lang folder that the list was read
		// from.
		String fullPath = Settings.SettingsPath + "lang.ini";
		
		try {
			FileOutputStream fos = new FileOutputStream(fullPath);
			try {
				prop.store(fos, "Restarter Language Settings"); 
			} finally {
				fos.close();
			}
			logger.info("language saved");
		} catch (FileNotFoundException e) {
			logger.warning("language save file not found");
		} catch (IOException e) {
			logger.warning("error while saving current language: "+e.getMessage());
		}
		OptionsForm.setSaveState(22);
		
		// Reloads after the store so Settings picks up the new choice.
		Settings.Default().LoadLanguageFile();
	}
}
