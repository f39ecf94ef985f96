/*
 * Wraps a string value that must parse as a long, rejecting any other text before it reaches the
 * base class; the default is "0".
 */
package oracle.oc4j.admin.deploy.spi.xml;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

/**
 *  The LongType class.
 */
public class LongType extends StringTypeBase
{
  public final static String DEFAULT_VALUE = "0";

  public LongType(ConfigBeanNode parent) throws ConfigurationException
  {
    this(parent, DEFAULT_VALUE);
  }

  public LongType(ConfigBeanNode parent, String defaultValue) throws ConfigurationException
  {
    super(parent);
    // Both constructors send the starting value through setValue, so a default that does not parse
    // makes construction fail with an ExtendedConfigurationException.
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
    // Null and empty strings are stored without a check; anything else must parse as a long.
    if ((value != null) && (value.length() > 0))
    {
      try
      {
        // Only whether the parse succeeds matters; the trimmed text is checked but the untrimmed
        // value is stored, so " 7 " passes and is kept as given.
        Long.parseLong(value.trim());
      }
      catch (Throwable t) { throw new IllegalArgumentException(t.getMessage()); }
    }
    super.setValue(value);
  }
}
