/*
 * Connects an edited bean property to its bean. isDataValid checks entered text with the property
 * editor and then with the bean. dataChange converts the new value through the same editor and
 * calls the property's setter by reflection. The editor is reused for every value, and conversion
 * relies on calling setAsText and then getValue.
 */
package oracle.oc4j.admin.deploy.gui;

import java.beans.PropertyEditor;
import java.lang.reflect.Method;

/**
 * Writes the values entered for a bean property back to the bean. The text entered is turned
 * into the property's type by the property editor, and the bean may refuse a value through
 * {@link PropertyValidator#validatePropertyValue}.
 */
public class PropertyDataChangeListener implements DataChangeListener
{
  private PropertyValidator bean_;
  private Method writeMethod_;
  private PropertyEditor editor_;

  public PropertyDataChangeListener(PropertyValidator bean, Method writeMethod,
                                    PropertyEditor editor)
  {
    bean_ = bean;
    writeMethod_ = writeMethod;
    editor_ = editor;
  }

  public boolean isDataValid(String name, Object value)
  {
    try
    {
      // An editor refuses text it cannot parse with an IllegalArgumentException.
      if (value != null)
        editor_.setAsText(value.toString());
    }
    catch (IllegalArgumentException ex)
    {
      return false;
    }
    // Reached only when the editor accepted the text.
    return bean_.validatePropertyValue(name, value);
  }

  public void dataChange(DataChangeEvent event)
  {
    // A read-only property has no write method.
    if (writeMethod_ == null)
      return;
    try
    {
      // A null new value is written as null. For a primitive property the reflective call rejects
      // it, and the catch below reports the error.
      Object value = null;
      if (event.getNewValue() != null)
      {
        // setAsText stores the parsed value in the editor, and getValue reads it back, so these
        // two calls must stay together and in this order.
        editor_.setAsText(event.getNewValue().toString());
        value = editor_.getValue();
      }
      writeMethod_.invoke(bean_, new Object[] { value });
    }
    catch (Exception ex)
    {
      // Any failure, from the editor or from the setter, is reported to the user and the bean
      // keeps its previous value.
      GuiUtil.errDialog("Error setting " + event.getName() + ": " + ex.getMessage());
      ex.printStackTrace();
    }
  }
}
