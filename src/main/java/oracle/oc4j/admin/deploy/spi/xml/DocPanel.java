/*
 * Builds a read-only, word-wrapped text view of a config bean's documentation. It shows the
 * element's own text, or a fallback naming its xpath, followed by one paragraph for each bean
 * property that has documentation.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.BorderLayout;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Shows the documentation of a config bean's element and of each of its properties.
 */
public class DocPanel extends JPanel
{
  /**
   * Any failure of the bean introspection is passed to the caller, since the constructor declares
   * Exception.
   */
  public DocPanel(ConfigBeanNode bean) throws Exception
  {
    super(new BorderLayout());
    StringBuffer text = new StringBuffer();
    String doc = bean.getDoc();
    // When no documentation exists, the bean's xpath is named instead; for a repository bean that
    // gives "No documentation is available for repository.".
    text.append(doc == null ? "No documentation is available for " + bean.getXpath() + "." : doc);
    text.append("\n");

    // Only the properties declared below ConfigBeanNode are the element's own.
    BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass(), ConfigBeanNode.class);
    PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
    for (int n = 0; n < descriptors.length; n++)
    {
      String propertyDoc = bean.getPropertyDoc(descriptors[n].getName());
      // Properties without documentation are skipped, so a bean with none shows only the element
      // text.
      if (propertyDoc != null)
        text.append("\n").append(descriptors[n].getName()).append(": ").append(propertyDoc).append("\n");
    }

    JTextArea area = new JTextArea(text.toString());
    area.setEditable(false);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    // The text area is not opaque, so the panel's background shows through it.
    area.setOpaque(false);
    add(area, BorderLayout.CENTER);
  }
}
