/*
 * Exposes one parsed persistence unit as a config bean with no DOM node of its own. Every getter
 * and setter forwards to the PersistenceUnitConfig given at construction, so changes land in that
 * shared object rather than in fields here.
 */
package oracle.oc4j.admin.deploy.spi.xml.persistence;

import java.util.Properties;

import javax.persistence.spi.PersistenceUnitTransactionType;

import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;
import oracle.oc4j.persistence.config.PersistenceUnitConfig;

/**
 * Represents a single persistence unit.
 */
@SuppressWarnings({"unused"})
public class PersistenceUnitType extends ConfigBeanNode {

    private PersistenceUnitConfig unitConfig;

    // Uses the two-argument parent constructor, so no node is attached; config is stored without a
    // null check, and every method dereferences it.
    public PersistenceUnitType(ConfigBeanNode parent,
        PersistenceUnitConfig config) {
        super(null,parent);
        this.unitConfig = config;
    }

    // Copies the list into a new array sized to the list, which is read twice from the config; jar
    // and mapping file names use the same pattern.
    public String[] getManagedClassNames() {
        return unitConfig.getManagedClassNames().toArray(new String[unitConfig.getManagedClassNames().size()]);
    }

    public String getDescription() {
        return unitConfig.getDescription();
    }
    
    public void setDescription(String newDesc) {
        unitConfig.setDescription(newDesc);
    }

    public boolean excludeUnlistedClasses() {
        return unitConfig.excludeUnlistedClasses();
    }

    public String[] getJarFileNames() {
        return unitConfig.getJarFileNames().toArray(new String[unitConfig.getJarFileNames().size()]);
    }

    public String getJtaDataSource() {
        return unitConfig.getJtaDataSource();
    }
    
    public void setJtaDataSource(String jtaDataSource) {
        unitConfig.setJtaDataSource(jtaDataSource);
    }

    public String[] getMappingFileNames() {
        return unitConfig.getMappingFileNames().toArray(new String[unitConfig.getMappingFileNames().size()]);
    }

    public String getPersistenceUnitName() {
        return unitConfig.getPersistenceUnitName();
    }

    public String getNonJtaDataSource() {
        return unitConfig.getNonJtaDataSource();
    }
    
    public void setNonJtaDataSource(String nonJtaDataSource) {
        unitConfig.setNonJtaDataSource(nonJtaDataSource);
    }

    // Returns whatever Properties object the config supplies, without copying it here; addProperty
    // adds entries through the config.
    public Properties getProperties() {
        return unitConfig.getProperties();
    }

    public void addProperty(String key, String value) {
        unitConfig.addProperty(key, value);
    }
    
    public String getPersistenceProviderClassName() {
        return unitConfig.getPersistenceProviderClassName();
    }
    
    public void setPersistenceProviderClassName(String providerName) {
        unitConfig.setPersistenceProviderClassName(providerName);
    }

    // Read-only here: this class has no setter for the transaction type, the unit name or the
    // exclude flag.
    public PersistenceUnitTransactionType getTransactionType() {
        return unitConfig.getTransactionType();
    }
}
