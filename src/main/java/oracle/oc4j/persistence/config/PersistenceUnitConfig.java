/*
 * Mutable holder for one persistence unit. The name and transaction type are fixed at
 * construction, and the single-valued settings have setters. List and property values are filled
 * by adding to the live collections the getters return. PersistenceUnitInfoXMLFactory builds it
 * while parsing and reads it back when writing, omitting whatever is null.
 */
package oracle.oc4j.persistence.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.persistence.spi.PersistenceUnitTransactionType;

/**
 * One persistence-unit of persistence.xml.
 */
public class PersistenceUnitConfig
{
  private final String persistenceUnitName;
  /**
   * A null value means unset, and the writer then omits the transaction-type attribute.
   */
  private PersistenceUnitTransactionType transactionType;
  /**
   * Single-valued strings stay null until set, and null ones are not written.
   */
  private String description;
  private String persistenceProviderClassName;
  private String jtaDataSource;
  private String nonJtaDataSource;
  /**
   * The lists keep document order and allow duplicates.
   */
  private final List<String> mappingFileNames = new ArrayList<String>();
  private final List<String> jarFileNames = new ArrayList<String>();
  private final List<String> managedClassNames = new ArrayList<String>();
  /**
   * Defaults to false, and only true is written back.
   */
  private boolean excludeUnlistedClasses;
  private final Properties properties = new Properties();

  /** @param transactionType null when the unit does not say */
  public PersistenceUnitConfig(String persistenceUnitName, PersistenceUnitTransactionType transactionType)
  {
    this.persistenceUnitName = persistenceUnitName;
    this.transactionType = transactionType;
  }

  public String getPersistenceUnitName()
  {
    return persistenceUnitName;
  }

  public PersistenceUnitTransactionType getTransactionType()
  {
    return transactionType;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getPersistenceProviderClassName()
  {
    return persistenceProviderClassName;
  }

  public void setPersistenceProviderClassName(String persistenceProviderClassName)
  {
    this.persistenceProviderClassName = persistenceProviderClassName;
  }

  public String getJtaDataSource()
  {
    return jtaDataSource;
  }

  public void setJtaDataSource(String jtaDataSource)
  {
    this.jtaDataSource = jtaDataSource;
  }

  public String getNonJtaDataSource()
  {
    return nonJtaDataSource;
  }

  public void setNonJtaDataSource(String nonJtaDataSource)
  {
    this.nonJtaDataSource = nonJtaDataSource;
  }

  public List<String> getMappingFileNames()
  {
    return mappingFileNames;
  }

  public List<String> getJarFileNames()
  {
    return jarFileNames;
  }

  public List<String> getManagedClassNames()
  {
    return managedClassNames;
  }

  public boolean excludeUnlistedClasses()
  {
    return excludeUnlistedClasses;
  }

  public void setExcludeUnlistedClasses(boolean exclude)
  {
    excludeUnlistedClasses = exclude;
  }

  public Properties getProperties()
  {
    return properties;
  }

  /**
   * Properties.setProperty replaces an earlier value for the same key and throws
   * NullPointerException on a null key or value.
   */
  public void addProperty(String key, String value)
  {
    properties.setProperty(key, value);
  }
}
