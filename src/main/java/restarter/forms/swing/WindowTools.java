package restarter.forms.swing;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import restarter.Settings;
import restarter.forms.swing.components.CheckBoxList;
import restarter.forms.swing.components.ImageButton;

/**
 * Scope: Static class for making and managing window components
 */
public class WindowTools {
	/**
	 * Shared by every label created after a change; labels already created keep the colour they
	 * were given.
	 */
	public static Color defaultForegroundColor = Color.white;

	/**
	 * Create a button and add it to the given container
	 * 
	 * @param layout
	 *            the layout of the parent container
	 * @param cons
	 *            GridBagConstraints for the button
	 * @param text
	 *            the text of the button
	 * @param actionCommand
	 *            the action command of the button
	 * @param anchor
	 *            the anchor of the button
	 * @param fill
	 *            the fill-type of the button
	 * @param gridx
	 *            x-index in the grid
	 * @param gridy
	 *            y-index in the grid
	 * @param gridWidth
	 *            the grid-width of the button
	 * @param gridHeight
	 *            the grid-height of the button
	 * @param weightx
	 *            amount of the free horizontal weight that should be used to
	 *            put extra space around the button in the grid
	 * @param weighty
	 *            vertical variant of weightx
	 * @param insets
	 *            margin of the button
	 * @param addAt
	 *            the container to add the button to
	 * @param actionListener
	 *            the actionlistener of the button
	 * @param imageData
	 *            path or URL of the button image, may be null
	 * @return the generated button
	 */
	public static JButton createButton(GridBagLayout layout, GridBagConstraints cons, String text, String actionCommand, int anchor,
			int fill, int gridx, int gridy, int gridWidth, int gridHeight, float weightx, float weighty, Insets insets, Container addAt,
			ActionListener actionListener, String imageData) {
		// Test for valid url.
		boolean web = false;
		// A string that parses as a URL, meaning it has a known scheme, is used as-is. Anything
		// else is treated as a local file path below.
		try {
			new URL(imageData);
			web = true;
		} catch (MalformedURLException e) {
			web = false;
		}
		// Check if the button image exists. If so create an image button
		JButton b;
		// The null check comes first, so a null image never reaches the File constructor. A URL,
		// or a path to an existing file, gives an image button; otherwise the plain button is
		// used, so a wrong image path still yields a working text button.
		if (imageData != null && (web || new File(imageData).exists())) {
			b = new ImageButton(imageData);
		} else {
			b = new JButton();
		}
		b.setText(text);
		b.setActionCommand(actionCommand);
		b.addActionListener(actionListener);
		// The caller's constraints object is overwritten field by field, so one instance can be
		// reused for many components. Fields not set here, such as ipadx and ipady, keep whatever
		// the caller left in them.
		cons.anchor = anchor;
		cons.fill = fill;
		cons.gridwidth = gridWidth;
		cons.gridheight = gridHeight;
		cons.gridx = gridx;
		cons.gridy = gridy;
		cons.weightx = weightx;
		cons.weighty = weighty;
		cons.insets = insets;
		layout.setConstraints(b, cons);
		addAt.add(b);
		return b;
	}

	/**
	 * Create a textfield and add it to the given container
	 * 
	 * @param layout
	 *            the layout of the parent container
	 * @param cons
	 *            GridBagConstraints for the textfield
	 * @param anchor
	 *            the anchor of the textfield
	 * @param fill
	 *            the fill-type of the textfield
	 * @param gridx
	 *            x-index in the grid
	 * @param gridy
	 *            y-index in the grid
	 * @param gridWidth
	 *            the grid-width of the textfield
	 * @param gridHeight
	 *            the grid-height of the textfield
	 * @param weightx
	 *            amount of the free horizontal weight that should be used to
	 *            put extra space around the textfield in the grid
	 * @param weighty
	 *            vertical variant of weightx
	 * @param insets
	 *            margin of the textfield
	 * @param addAt
	 *            the container to add the textfield to
	 * @return the generated textfield
	 */
	public static JTextField createTextfield(GridBagLayout layout, GridBagConstraints cons, int anchor, int fill, int gridx, int gridy,
			int gridWidth, int gridHeight, float weightx, float weighty, Insets insets, Container addAt) {
		JTextField t = new JTextField();
		cons.anchor = anchor;
		cons.fill = fill;
		cons.gridwidth = gridWidth;
		cons.gridheight = gridHeight;
		cons.gridx = gridx;
		cons.gridy = gridy;
		cons.weightx = weightx;
		cons.weighty = weighty;
		cons.insets = insets;
		layout.setConstraints(t, cons);
		addAt.add(t);
		return t;
	}

