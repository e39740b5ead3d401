/*
 * Checks the layout helpers and custom components without running the program. It covers the
 * WindowTools factories, which create controls and add them to a GridBagLayout panel, and the
 * check box list's toggling. It also covers the growing row counter of DynamicListBox, that panels
 * and image buttons stop repainting once settled, and the pixel placement of a centered image in
 * ViewComponent.
 */
package restarter.forms.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

import restarter.ViewComponent;
import restarter.forms.swing.components.CheckBoxList;
import restarter.forms.swing.components.DynamicListBox;
import restarter.forms.swing.components.ImageButton;

public class WindowToolsTest
{
	/**
	 * JUnit creates a new instance for each test, so every test gets its own panel and layout.
	 */
	private final JPanel panel = new JPanel();
	private final GridBagLayout layout = new GridBagLayout();

	@Test
	public void componentsAreMadeAndLaidOut() throws Exception
	{
		panel.setLayout(layout);
		GridBagConstraints cons = new GridBagConstraints();
		String image = new File("src/main/resources/restarter/RedLogo.png").getPath();
		// A readable image file gives an ImageButton, and a missing file gives a plain JButton.
		// The gridy check shows the two numbers after the fill are column and row: 1, 2 puts
		// withImage in row 2.
		JButton withImage = WindowTools.createButton(layout, cons, "OK", "ok", GridBagConstraints.CENTER, GridBagConstraints.NONE, 1, 2, 1, 1,
				0, 0, new Insets(0, 0, 0, 0), panel, null, image);
		JButton plain = WindowTools.createButton(layout, cons, "OK", "ok", GridBagConstraints.CENTER, GridBagConstraints.NONE, 0, 0, 1, 1,
				0, 0, new Insets(0, 0, 0, 0), panel, null, "no/such.png");
		assertTrue(withImage instanceof ImageButton);
		assertFalse(plain instanceof ImageButton);
		assertEquals("ok", plain.getActionCommand());
		assertEquals(2, layout.getConstraints(withImage).gridy);

		// The label takes its foreground from this static default, so it is set before the label
		// is made.
		WindowTools.defaultForegroundColor = Color.black;
		JLabel label = WindowTools.createLabel(layout, cons, "text", GridBagConstraints.CENTER, GridBagConstraints.NONE, 0, 3, 1, 1, 0, 0,
				new Insets(0, 0, 0, 0), panel);
		assertEquals(Color.black, label.getForeground());
		assertEquals(3, layout.getConstraints(label).gridy);
		// Three components: the two buttons and the label.
		assertEquals(3, panel.getComponentCount());
	}

	@Test
	public void checkBoxListTicksWhatIsClicked()
	{
		panel.setLayout(layout);
		CheckBoxList list = WindowTools.createCheckListBox(layout, new GridBagConstraints(), GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				0, 0, 1, 1, 1, 1, new Insets(0, 0, 0, 0), panel);
		list.setListData(new JCheckBox[] { new JCheckBox("de"), new JCheckBox("com") });
		// The list gets a size so cell bounds exist; the press lands 2 pixels inside the second
		// cell.
		list.setSize(200, 100);
		Rectangle second = list.getCellBounds(1, 1);
		MouseEvent press = new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, second.x + 2, second.y + 2, 1, false);
		list.dispatchEvent(press);
		assertTrue(list.getModel().getElementAt(1).isSelected());
		assertFalse(list.getModel().getElementAt(0).isSelected());
		// A second press on the same cell clears the tick, while the first box stays unticked
		// throughout.
		list.dispatchEvent(press);
		assertFalse(list.getModel().getElementAt(1).isSelected());
	}

	@Test
	public void dynamicListBoxAddsRowsBelow()
	{
		DynamicListBox box = new DynamicListBox();
		JLabel first = new JLabel("1");
		JLabel second = new JLabel("2");
		box.addElement(first);
		box.addElement(second);
		GridBagLayout boxLayout = (GridBagLayout) box.getLayout();
		// Rows come from a counter that only grows: first is row 0 and second row 1. After first
		// is removed, third gets row 2, not the freed row 0.
		assertEquals(1, boxLayout.getConstraints(second).gridy);
		box.remove(first);
		JLabel third = new JLabel("3");
		box.addElement(third);
		assertEquals("a removed row stays taken", 2, boxLayout.getConstraints(third).gridy);
		assertEquals(2, box.getComponentCount());
	}

	@Test
	public void panelsAndImageButtonsPaintOnlyWhenAsked() throws Exception
	{
		// Counts the parent's repaints; a child that kept requesting repaints would keep this
		// count rising.
		final AtomicInteger paints = new AtomicInteger();
		JPanel parent = new JPanel()
		{
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				paints.incrementAndGet();
			}
		};
		parent.setLayout(layout);
		WindowTools.createPanel(layout, new GridBagConstraints(), 0, 0, 1, 1, 1, 1, new Insets(0, 0, 0, 0), parent);
		WindowTools.createButton(layout, new GridBagConstraints(), "OK", "ok", GridBagConstraints.CENTER, GridBagConstraints.NONE, 0, 1, 1, 1,
				0, 0, new Insets(0, 0, 0, 0), parent, null, new File("src/main/resources/restarter/RedLogo.png").getPath());
		JFrame frame = new JFrame();
		frame.add(parent);
		frame.setSize(200, 150);
		frame.setVisible(true);
		// The first 1.5 s let the opening paints settle. Any paint in the following second means
		// something keeps repainting.
		Thread.sleep(1500);
		int settled = paints.get();
		Thread.sleep(1000);
		frame.dispose();
		assertEquals("no endless repainting", settled, paints.get());
	}

	@Test
	public void centeredImageSitsInTheMiddle() throws Exception
	{
		ViewComponent view = new ViewComponent("GreenLogo.png", null, ViewComponent.ImageLayout.None);
		Image image = view.getActualImage();
		// The image loads asynchronously, so MediaTracker waits for it; before loading, getWidth
		// and getHeight can return -1.
		MediaTracker tracker = new MediaTracker(view);
		tracker.addImage(image, 0);
		tracker.waitForAll();
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		// In a 3w by 3h area, centering puts the image's top-left corner at (w, h). Pixel (w+1,
		// h+1) is then just inside the image, and it is compared with the colour of the image
		// file's pixel (0, 0).
		view.setSize(3 * w, 3 * h);
		view.CenterImage(w, h);
		BufferedImage shot = new BufferedImage(3 * w, 3 * h, BufferedImage.TYPE_INT_RGB);
		Graphics g = shot.getGraphics();
		view.paint(g);
		g.dispose();
		int green = ImageIO.read(new File("src/main/resources/restarter/GreenLogo.png")).getRGB(0, 0);
		assertEquals("the image's corner", green, shot.getRGB(w + 1, h + 1));
	}
}
