/*
 * A tabbed pane with three scroll panes, for a node's properties, the XML it writes and its
 * documentation, which callers fill through the getters.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import oracle.oc4j.admin.deploy.gui.Deployer;

/**
 * The view of a config tree node: its properties, the XML it writes and its documentation, one
 * tab each.
 */
public class ConfigMappingsPane extends JTabbedPane
{
  private JScrollPane _viewPanel = new JScrollPane();
  private JScrollPane _xmlPanel = new JScrollPane();
  private JScrollPane _docPanel = new JScrollPane();

  public ConfigMappingsPane()
  {
    setBackground(Deployer.TreeBackgroundColor);
    // The tabs are added in a fixed order, so Properties is index 0, XML index 1 and Documentation
    // index 2.
    addTab("Properties", _viewPanel);
    addTab("XML", _xmlPanel);
    addTab("Documentation", _docPanel);
  }

  public JScrollPane getViewPanel()
  {
    // The pane is returned itself, so callers set its viewport content directly.
    return _viewPanel;
  }

  public JScrollPane getXmlPanel()
  {
    return _xmlPanel;
  }

  public JScrollPane getDocPanel()
  {
    return _docPanel;
  }
}
