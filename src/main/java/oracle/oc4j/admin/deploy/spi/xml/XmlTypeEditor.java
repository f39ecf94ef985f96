package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;

/**
 * A simple xml property editor for config bean node.  This editor
 * can be used by config bean node classes to display their
 * corresponding xml blocks.
 */
public class XmlTypeEditor extends PropertyEditorSupport
{
  // Logging
  private static Logger logger_ = TraceLogger.getLogger(XmlTypeEditor.class);


  /**
   * Returns the current value of this property in String form.
   *
   * @return the current value of the property, as a String.
   */
  public String getAsText()
  {
    // Returns a single space rather than xml; the content is shown only through the custom editor
    // panel.
    return " ";
  }


  /**
   * Sets the property value by parsing a given string. Does nothing
   * for this editor.
   *
   * @param text  The string representation of the value.
   */
  public void setAsText(String text)
  {
  }


  /**
   * Determines whether this property editor supports a custom
   * editor.
   *
   * @return true if the propertyEditor can provide a custom editor
   */
  public boolean supportsCustomEditor()
  {
    return true;
  }


  /**
   * Returns a panel displaying the xml of the current value.
   *
   * @return A java.awt.Component showing the xml, or null if it
   *         could not be created.
   */
  public Component getCustomEditor()
  {
    try
    {
      // The panel renders during construction from getValue(), which must hold an XmlType. A
      // failure there is logged and null is returned.
      return new XmlTypePanel(this);
    }

    catch(Exception ex)
    {
      if (logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, ex.getMessage(), ex);
      return null;
    }
  }
}
