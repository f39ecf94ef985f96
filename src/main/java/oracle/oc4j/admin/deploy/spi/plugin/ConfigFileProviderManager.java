package oracle.oc4j.admin.deploy.spi.plugin;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Singleton registry that maps each provider's file name to that provider. A provider for
 * "composite.xml" is kept in its own single slot instead of the map.
 */
public class ConfigFileProviderManager {
    private Map<String,ConfigFileProvider> configFileProviders;
    private ConfigFileProvider scaConfigFileProvider;

    private static ConfigFileProviderManager instance = null;


    /**
     * Returns the default ConfigFileProviderManager instance.
     */
    public static synchronized ConfigFileProviderManager getInstance() {
        // Built once under the class lock. Every provider from ServiceLoader is registered
        // before the instance is published. If two providers share a file name, this throws and
        // instance stays null, so the next call tries again.
        if (instance == null) {
            ConfigFileProviderManager mgr = new ConfigFileProviderManager();
            Iterator iter = ServiceLoader.load(ConfigFileProvider.class).iterator();

            while (iter.hasNext()) {
                ConfigFileProvider cfp = (ConfigFileProvider) iter.next();
                
                mgr.registerConfigFileProvider(cfp);
            }
            
            instance = mgr;
        }
        
        return instance;
    }

    private ConfigFileProviderManager() {
        configFileProviders = new HashMap<String,ConfigFileProvider>();
        scaConfigFileProvider = null;
    }
    
    /**
     * Register the given configfile provider with this manager.
     * 
     * @param provider
     */
    public void registerConfigFileProvider(ConfigFileProvider provider) {
        String filename = provider.getFilename();
        
        // A later composite.xml provider replaces an earlier one with no error. That provider is
        // never part of getConfigFileProviders.
        if ("composite.xml".equals(filename)) {
            scaConfigFileProvider = provider;
        } else {
            if (configFileProviders.containsKey(filename)) {
                throw new ExtendedRuntimeException("Duplicate ConfigFileProviders for filename: '" + filename + "'.  Providers are " +
                                                   provider.getClass().getName() + " and " + 
                                                   configFileProviders.get(filename).getClass().getName());
            }
            
            configFileProviders.put(filename, provider);
        }
    }
    
    /**
     * Returns the map's values view rather than a copy.
     */
    public Collection<ConfigFileProvider> getConfigFileProviders() {
        return configFileProviders.values();
    }
    
    /**
     * Returns null when no provider is registered for the name.
     */
    public ConfigFileProvider getConfigFileProvider(String filename) {
        if ("composite.xml".equals(filename)) {
            return scaConfigFileProvider;
        } else {
            return configFileProviders.get(filename);
        }
    }
}