	/**
	 * Create a label and add it to the given container
	 * 
	 * @param layout
	 *            the layout of the parent container
	 * @param cons
	 *            GridBagConstraints for the label
	 * @param text
	 *            the text of the label
	 * @param anchor
	 *            the anchor of the label
	 * @param fill
	 *            the fill-type of the label
	 * @param gridx
	 *            x-index in the grid
	 * @param gridy
	 *            y-index in the grid
	 * @param gridWidth
	 *            the grid-width of the label
	 * @param gridHeight
	 *            the grid-height of the label
	 * @param weightx
	 *            amount of the free horizontal weight that should be used to
	 *            put extra space around the label in the grid
	 * @param weighty
	 *            vertical variant of weightx
	 * @param insets
	 *            margin of the label
	 * @param addAt
	 *            the container to add the label to
	 * @return the generated label
	 */
	public static JLabel createLabel(GridBagLayout layout, GridBagConstraints cons, String text, int anchor, int fill, int gridx,
			int gridy, int gridWidth, int gridHeight, float weightx, float weighty, Insets insets, Container addAt) {
		// The colour is read when the label is made, so changing defaultForegroundColor later does
		// not recolour this label.
		JLabel l = new JLabel();
		l.setText(text);
		l.setForeground(defaultForegroundColor);
		cons.anchor = anchor;
		cons.fill = fill;
		cons.gridwidth = gridWidth;
		cons.gridheight = gridHeight;
		cons.gridx = gridx;
		cons.gridy = gridy;
		cons.weightx = weightx;
		cons.weighty = weighty;
		cons.insets = insets;
		layout.setConstraints(l, cons);
		addAt.add(l);
		return l;
	}

	/**
	 * Create a checklistbox and add it to the given container
	 * 
	 * @param layout
	 *            the layout of the parent container
	 * @param cons
	 *            GridBagConstraints for the checklistbox
	 * @param anchor
	 *            the anchor of the checklistbox
	 * @param fill
	 *            the fill-type of the checklistbox
	 * @param gridx
	 *            x-index in the grid
	 * @param gridy
	 *            y-index in the grid
	 * @param gridWidth
	 *            the grid-width of the checklistbox
	 * @param gridHeight
	 *            the grid-height of the checklistbox
	 * @param weightx
	 *            amount of the free horizontal weight that should be used to
	 *            put extra space around the checklistbox in the grid
	 * @param weighty
	 *            vertical variant of weightx
	 * @param insets
	 *            margin of the checklistbox
	 * @param addAt
	 *            the container to add the checklistbox to
	 * @return the generated checklistbox
	 */
	public static CheckBoxList createCheckListBox(GridBagLayout layout, GridBagConstraints cons, int anchor, int fill, int gridx,
			int gridy, int gridWidth, int gridHeight, float weightx, float weighty, Insets insets, Container addAt) {
		CheckBoxList cbl = new CheckBoxList();
		cons.anchor = anchor;
		cons.fill = fill;
		cons.gridwidth = gridWidth;
		cons.gridheight = gridHeight;
		cons.gridx = gridx;
		cons.gridy = gridy;
		cons.weightx = weightx;
		cons.weighty = weighty;
		cons.insets = insets;
		layout.setConstraints(cbl, cons);
		addAt.add(cbl);
		return cbl;
	}

	/**
	 * Create a component and add it to the given container
	 * 
	 * @param component
	 *            the component to add to the container
	 * @param layout
	 *            the layout of the parent container
	 * @param cons
	 *            GridBagConstraints for the component
	 * @param anchor
	 *            the anchor of the component
	 * @param fill
	 *            the fill-type of the component
	 * @param gridx
	 *            x-index in the grid
	 * @param gridy
	 *            y-index in the grid
	 * @param gridWidth
	 *            the grid-width of the component
	 * @param gridHeight
	 *            the grid-height of the component
	 * @param weightx
	 *            amount of the free horizontal weight that should be used to
	 *            put extra space around the component in the grid
	 * @param weighty
	 *            vertical variant of weightx
	 * @param insets
	 *            margin of the component
	 * @param addAt
	 *            the container to add the component to
	 * @param <T>
	 *            the component type to add to the container
	 * @return the generated component
	 */
	public static <T extends JComponent> T createComponent(T component, GridBagLayout layout, GridBagConstraints cons, int anchor, int fill,
			int gridx, int gridy, int gridWidth, int gridHeight, float weightx, float weighty, Insets insets, Container addAt) {
		// Same constraint setup as the other create methods, but the caller supplies the
		// component, so any JComponent subclass can be placed with one call.
		cons.anchor = anchor;
		cons.fill = fill;
		cons.gridwidth = gridWidth;
		cons.gridheight = gridHeight;
		cons.gridx = gridx;
		cons.gridy = gridy;
		cons.weightx = weightx;
		cons.weighty = weighty;
		cons.insets = insets;
		layout.setConstraints(component, cons);
		addAt.add(component);
		return component;
	}

