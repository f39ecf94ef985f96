/*
 * Builds a panel from a config tree node: a header with the node's title and, when the node gives
 * any attribute elements, a DataElementPane of them. Any property change event rebuilds the whole
 * panel from the node.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import oracle.oc4j.admin.deploy.spi.xml.ConfigTreeNode;

/**
 * The properties of a config tree node's bean, one row each with its value, an edit button and a
 * doc button. It listens to the bean and shows the values again when one changes.
 */
public class ConfigPropertiesPanel extends JPanel implements PropertyChangeListener
{
  private ConfigTreeNode node_;
  private boolean editable_;

  public ConfigPropertiesPanel(ConfigTreeNode node, boolean editable)
  {
    super(new BorderLayout());
    node_ = node;
    editable_ = editable;
    setBackground(Deployer.ViewBackgroundColor);
    build();
  }

  private void build()
  {
    // build runs again on every change, so old children are removed first or headers and panes
    // would stack up.
    removeAll();
    add(GuiUtil.createHeaderLabel(node_.viewHeaderString()), BorderLayout.NORTH);
    DataEntryElement[] elements = node_.fetchAttributeElements();
    if (elements != null && elements.length > 0)
    {
      // When not editable, the same array is cast to DataElement[] so that the
      // DataElementPane(DataElement[]) constructor is chosen instead of the entry one.
      DataElementPane pane = editable_ ? new DataElementPane(elements)
                                       : new DataElementPane((DataElement[])elements);
      add(pane, BorderLayout.CENTER);
    }
  }

  public void propertyChange(PropertyChangeEvent event)
  {
    build();
    // Components were replaced after layout, so revalidate and repaint are needed to show them.
    revalidate();
    repaint();
  }
}
