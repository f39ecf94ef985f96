/*
 * Holds a StringTypeBase value that accepts only null, empty text, or text that parses as an int,
 * with "0" as the default. The constructor passes the given default through setValue and wraps a
 * rejection as a ConfigurationException. Only after that check does it record the value as the
 * default.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

/**
 *  The IntegerType class.
 */
public class IntegerType extends StringTypeBase
{
  public final static String DEFAULT_VALUE = "0";

  public IntegerType(ConfigBeanNode parent) throws ConfigurationException
  {
    this(parent, DEFAULT_VALUE);
  }

  public IntegerType(ConfigBeanNode parent, String defaultValue) throws ConfigurationException
  {
    super(parent);
    try
    {
      setValue(defaultValue);
    }
    catch(Throwable t)
    {
      throw new ExtendedConfigurationException(t);
    }
    setDefaultValue(defaultValue);
  }

  public void setValue(String value) throws IllegalArgumentException
  {
    // Null and empty strings are stored without a check; anything else must parse as an int.
    if ((value != null) && (value.length() > 0))
    {
      try
      {
        // Surrounding spaces are trimmed only for the check, and the untrimmed text is what gets
        // stored. Example: " 42" passes, while "4.2" throws IllegalArgumentException.
        Integer.parseInt(value.trim());
      }
      catch (Throwable t) { throw new IllegalArgumentException(t.getMessage()); }
    }
    super.setValue(value);
  }
}
