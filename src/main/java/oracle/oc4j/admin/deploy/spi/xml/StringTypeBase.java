package oracle.oc4j.admin.deploy.spi.xml;

import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;

/**
 * Base for string-valued config beans whose value can be limited to a list of tags.
 */
public abstract class StringTypeBase extends ConfigBeanNode
{
  protected String _value = null;
  protected String _defaultValue = "";
  protected String[] _tags = null;
  protected boolean _validateToTags = true;

  public StringTypeBase()
  {
    super(null, (ConfigBeanNode)null);
  }

  public StringTypeBase(ConfigBeanNode parent)
  {
    super(null, parent);
  }

  protected void setDefaultValue(String value)
  {
    _defaultValue = value;
  }

  public String getDefaultValue()
  {
    return _defaultValue;
  }

  public void setTags(String[] tags)
  {
    _tags = tags;
  }

  public String[] getTags()
  {
    return _tags;
  }

  /**
   * Returns the value of this object.
   *
   * @return  The value of this object.
   */
  public String getValue()
  {
    return _value;
  }

  /**
   * Sets the value of this object.  The specified value must be one of the
   * tags specified by the tags of this object.
   *
   * @param value         The value of this object.
   *
   * @exception IllegalArgumentException  Thrown if use illegal value for this 
   *                                      string object .
   */
  public void setValue(String value)
         throws IllegalArgumentException
  {
    // Validate supplied value against supplied tags

    if ((_tags != null) && _validateToTags && (value != null) && value.length() > 0)
    {
      boolean found = false;

      // Check if supplied value matches any of the tags

      for (int n = 0; n < _tags.length; n++)
      {
        if (_tags[n].equals(value))
        {
          found = true;

          break;
        }
      }

      // If no proper value was supplied then raise an exception
      
      if (!found)
      {
        throw new IllegalArgumentException(FormattingResourceBundle.DeploymentMessages.getString("invalidArgumentValue", new String[]{value}));
      }

      // Move supplied tag value to first of list
      
      if (!_tags[0].equals(value))
      {
        for (int i = 1; i < _tags.length; i++)
        {
          if (_tags[i].equals(value))
          {
            String v = _tags[0];
            _tags[0] = value;
            _tags[i] = v;
            break;
          }
        }
      }
    }

    String oldValue = _value;
    _value = value;
    firePropertyChange("value", oldValue, _value);
  }

  /**
   * Returns the default value of this object.
   *
   * @return  The default value of this string object.
   */
  public String defaultValue()
  {
    return _defaultValue;
  }

  public String toString()
  {
    return _value;
  }
}
