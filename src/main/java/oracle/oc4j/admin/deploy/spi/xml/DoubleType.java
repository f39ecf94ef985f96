/*
 * Holds a string value that, when non-empty, must parse as a Java double. The constructors
 * validate and store the initial value, then record it as the default.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

/**
 *  The DoubleType class.
 */
public class DoubleType extends StringTypeBase
{
  public final static String DEFAULT_VALUE = "0";

  public DoubleType(ConfigBeanNode parent) throws ConfigurationException
  {
    this(parent, DEFAULT_VALUE);
  }

  public DoubleType(ConfigBeanNode parent, String defaultValue) throws ConfigurationException
  {
    super(parent);
    try
    {
      setValue(defaultValue);
    }
    catch(Throwable t)
    {
      // A rejected initial value surfaces as a checked configuration exception rather than
      // IllegalArgumentException.
      throw new ExtendedConfigurationException(t);
    }
    setDefaultValue(defaultValue);
  }

  public void setValue(String value) throws IllegalArgumentException
   {
    // Null and "" skip the check. For example, "2.5" passes, while "abc" throws before
    // super.setValue, so the stored value stays as it was.
    if ((value != null) && (value.length() > 0))
    {
      try
      {
        Double.parseDouble(value);
      }
      catch (Throwable t) { throw new IllegalArgumentException(t.getMessage()); }
    }
    super.setValue(value);
  }

}
