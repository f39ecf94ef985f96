/*
 * Shows a server tree node's deployment descriptors as read-only text, one tab per descriptor.
 * Subclasses supply the texts, and any text that is null gets no tab. The view is built on the
 * first request and cached through setcomponent.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * A node of the server tree whose view shows the deployment descriptors it was read with, one tab
 * per descriptor.
 */
public abstract class DescriptorNode extends ViewableJTreeNodeSupport
{
  /** The text of the standard deployment descriptor, or null. */
  public abstract String retrieveStandardDescriptor();

  /** The text of the OC4J specific deployment descriptor, or null. */
  public abstract String retrieveOracleDescriptor();

  /**
   * By default there are no web services descriptors, so those two tabs are left out unless a
   * subclass overrides these methods.
   */
  public String retrieveStandardWSDescriptor()
  {
    return null;
  }

  public String retrieveOracleWSDescriptor()
  {
    return null;
  }

  public JComponent viewComponent() throws CreationException
  {
    // Built only once; later calls return the cached panel, so the descriptors are read just the
    // first time.
    if (getcomponent() == null)
    {
      JPanel pane = new JPanel(new BorderLayout());
      pane.setBackground(Deployer.ViewBackgroundColor);
      pane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 4));
      pane.add(GuiUtil.createHeaderLabel(viewHeaderString()), BorderLayout.NORTH);

      JTabbedPane tabs = new JTabbedPane();
      addTab(tabs, "Standard Descriptor", retrieveStandardDescriptor());
      addTab(tabs, "OC4J Descriptor", retrieveOracleDescriptor());
      addTab(tabs, "Standard Web Services Descriptor", retrieveStandardWSDescriptor());
      addTab(tabs, "OC4J Web Services Descriptor", retrieveOracleWSDescriptor());
      pane.add(tabs, BorderLayout.CENTER);
      setcomponent(pane);
    }
    return getcomponent();
  }

  private static void addTab(JTabbedPane tabs, String title, String text)
  {
    // A node with only a standard descriptor shows a single tab.
    if (text == null)
      return;
    JTextArea area = new JTextArea(text);
    area.setEditable(false);
    area.setFont(new Font("Monospaced", Font.PLAIN, 12));
    // Puts the caret at the start so the view opens at the top of the text, not at its end.
    area.setCaretPosition(0);
    tabs.addTab(title, new JScrollPane(area));
  }
}
