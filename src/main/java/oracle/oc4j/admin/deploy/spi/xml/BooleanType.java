/*
 * A string config value restricted to the tags "true" and "false", which starts out at, and
 * records as its default, either "false" or a given value.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

/**
 *  The BooleanType class: "true" or "false".
 */
public class BooleanType extends StringTypeBase
{
  public final static String DEFAULT_VALUE = "false";

  public BooleanType(ConfigBeanNode parent) throws ConfigurationException
  {
    this(parent, DEFAULT_VALUE);
  }

  public BooleanType(ConfigBeanNode parent, String defaultValue) throws ConfigurationException
  {
    super(parent);
    // The allowed tags are installed before the first setValue, so that the initial value is set
    // while the true/false tags are already in place.
    setTags(new String[] { "true", "false" });
    try
    {
      setValue(defaultValue);
    }
    catch(Throwable t)
    {
      // Any Throwable from setValue, including Errors, is wrapped so the constructor only declares
      // ConfigurationException.
      throw new ExtendedConfigurationException(t);
    }
    // The default is recorded only after setValue succeeded, so a rejected value never becomes the
    // default.
    setDefaultValue(defaultValue);
  }
}
