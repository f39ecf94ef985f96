/*
 * Lays out the entry components of data entry elements in a panel. The constructor takes each
 * element's Swing component once, calls the overridable init to arrange them, and then raises the
 * preferred size to at least getMinWidth by getMinHeight. Because init runs inside the
 * constructor, a subclass override runs before that subclass's own field initializers.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel with one labelled entry component per DataEntryElement, as shown in a DataEntryDialog.
 * Subclasses lay the components out differently by overriding init().
 */
public class DataEntryPane extends JPanel
{
  private DataEntryElement[] elements_;
  /**
   * Same order as elements_, so index i of both arrays refers to one element.
   */
  private JComponent[] components_;

  public DataEntryPane(DataEntryElement[] elements)
  {
    elements_ = elements;
    components_ = new JComponent[elements.length];
    for (int i = 0; i < elements.length; i++)
      components_[i] = elements[i].getSwingComponent();
    setOpaque(false);
    // The size is measured after init, so the minimums apply to the laid-out content; e.g. a
    // natural 180x60 becomes 250x60.
    init();
    Dimension size = getPreferredSize();
    setPreferredSize(new Dimension(Math.max(size.width, getMinWidth()),
                                   Math.max(size.height, getMinHeight())));
  }

  protected int getMinWidth()
  {
    return 250;
  }

  protected int getMinHeight()
  {
    return 0;
  }

  /** Lays out a name label and the entry component of each element, one row each. */
  protected void init()
  {
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(gridbag);
    c.fill = GridBagConstraints.HORIZONTAL;
    // Adds 4 pixels to the height of every cell.
    c.ipady = 4;
    for (int i = 0; i < elements_.length; i++)
    {
      // Each element gets its own row: the label sits in column 0 with no extra width and the
      // component in column 1 takes all of it.
      c.gridy = i;
      c.gridx = 0;
      c.weightx = 0.0;
      JLabel label = new JLabel(elements_[i].getName());
      label.setFont(GuiUtil.getRegularFont());
      label.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 10));
      gridbag.setConstraints(label, c);
      add(label);

      c.gridx = 1;
      c.weightx = 1.0;
      gridbag.setConstraints(components_[i], c);
      add(components_[i]);
    }
  }

  public DataEntryElement[] getDataEntryElements()
  {
    return elements_;
  }

  public JComponent[] getSwingComponents()
  {
    return components_;
  }

  public void setElementEnabled(int index, boolean enabled)
  {
    // The index follows the order of the constructor's array.
    elements_[index].setEnabled(enabled);
  }
}
