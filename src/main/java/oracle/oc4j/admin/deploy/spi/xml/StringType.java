/*
 * Holds a string value with an optional tag list, so one class serves both free-text and
 * enumerated fields.
 */
package oracle.oc4j.admin.deploy.spi.xml;

/**
 *  The StringType class: free text, or one of a list of tags when tags are given. A default that
 *  is not one of the tags throws IllegalArgumentException.
 */
public class StringType extends StringTypeBase
{
  public StringType(ConfigBeanNode parent)
  {
    this(parent, null, null);
  }

  public StringType(ConfigBeanNode parent, String defaultValue)
  {
    this(parent, null, defaultValue);
  }

  public StringType(ConfigBeanNode parent, String[] tags, String defaultValue)
  {
    super(parent);
    setTags(tags);
    setValue(defaultValue);
    // The current value may be null, but the stored default never is: a null default is kept as
    // "".
    setDefaultValue(defaultValue == null ? "" : defaultValue);
  }

  /**
   * Sets the xpath the value is found under, for a value kept as its own element (role-name).
   */
  public void putXpath(String xpath)
  {
    setXpath(xpath);
  }
}
