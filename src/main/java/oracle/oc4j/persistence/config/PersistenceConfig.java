/*
 * Holds the version and the ordered persistence units read from one persistence.xml, together with
 * the module id it was read for; PersistenceUnitInfoXMLFactory fills it and writes it.
 */
package oracle.oc4j.persistence.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The persistence units of one persistence.xml.
 */
public class PersistenceConfig
{
  private final String contextId;
  /**
   * Kept when the file gives no version attribute.
   */
  private String version = "1.0";
  private final List<PersistenceUnitConfig> units = new ArrayList<PersistenceUnitConfig>();

  public PersistenceConfig(String contextId)
  {
    this.contextId = contextId;
  }

  /** @return the id of the module the file belongs to */
  public String getContextId()
  {
    return contextId;
  }

  public String getVersion()
  {
    return version;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  /**
   * Returns the live list; the parser adds units to it directly.
   */
  public List<PersistenceUnitConfig> getPersitenceUnitConfigs()
  {
    return units;
  }
}
