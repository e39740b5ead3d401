/*
 * Builds the tray icon's popup menu from localized labels and routes every item back through one
 * listener. Initialize adds each item with this menu as its listener, so actionPerformed
 * dispatches on the fixed command string that addNewMenuItem sets. The dialogs it opens take
 * Program.menuForm as their owner. Start/Stop toggles the program's timer, and Exit saves the
 * settings before ending the process.
 */
package restarter.forms;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import restarter.PopUpTimerTask;
import restarter.Program;
import restarter.Settings;
import restarter.enums.RunningStates;

public class TrayMenu extends PopupMenu implements ActionListener {
	private static final long serialVersionUID = 4716L;
	public Menu[] m = new Menu[3];

	public TrayMenu() {
		super("eBesucher Restarter");
		Initialize();
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("ChangeUser")) {
			new LogInForm(Program.menuForm);
		} else if (event.getActionCommand().equals("Exit")) {
			// Settings are written first because System.exit ends the JVM and never returns here.
			Settings.Default().SaveData();
			System.exit(0);
		} else if (event.getActionCommand().equals("StartStop")) {
			// A single item toggles the timer: it starts when not working and stops as the main
			// window's Stop does.
			if (!Program.isWorking())
				Program.StartTimer(Settings.Default().timerDelay);
			else {
				Program.menuForm.SetProgramWorkState(RunningStates.STOPPED);
				Program.StopTimer();
			}
		} else if (event.getActionCommand().equals("showWindow")) {
			Settings.Default().ShowMenuForm(true);
		} else if (event.getActionCommand().equals("settings")) {
			new OptionsForm(Program.menuForm);
		} else if (event.getActionCommand().equals("homepage")) {
			PopUpTimerTask.StartBrowser(true);
		} else if (event.getActionCommand().equals("credits")) {
			new CreditsForm(Program.menuForm);
		}
	}

	/**
	 * The action command, not the label, is what actionPerformed compares, so translated labels
	 * never affect which branch runs.
	 */
	private void addNewMenuItem(Menu menu, String name,
			ActionListener listener, String actionCommand) {
		MenuItem mi = new MenuItem(name);
		mi.setActionCommand(actionCommand);
		mi.addActionListener(listener);
		menu.add(mi);
	}

	private void Initialize() {
		// Labels come from Settings.getText while commands stay fixed; this class never relabels
		// the Start item, even though its command also stops the timer.
		addNewMenuItem(this, Settings.getText("TAG_START"), this, "StartStop");
		this.addSeparator();
		addNewMenuItem(this, Settings.getText("TAG_SHOWMAINWINDOW"), this,
				"showWindow");
		addNewMenuItem(this, Settings.getText("TAG_SETTINGS") + "...", this,
				"settings");
		addNewMenuItem(this, Settings.getText("LOGIN_SWITCHUSER") + "...", this,
				"ChangeUser");
		this.addSeparator();
		addNewMenuItem(this, Settings.getText("TAG_STARTSURFBAR"), this,
				"homepage");
		addNewMenuItem(this, Settings.getText("TAG_ABOUT") + "...", this,
				"credits");
		addNewMenuItem(this, Settings.getText("TAG_EXIT"), this, "Exit");
	}

}
