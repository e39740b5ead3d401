package restarter.forms.swing.components;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Scope: a list whose items are check boxes that a click ticks and unticks
 */
public class CheckBoxList extends JList<JCheckBox> {
  private static final long serialVersionUID = 1L;

  /**
   * Constructor
   */
  public CheckBoxList() {
    setCellRenderer(new ListCellRenderer<JCheckBox>() {
      public Component getListCellRendererComponent(JList<? extends JCheckBox> list, JCheckBox value, int index,
          boolean isSelected, boolean cellHasFocus) {
        return value;
      }
    });
    addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        int index = locationToIndex(e.getPoint());
        if (index != -1) {
          JCheckBox box = getModel().getElementAt(index);
          box.setSelected(!box.isSelected());
          repaint();
        }
      }
    });
  }
}
