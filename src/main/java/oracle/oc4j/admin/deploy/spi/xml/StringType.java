package oracle.oc4j.admin.deploy.spi.xml;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

/**
 *  The StringType class: free text, or one of a list of tags when tags are given.
 */
public class StringType extends StringTypeBase
{
  public StringType(ConfigBeanNode parent) throws ConfigurationException
  {
    this(parent, null, null);
  }

  public StringType(ConfigBeanNode parent, String defaultValue) throws ConfigurationException
  {
    this(parent, null, defaultValue);
  }

  public StringType(ConfigBeanNode parent, String[] tags, String defaultValue)
    throws ConfigurationException
  {
    super(parent);
    setTags(tags);
    try
    {
      setValue(defaultValue);
    }
    catch(Throwable t)
    {
      throw new ExtendedConfigurationException(t);
    }
    setDefaultValue(defaultValue == null ? "" : defaultValue);
  }
}
