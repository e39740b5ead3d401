/*
 * Builds and drives the main control window of the restarter: a column of buttons on the left, and
 * a status picture with the current-action text on the right. Every button and the hide checkbox
 * route through actionPerformed by their action-command string. Those commands start or stop the
 * timer in Program, open other forms or the browser, or save settings and end the process.
 * SetProgramWorkState keeps the button enablement, Program.runningState and the picture index in
 * step. All captions come from Settings.getText and are reapplied by setTexts, which also runs
 * right after the options form is created.
 */
package restarter.forms;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import restarter.PopUpTimerTask;
import restarter.Program;
import restarter.Settings;
import restarter.ViewComponent;
import restarter.enums.RunningStates;

public class MenuForm
    extends JFrame
    implements ActionListener
{
  private static final Logger logger = Logger.getLogger(MenuForm.class.getName());
  static
  {
    // Attaches the program's shared file handler only if Program.fh is already set when this class
    // loads; otherwise the logger keeps its default handlers.
    if (Program.fh != null) logger.addHandler(Program.fh);
  }

  private static final long serialVersionUID = 4712L;

  private GridBagLayout layout;
  private JButton infoButton, startButton, stopButton, closeButton, settingsButton, homepageButton, creditsButton;
  private JCheckBox hideCheckBox;
  private ViewComponent statusPicture;
  private JLabel creditLabel;
  private JLabel infoLabel;
  public JTextArea counterLabel;

  /**
   * Builds the whole layout first, so that the packed width and height exist, and then moves the
   * window to the given top-left corner without changing that packed size.
   */
  public MenuForm(int x, int y)
  {
    super(Settings.Default().ProductName);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent event)
      {
        ExitProgram();
      }
    });
    Initialize();
    this.setBounds(x, y, this.getWidth(), this.getHeight());
    logger.info("created");
  }

  /**
   * Stores the window position and visibility in Settings and saves them, then ends the JVM with
   * status 0.
   */
  private void ExitProgram()
  {
    Settings.Default().menuFormLeft = this.getX();
    Settings.Default().menuFormTop = this.getY();
    // This must run before setVisible(false) below, otherwise it would always record the window as
    // hidden.
    Settings.Default().ShowMenuForm(this.isVisible());
    Settings.Default().SaveData();
    this.setVisible(false);
    this.dispose();
    logger.info("close program");
    System.exit(0);
  }

  /**
   * Dispatches on the action command set in Initialize; a command not matched here is ignored.
   */
  @Override public void actionPerformed(ActionEvent event)
  {
    String s = event.getActionCommand();
    if (s.equals("infoForm"))
    {
      logger.info("open link: http://wiki.surfbar.example/Tools/Restarter");
      // The target address is built from the domain held in Settings.
      PopUpTimerTask.StartBrowser("http://wiki." + Settings.Default().Domain + ".de/Tools/Restarter");
    }
    else if (s.equals("start"))
    {
      // The state is set before the timer starts, so Program.runningState is RUNNING before the
      // timer is running.
      this.SetProgramWorkState(RunningStates.RUNNING);
      Program.StartTimer(30);
    }
    else if (s.equals("stop"))
    {
      this.SetProgramWorkState(RunningStates.STOPPED);
      Program.StopTimer();
    }
    else if (s.equals("settings"))
    {
      // The captions are refreshed straight after the options form is created, so a changed text
      // language shows up on this window.
      new OptionsForm(this);
      setTexts();
    }
    else if (s.equals("homepage"))
    {
      PopUpTimerTask.StartBrowser(true);
    }
    else if (s.equals("credits"))
    {
      new CreditsForm(this);
    }
    else if (s.equals("close"))
    {
      ExitProgram();
    }
    else if (s.equals("hide"))
    {
      // Hiding is only acted on when the tray is in use; without it the checkbox is disabled and
      // the window stays as it is.
      if (Program.useTray)
      {
        Settings.Default().hideMenuForm = hideCheckBox.isSelected();
        // A checked box hides the window and an unchecked box shows it; the same choice is kept in
        // Settings.hideMenuForm.
        this.setVisible(!hideCheckBox.isSelected());
        if (this.isVisible())
        {
          logger.info("show window");
        }
        else
        {
          logger.info("hide window");
        }
      }
      else
      {
        hideCheckBox.setEnabled(false);
        logger.info("can't hide window: tray is disabled");
      }
    }
  }

  /**
   * Unticks the checkbox so it agrees with the window being shown again.
   */
  public void Show()
  {
    hideCheckBox.setSelected(false);
    this.setVisible(true);
    logger.info("show window");
  }

  public void SetProgramWorkState(RunningStates state)
  {
    logger.info("set work state: " + state);
    // Start is usable only in STOPPED and Stop in every other state; for example, CHECKING
    // disables Start and enables Stop.
    startButton.setEnabled(state == RunningStates.STOPPED);
    stopButton.setEnabled(state != RunningStates.STOPPED);
    Program.runningState = state;
    // Each index matches the order in which the images were added in Initialize: 0 red, 1 green, 2
    // green for the check, 3 yellow, 4 no connection.
    if (state == RunningStates.RUNNING)
    {
      statusPicture.setImage(1);
    }
    else if (state == RunningStates.CHECKING)
    {
      statusPicture.setImage(2);
    }
    else if (state == RunningStates.RESTARTING)
    {
      statusPicture.setImage(3);
    }
    else if (state == RunningStates.NOCONNECTION)
    {
      statusPicture.setImage(4);
    }
    else if (state == RunningStates.STOPPED)
    {
      statusPicture.setImage(0);
      counterLabel.setText(Settings.getText("TAG_DISABLED"));
    }
  }

  /**
   * Shows or hides the picture together with both status texts, and stores the choice in Settings.
   */
  public void ShowStatePicture(boolean show)
  {
    statusPicture.setVisible(show);
    infoLabel.setVisible(show);
    counterLabel.setVisible(show);
    Settings.Default().showStatePicture = show;
    if (show)
    {
      logger.info("show state picture");
    }
    else
    {
      logger.info("hide state picture");
    }
  }

  private void Initialize()
  {
    try
    {
      // If the system look and feel can't be set, the exception is swallowed and Swing's default
      // look is kept.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e)
    {}
    GridBagConstraints cons = new GridBagConstraints();
    layout = new GridBagLayout();
    this.setLayout(layout);
    startButton = new JButton();
    startButton.setEnabled(!Program.isWorking());
    startButton.setActionCommand("start");
    startButton.addActionListener(this);
    // The constraints object is reused and changed for each component;
    // GridBagLayout.setConstraints stores a copy, including the insets, so later changes don't
    // affect components already placed.
    cons = new GridBagConstraints();
    cons.fill = GridBagConstraints.BOTH;
    cons.gridx = 0;
    cons.gridy = 0;
    cons.gridwidth = 2;
    cons.gridheight = 1;
    cons.weightx = 0;
    cons.weighty = 0;
    cons.insets = new Insets(4, 4, 0, 4);
    layout.setConstraints(startButton, cons);
    add(startButton);

    stopButton = new JButton();
    // The initial Start and Stop enablement follows Program.isWorking(), so a window built while
    // the timer is running opens with Stop usable.
    stopButton.setEnabled(Program.isWorking());
    stopButton.setActionCommand("stop");
    stopButton.addActionListener(this);
    cons.gridy = 1;
    // The small top gap keeps Stop close to Start; the gap of 4 before Settings and before Close
    // visually separates the button groups.
    cons.insets.top = 1;
    layout.setConstraints(stopButton, cons);
    add(stopButton);

    settingsButton = new JButton();
    settingsButton.setActionCommand("settings");
    settingsButton.addActionListener(this);
    cons.gridy = 2;
    cons.insets.top = 4;
    layout.setConstraints(settingsButton, cons);
    add(settingsButton);

    infoButton = new JButton();
    infoButton.setActionCommand("infoForm");
    infoButton.addActionListener(this);
    cons.gridy = 3;
    cons.insets.top = 1;
    layout.setConstraints(infoButton, cons);
    add(infoButton);

    homepageButton = new JButton();
    homepageButton.setActionCommand("homepage");
    homepageButton.addActionListener(this);
    cons.gridy = 4;
    cons.weightx = 0;
    layout.setConstraints(homepageButton, cons);
    add(homepageButton);

    creditsButton = new JButton();
    creditsButton.setActionCommand("credits");
    creditsButton.addActionListener(this);
    cons.gridy = 5;
    cons.weightx = 0;
    layout.setConstraints(creditsButton, cons);
    add(creditsButton);

    closeButton = new JButton();
    closeButton.setActionCommand("close");
    closeButton.addActionListener(this);
    cons.gridx = 0;
    cons.gridy = 6;
    cons.gridwidth = 2;
    cons.insets.left = 4;
    cons.insets.top = 4;
    layout.setConstraints(closeButton, cons);
    add(closeButton);

    hideCheckBox = new JCheckBox();
    // The checkbox is usable only with the tray, and its tick starts from the saved hide setting.
    hideCheckBox.setEnabled(Program.useTray);
    hideCheckBox.addActionListener(this);
    hideCheckBox.setActionCommand("hide");
    hideCheckBox.setSelected(Settings.Default().hideMenuForm);
    hideCheckBox.setVisible(true);
    cons.gridwidth = 2;
    cons.gridx = 0;
    cons.gridy = 8;
    cons.weightx = 0;
    layout.setConstraints(hideCheckBox, cons);
    add(hideCheckBox);

    // A label of spaces reserves width in column 2 of row 8 so that the right-hand area is not
    // packed too narrow.
    JLabel sl = new JLabel("                                                ");
    cons.gridx = 2;
    layout.setConstraints(sl, cons);
    add(sl);

    infoLabel = new JLabel();
    infoLabel.setFont(new Font("Arial", Font.BOLD, 11));
    cons.gridwidth = 3;
    cons.gridx = 2;
    cons.gridy = 6;
    cons.insets = new Insets(0, 8, 0, 8);
    layout.setConstraints(infoLabel, cons);
    add(infoLabel);

    // A non-editable, transparent, word-wrapping text area acts as a multi-line label for the
    // counter.
    counterLabel = new JTextArea();
    counterLabel.setOpaque(false);
    counterLabel.setEditable(false);
    counterLabel.setLineWrap(true);
    counterLabel.setWrapStyleWord(true);
    counterLabel.setFont(new Font("Arial", Font.PLAIN, 10));
    cons.gridwidth = 3;
    cons.gridx = 2;
    cons.gridy = 7;
    cons.gridheight = 2;
    cons.insets = new Insets(0, 12, 2, 2);
    layout.setConstraints(counterLabel, cons);
    add(counterLabel);

    creditLabel = new JLabel();
    creditLabel.setText("\u00a9 surfbar.example 2010 - 2011");
    cons.gridwidth = 2;
    cons.gridx = 0;
    cons.gridy = 7;
    cons.gridheight = 1;
    cons.fill = GridBagConstraints.NONE;
    cons.anchor = GridBagConstraints.CENTER;
    cons.insets = new Insets(0, 4, 0, 0);
    layout.setConstraints(creditLabel, cons);
    add(creditLabel);

    // Image 0 is given in the constructor and images 1 to 4 are added in order;
    // SetProgramWorkState depends on this order.
    statusPicture = new ViewComponent("RedLogo.png", Settings.getText("STATE_RED"), ViewComponent.ImageLayout.Squared);
    statusPicture.addImage("GreenLogo.png", Settings.getText("STATE_GREEN"));
    statusPicture.addImage("GreenLogo.png", Settings.getText("RESTART_CHECK"));
    statusPicture.addImage("YellowLogo.png", Settings.getText("STATE_YELLOW"));
    statusPicture.addImage("NoConnectionYellowLogo.png", Settings.getText("STATE_NOCONNECTION"));
    statusPicture.setVisible(Settings.Default().showStatePicture);
    statusPicture.setPosition(0, 0);
    cons.gridx = 2;
    cons.gridy = 0;
    cons.gridwidth = 1;
    // The picture spans rows 0 to 5 of column 2, beside the button column, and takes all of the
    // horizontal weight.
    cons.gridheight = 6;
    cons.weightx = 1;
    cons.weighty = 0;
    cons.fill = GridBagConstraints.BOTH;
    cons.anchor = GridBagConstraints.EAST;
    cons.insets = new Insets(4, 10, 0, 8);
    layout.setConstraints(statusPicture, cons);
    add(statusPicture);
    layout.columnWeights = new double[] { 0, 0, 0, 0, 0 };
    setTexts();
    // Visibility comes from the saved hide setting, so the program can start with only the tray
    // present.
    this.setVisible(!Settings.Default().hideMenuForm);
    this.setAlwaysOnTop(Settings.Default().alwaysOnTop);
    this.setResizable(false);
    this.setIconImage(Program.programImage);
    // Packing sizes the frame to the preferred sizes of its components; the constructor then
    // repositions it.
    this.pack();
    this.setBounds(this.getX(), this.getY(), this.getWidth(), this.getHeight());
  }

  /**
   * Reapplies every localized caption, and shows the disabled text in the counter only while no
   * timer is working.
   */
  private void setTexts()
  {
    this.startButton.setText(Settings.getText("TAG_START"));
    this.stopButton.setText(Settings.getText("TAG_STOP"));
    this.settingsButton.setText(Settings.getText("TAG_SETTINGS") + "...");
    this.infoButton.setText(Settings.getText("TAG_FUNCTION") + "...");
    this.homepageButton.setText(Settings.getText("TAG_STARTSURFBAR"));
    this.creditsButton.setText(Settings.getText("TAG_ABOUT") + "...");
    this.closeButton.setText(Settings.getText("TAG_EXIT"));
    this.hideCheckBox.setText(Settings.getText("TAG_HIDE"));
    this.infoLabel.setText(Settings.getText("TAG_CURRENTACTION") + ":");
    // While watching, Task writes the countdown here every second.
    if (!Program.isWorking())
      this.counterLabel.setText(Settings.getText("TAG_DISABLED"));
    // The list from getTexts is cleared and refilled in the same order the images were added, so
    // each index again pairs with its picture.
    ArrayList<String> pictureTexts = statusPicture.getTexts();
    pictureTexts.clear();
    pictureTexts.add(Settings.getText("STATE_RED"));
    pictureTexts.add(Settings.getText("STATE_GREEN"));
    pictureTexts.add(Settings.getText("RESTART_CHECK"));
    pictureTexts.add(Settings.getText("STATE_YELLOW"));
    pictureTexts.add(Settings.getText("STATE_NOCONNECTION"));
    // Reselecting the current index shows the text of the new language for the image already on
    // screen.
    statusPicture.setImage(statusPicture.getImageIndex());
    // The frame is packed again because translated captions can change the preferred sizes of the
    // buttons.
    this.pack();
  }
}
