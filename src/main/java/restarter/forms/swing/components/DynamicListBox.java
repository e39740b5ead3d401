package restarter.forms.swing.components;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Scope: a JPanel that has dynamic element adding
 */
public class DynamicListBox extends JPanel {
  private static final long serialVersionUID = -1569746489410184665L;
  private GridBagLayout     layout           = new GridBagLayout();
  /**
   * Only ever increases, so removing an element does not free its row. The next element still goes
   * below the highest row used so far.
   */
  private int               count            = 0;

  /**
   * Constructor
   */
  public DynamicListBox() {
    setLayout(layout);
  }

  /**
   * Add an element to the end of the panel
   * 
   * @param component
   *          the component to append
   */
  public void addElement(Component component) {
    // Each element gets its own row in column 0 and stretches to the full panel width. weighty 0
    // keeps rows at their preferred height.
    GridBagConstraints cons = new GridBagConstraints();
    cons.anchor = GridBagConstraints.NORTHWEST;
    cons.fill = GridBagConstraints.BOTH;
    cons.gridx = 0;
    cons.gridy = count;
    cons.gridwidth = 1;
    cons.gridheight = 1;
    cons.weightx = 1;
    cons.weighty = 0;
    layout.setConstraints(component, cons);
    add(component);
    count++;
    setRowHeights();
  }

  /**
   * Rearrange the dynamic list items
   */
  private void setRowHeights() {
    // The array is sized to every row index handed out so far, including rows whose component has
    // been removed.
    double[] weights = new double[count];
    for (int i = 0; i < weights.length - 1; i++)
      weights[i] = 0;
    layout.rowWeights = weights;
  }

  /**
   * Remove a component from the panel
   */
  @Override
  public void remove(Component comp) {
    super.remove(comp);
    setRowHeights();
  }
}
