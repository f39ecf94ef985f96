/*
 * Connects java.beans property editing to the string config types by exposing their value as text
 * and their allowed values as tags. After register has run, the editor manager returns this editor
 * for every class in TYPES.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.beans.PropertyEditorManager;
import java.beans.PropertyEditorSupport;

/**
 * Property editor of the string-valued config types (StringTypeBase and its subclasses): its text
 * is the value of the type object it holds and its tags are that object's tags. Callers seed the
 * editor with the property's default object before setAsText, which sets the value on that object
 * in place; null text clears the property.
 */
public class StringTypeBaseEditor extends PropertyEditorSupport
{
  /**
   * Only these exact classes get the editor; a new StringTypeBase subclass must be listed here to
   * be edited as text.
   */
  private static final Class[] TYPES = {
    StringType.class, BooleanType.class, IntegerType.class, LongType.class, DoubleType.class,
    AppType.class, OptionNameType.class, DataSourceLocationType.class, JavaMailLocationType.class,
    JmsTopicLocationType.class, DbTableGenType.class, ImplementorType.class, PmModeType.class,
    UserNameType.class, GroupNameType.class, WebSiteType.class };

  /**
   * Registers this editor for every string-valued config type, since the editor manager looks
   * editors up by exact class.
   */
  static void register()
  {
    for (int n = 0; n < TYPES.length; n++)
      PropertyEditorManager.registerEditor(TYPES[n], StringTypeBaseEditor.class);
  }

  /**
   * Null when there is no type object, "" when the object holds no value.
   */
  public String getAsText()
  {
    StringTypeBase type = (StringTypeBase)getValue();
    if (type == null)
      return null;
    return (type.getValue() == null) ? "" : type.getValue();
  }

  /**
   * Throws IllegalArgumentException when there is no type object to set or the text is not a
   * valid value of the type.
   */
  public void setAsText(String text) throws IllegalArgumentException
  {
    if (text == null)
    {
      setValue(null);
      return;
    }
    StringTypeBase type = (StringTypeBase)getValue();
    if (type == null)
      throw new IllegalArgumentException(text);
    type.setValue(text);
    // The held object stays the same after the change, so the event is fired explicitly; setValue
    // is not called on this path.
    firePropertyChange();
  }

  public String[] getTags()
  {
    StringTypeBase type = (StringTypeBase)getValue();
    // Under the PropertyEditor contract, null tags mean the value is edited as free text.
    return (type == null) ? null : type.getTags();
  }
}
