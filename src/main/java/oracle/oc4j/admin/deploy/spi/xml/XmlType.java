package oracle.oc4j.admin.deploy.spi.xml;

/**
 * A simple class holding the source config bean node whose xml is shown.
 */
public class XmlType
{
  // Holds string representation of bean, used by editor.
  private String _value = "";

  // Holds reference to source "config bean node"
  private ConfigBeanNode _source = null;


  /**
   * Constructs xml object for the specified source bean.
   *
   * @param source  source bean node.
   */
  public XmlType(ConfigBeanNode source)
  {
    // XmlTypePanel reads this source to generate the xml it displays, so a panel built on this
    // object needs a non-null source.
    _source = source;
  }


  /**
   * Returns config bean.
   *
   * @return config bean.
   */
  public ConfigBeanNode getSource()
  {
    return _source;
  }


  /**
   * Returns string representation of xml.
   *
   * @return string representation of xml.
   */
  public String getValue()
  {
    return _value;
  }


  /**
   * Returns string representation of xml.
   *
   * @return string representation of xml.
   */
  public String toString()
  {
    return _value;
  }
}