	/**
	 * Create a panel and add it to the given container
	 * 
	 * @param layout
	 *            the layout of the parent container
	 * @param cons
	 *            GridBagConstraints for the panel
	 * @param gridx
	 *            x-index in the grid
	 * @param gridy
	 *            y-index in the grid
	 * @param gridWidth
	 *            the grid-width of the panel
	 * @param gridHeight
	 *            the grid-height of the panel
	 * @param weightx
	 *            amount of the free horizontal weight that should be used to
	 *            put extra space around the panel in the grid
	 * @param weighty
	 *            vertical variant of weightx
	 * @param insets
	 *            margin of the panel
	 * @param addAt
	 *            the container to add the panel to
	 * @return the generated panel
	 */
	public static JPanel createPanel(GridBagLayout layout, GridBagConstraints cons, int gridx, int gridy, int gridWidth, int gridHeight,
			float weightx, float weighty, Insets insets, Container addAt) {
		// The overridden paintComponent never calls super, so the panel fills no background of its
		// own, and it is marked transparent below so that Swing paints the parent behind it.
		JPanel p = new JPanel() {
			private static final long serialVersionUID = -3964677651902551782L;

			@Override
			protected void paintComponent(Graphics g) {
				// Paint no background of its own; let the parent show through
			}
		};
		// Anchor and fill are fixed here rather than taken from the caller, so every panel
		// stretches to fill its whole cell.
		cons.anchor = GridBagConstraints.SOUTH;
		cons.fill = GridBagConstraints.BOTH;
		cons.gridwidth = gridWidth;
		cons.gridheight = gridHeight;
		cons.gridx = gridx;
		cons.gridy = gridy;
		cons.weightx = weightx;
		cons.weighty = weighty;
		cons.insets = insets;
		layout.setConstraints(p, cons);
		addAt.add(p);
		p.setOpaque(false);
		return p;
	}

	/**
	 * Create a panel with OK/Cancel buttons
	 * 
	 * @param leftSided
	 *            the addition side of the buttons
	 * @param listener
	 *            the listener of the buttons
	 * @param image
	 *            is the background image of the button
	 * @return the created panel
	 */
	public static JPanel OKCancelButtons(boolean leftSided, ActionListener listener, String image) {
		GridBagLayout layout = new GridBagLayout(); // Create the layout
		GridBagConstraints cons = new GridBagConstraints(); // Create the
															// constraints
		JPanel panel = new JPanel();
		panel.setLayout(layout);
		// Left-sided: OK gets x-weight 0 and Cancel gets 1, so the Cancel column takes the spare
		// width and, anchored north-west, both buttons sit at the left. Right-sided: OK takes the
		// spare width and, anchored north-east, both buttons are pushed to the right.
		WindowTools.createButton(layout, cons, Settings.getText("OK"), "ok",
				leftSided ? GridBagConstraints.NORTHWEST : GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 0, 0, 1, 1,
				leftSided ? 0 : 1, 0, new Insets(2, 2, 2, 2), panel, listener, image);
		WindowTools.createButton(layout, cons, Settings.getText("Cancel"), "cancel",
				leftSided ? GridBagConstraints.NORTHWEST : GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 1, 0, 1, 1,
				leftSided ? 1 : 0, 0, new Insets(2, 2, 2, 2), panel, listener, image);
		return panel;
	}

	/**
	 * Create a panel with OK/Cancel and an APPLY button
	 * 
	 * @param leftSided
	 *            the addition side of the buttons
	 * @param listener
	 *            the listener of the buttons
	 * @param image
	 *            is the background image of the button
	 * @return the created panel
	 */
	public static JPanel OKCancelApplyButtons(boolean leftSided, ActionListener listener, String image) {
		GridBagLayout layout = new GridBagLayout(); // Create the layout
		GridBagConstraints cons = new GridBagConstraints(); // Create the
															// constraints
		JPanel panel = new JPanel();
		panel.setLayout(layout);
		WindowTools.createButton(layout, cons, Settings.getText("OK"), "ok",
				leftSided ? GridBagConstraints.NORTHWEST : GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 0, 0, 1, 1,
				leftSided ? 0 : 1, 0, new Insets(2, 2, 2, 2), panel, listener, image);
		// Cancel always has weight 0 here; the spare width goes to Apply when left-sided and to OK
		// when right-sided, keeping all three buttons together on the chosen side.
		WindowTools.createButton(layout, cons, Settings.getText("CANCEL"), "cancel",
				leftSided ? GridBagConstraints.NORTHWEST : GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 1, 0, 1, 1, 0, 0,
				new Insets(2, 2, 2, 2), panel, listener, image);
		WindowTools.createButton(layout, cons, Settings.getText("APPLY"), "apply",
				leftSided ? GridBagConstraints.NORTHWEST : GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 2, 0, 1, 1,
				leftSided ? 1 : 0, 0, new Insets(2, 2, 2, 2), panel, listener, image);
		return panel;
	}

	/**
	 * Set a windows size The windows position may be centered
	 * 
	 * @param window
	 *            the window to set the size for
	 * @param width
	 *            width of the window
	 * @param height
	 *            height of the window
	 * @param center
	 *            true if the window is to be located in the center of the
	 *            screen
	 */
	public static void setWindowSize(Window window, int width, int height, boolean center) {
		window.setSize(width, height);
		if (center) {
			// Centres with integer division. For example, a 1920x1080 screen and an 800x600 window
			// give x=560 and y=240. A window larger than the screen gets negative coordinates.
			window.setBounds(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - window.getWidth() / 2,
					Toolkit.getDefaultToolkit().getScreenSize().height / 2 - window.getHeight() / 2, window.getWidth(), window.getHeight());
		}
	}
}
