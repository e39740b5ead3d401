package restarter;

import java.awt.AWTException;
import java.awt.SystemTray;
import java.awt.TrayIcon;

import restarter.forms.TrayMenu;

/**
 * The tray icon with the program image and the tray menu. Building it throws when the system has
 * no tray.
 */
public class Tray
{
	public TrayMenu trayMenu;
	private TrayIcon trayIcon;

	public Tray() throws AWTException
	{
		trayMenu = new TrayMenu();
		trayIcon = new TrayIcon(Program.programImage, Settings.Default().ProductName, trayMenu);
		trayIcon.setImageAutoSize(true);
		SystemTray.getSystemTray().add(trayIcon);
	}

	/**
	 * Sets the tooltip of the icon.
	 */
	public void setName(String name)
	{
		trayIcon.setToolTip(name);
	}
}
