/*
 * Keeps an in-memory map from application name to an ordered list of JAAS login module entries,
 * and serves them through the standard Configuration lookup. Reads return new
 * AppConfigurationEntry objects rebuilt from the stored ones, so callers never hold the stored
 * list. Each mutation validates option values, changes the list while holding that list's lock,
 * and then calls conditionalPersist, which either persists through the provider or marks it dirty,
 * depending on the configured persistence mode. Removals also run syncApplicationEntries, so an
 * application whose list becomes empty drops out of the map. Subclasses fill the map and may
 * override refresh to reload it.
 */
package oracle.security.jazn.login;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNObjectExistsException;
import oracle.security.jazn.JAZNObjectNotFoundException;
import oracle.security.jazn.spi.JAZNProvider;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Defines an abstract class that provides programmatic interface to a
 * login module manager.
 */
public abstract class LoginModuleManager extends Configuration
{
   /**
    * Here we store 
    * Map<String app_name, ArrayList(AppConfigurationEntry)>
    * where ArrayList is never null
    */
    protected HashMap _appConfigEntries = new HashMap();

    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger()
    {
        return LOGGER;
    }

    /** 
     * Protected constructor to be used by subclasses
     */
    protected LoginModuleManager() {}

    /**
     * JAAS lookup entry point. An unmapped name returns null, except the admin tool class name,
     * which gets one REQUIRED RealmLoginModule entry with empty options so the tool can log in
     * with nothing configured. Mapped names delegate to getApplicationConfigurationEntry, which
     * returns copies.
     */
    public AppConfigurationEntry[] getAppConfigurationEntry(String name)
    {
        // the admin tool falls back to the realm login module
        final String ADMINTOOL ="oracle.security.jazn.tools.Admintool";
        
        ArrayList appConfigEntries = (ArrayList) _appConfigEntries.get(name);
        
        if (appConfigEntries == null)
        {
            // A null name with no mapping reaches name.equals and throws NullPointerException.
            if (name.equals(ADMINTOOL))
            {
                if (getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER,"No Loginmodules configured for "+ADMINTOOL);
                }

                // The fallback array is built anew on each call, so changes a caller makes to it
                // never carry over to later lookups.
                AppConfigurationEntry[] adminToolAppConfigEntry ={new AppConfigurationEntry("oracle.security.jazn.login.module.RealmLoginModule",
                                                                                            AppConfigurationEntry.LoginModuleControlFlag.REQUIRED,
                                                                                            new HashMap())};
                return adminToolAppConfigEntry;
            }
            else
                return null;
        }
        else
            return getApplicationConfigurationEntry(name);
    }

    /**
     * @return a configuration or null if not found
     */
    public AppConfigurationEntry[] getApplicationConfigurationEntry(String appName)
    {
        // Returns null only when the application is absent; an empty list yields a zero-length
        // array, which syncApplicationEntries relies on.
        ArrayList appConfigEntries = (ArrayList) _appConfigEntries.get(appName);
        if (appConfigEntries == null) return null;
        
        AppConfigurationEntry[] applicationConfigurationEntry = 
                new AppConfigurationEntry[appConfigEntries.size()];
        
        // Each element is rebuilt with the same module name, flag and options, so replacing array
        // slots leaves the stored list untouched.
        for (int i = 0; i < appConfigEntries.size(); i ++) {
            AppConfigurationEntry e = (AppConfigurationEntry) appConfigEntries.get(i);
            applicationConfigurationEntry[i]
                    = new AppConfigurationEntry(e.getLoginModuleName(),
                    e.getControlFlag(), e.getOptions());
        }
        return applicationConfigurationEntry;
    }

    /**
     * Returns the first entry whose login module name equals the argument, or null when either the
     * application or the module is missing. A null loginmodule never matches, so it also gives
     * null.
     */
    public AppConfigurationEntry getAppConfigurationEntry(String appName,
            String loginmodule)
    {
        AppConfigurationEntry[] appConfigEntries
                = getApplicationConfigurationEntry(appName);
        if (appConfigEntries == null) return null;
        AppConfigurationEntry appConfigurationEntry = null;
        for (int i = 0; i < appConfigEntries.length; i ++) {
            AppConfigurationEntry e = appConfigEntries[i];
            if (e.getLoginModuleName().equals(loginmodule)) {
                appConfigurationEntry
                        = new AppConfigurationEntry(e.getLoginModuleName(),
                        e.getControlFlag(), e.getOptions());
                break;
            }
        }
        return appConfigurationEntry;
    }
    /**
     * @return ArrayList of Strings
     */
    public ArrayList getApplicationNames()
    {
        // Copies the keys into a new list, so a caller such as syncApplicationEntries can remove
        // applications while looping without disturbing the map's live key set.
        ArrayList appNames = new ArrayList();
        Set appNamesSet = _appConfigEntries.keySet();
        Iterator appNameIter = appNamesSet.iterator();
        while (appNameIter.hasNext()) {
            appNames.add((String) appNameIter.next());
        }
        return appNames;
    }

    /**
     * Reload Configuration.
     * Subclasses should overrride this method to implement refresh the
     * configuration info from external storage
     */
    public void refresh() {}

    /**
     * Add an application configuration entry
     */
    public void addAppConfigurationEntry(String appName,
        AppConfigurationEntry newAppConfigEntry)
            throws JAZNException
    {
        // Validation runs before any lookup, so a blank option value throws
        // IllegalArgumentException and leaves the map unchanged.
        validateAppConfigurationEntry(newAppConfigEntry);

        ArrayList appConfigEntries
                = (ArrayList) _appConfigEntries.get(appName);
        if (appConfigEntries != null) {
            // Duplicate detection uses the entry's own equals through ArrayList.contains; a match
            // throws JAZNObjectExistsException and nothing is added.
            if (appConfigEntries.contains(newAppConfigEntry))
                throw new JAZNObjectExistsException();
            // The list's monitor is held while adding and persisting; conditionalPersist then
            // takes this manager's monitor, so the lock order is list first, manager second.
            synchronized(appConfigEntries) {
                appConfigEntries.add(newAppConfigEntry);
                conditionalPersist();
            }
        } else {
            // First entry for a new application: a fresh one-element list is put into the map,
            // which keeps the rule that stored lists are never null.
            ArrayList newList = new ArrayList();
            newList.add(newAppConfigEntry);
            _appConfigEntries.put(appName, newList);
            conditionalPersist();
        }
    }


    /**
     * Add an application configuration entry
     */
    private void addAppConfigurationEntry(String appName, String loginmodulename,
            AppConfigurationEntry.LoginModuleControlFlag controlFlag, Map options)
            throws JAZNException
    {
        // Same path as the public add, but the entry is built from its parts first.
        AppConfigurationEntry newAppConfigEntry
                = new AppConfigurationEntry(loginmodulename, controlFlag, options);

        validateAppConfigurationEntry(newAppConfigEntry);

        ArrayList appConfigEntries
                = (ArrayList)_appConfigEntries.get(appName);
        if (appConfigEntries != null) {
            if (appConfigEntries.contains(newAppConfigEntry))
                throw new JAZNObjectExistsException();
            synchronized(appConfigEntries) {
                appConfigEntries.add(newAppConfigEntry);
                conditionalPersist();
            }
        } else {
            ArrayList newList = new ArrayList();
            newList.add(newAppConfigEntry);
            _appConfigEntries.put(appName, newList);
            conditionalPersist();
        }
    }

    /**
     * Insert an application configuration entry
     * at a specific location in the array
     */
    private void insertAppConfigurationEntry(String appName,
                                             String loginmodulename,
                                             AppConfigurationEntry.LoginModuleControlFlag controlFlag,
                                             Map options,
                                             int index)
        throws JAZNException
   {
       // Only acts on an existing application; for an unknown name it returns without change or
       // error. ArrayList.add accepts indexes 0 to size, so with two entries, index 2 appends and
       // index 3 throws IndexOutOfBoundsException.
       ArrayList appConfigEntries
                = (ArrayList) _appConfigEntries.get(appName);
       AppConfigurationEntry newAppConfigEntry
                = new AppConfigurationEntry(loginmodulename, controlFlag, options);
       validateAppConfigurationEntry(newAppConfigEntry);

      if (appConfigEntries != null) {
          if (appConfigEntries.contains(newAppConfigEntry))
              throw new JAZNObjectExistsException();
          synchronized(appConfigEntries) {
              appConfigEntries.add(index, newAppConfigEntry);
              conditionalPersist();
          }
      }

    }

    /**
     * Updates an existing application config entry
     * @param appName String
     * @param loginmodulename String
     * @param controlFlag LoginModuleControlFlag
     * @param options Map
     * @throws JAZNException if the entry is not found or persisting the update fails
     */
    public void updateAppConfigurationEntry(String appName,
        String loginmodulename, AppConfigurationEntry.LoginModuleControlFlag controlFlag,
        Map options)
        throws JAZNException
    {
        // Replaces the first entry whose module name matches, at the same position, so the
        // stacking order is preserved. For example, with [A, B, C], updating B removes index 1 and
        // re-adds at 1, giving [A, B', C]. An unknown application or module throws
        // JAZNObjectNotFoundException.
        AppConfigurationEntry appConfigEntry = null;
        ArrayList appConfigEntries = (ArrayList) _appConfigEntries.get(appName);
        if (appConfigEntries != null)
        {
            int removeIdx = -1;       
            for (int i = 0; i < appConfigEntries.size(); i ++)
            {
                appConfigEntry = (AppConfigurationEntry) appConfigEntries.get(i);
                if (appConfigEntry.getLoginModuleName().equals(loginmodulename))
                {
                    if (getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER, "match found index="+i);
                    }
                    removeIdx = i;
                    break;
                }                
            }
            
            if (removeIdx != -1)
            {
                AppConfigurationEntry newAppConfigEntry
                    = new AppConfigurationEntry(loginmodulename, controlFlag, options);
                
                // Validation happens before the lock is taken, so an invalid replacement leaves
                // the old entry in place.
                validateAppConfigurationEntry(newAppConfigEntry);
                synchronized(appConfigEntries)
                {
                    appConfigEntries.remove(removeIdx);
                    appConfigEntries.add(removeIdx, newAppConfigEntry);
                    conditionalPersist();
                }
            }
            else
            {
                throw new JAZNObjectNotFoundException();  
              }        
        }
        else
        {
            throw new JAZNObjectNotFoundException();
        }    
    }

    /**
     * Remove the matching entry (by content matching)
     */
    private void removeAppConfigurationEntry(String appName,
                                             String loginmodulename,
                                             AppConfigurationEntry.LoginModuleControlFlag controlFlag,
                                             Map options)
   
        throws JAZNException
    {

    ArrayList appConfigEntries
                = (ArrayList)_appConfigEntries.get(appName);

    if (appConfigEntries != null) {
        // Removal by content: an entry is built from the parts, and the first element equal to it
        // is removed through indexOf.
        AppConfigurationEntry remAppConfigEntry
                = new AppConfigurationEntry(loginmodulename,controlFlag,options);
        validateAppConfigurationEntry(remAppConfigEntry);
        if (!appConfigEntries.contains(remAppConfigEntry))
            throw new JAZNObjectNotFoundException();
        synchronized(appConfigEntries) {
            appConfigEntries.remove(appConfigEntries.indexOf(
                new AppConfigurationEntry(loginmodulename, controlFlag, options)));
            // Drops the application from the map if this removal emptied its list.
            syncApplicationEntries();
            conditionalPersist();
        }
    } else {
        throw new JAZNObjectNotFoundException();
        }
    }

    /**
     * Remove the specified entry by index
     * throws IllegalArgumentException if index is past the end of the list
     */
    private void removeAppConfigurationEntry(String appName, int index)
        throws JAZNException
    {
        ArrayList appConfigEntries
                = (ArrayList)_appConfigEntries.get(appName);
        if (appConfigEntries != null) {
            // An index at or past the end throws IllegalArgumentException. A negative index passes
            // this check, and ArrayList.remove then throws IndexOutOfBoundsException.
            if (appConfigEntries.size() <= index)
                throw new IllegalArgumentException();

            synchronized(appConfigEntries) {
                appConfigEntries.remove(index);
                syncApplicationEntries();
                conditionalPersist();
            }
        } else {
            throw new JAZNObjectNotFoundException();
        }
    }
    
    /**
    Removes the entry for a given application and loginmodule name
    */
    public void removeAppConfigurationEntry(String appName, String loginmodulename)
        throws JAZNException
    {
        if (getLogger().isLoggable(Level.FINER)) {        
            getLogger().log(Level.FINER, "applicationName="+appName+" loginModuleName="+loginmodulename);
        }        
        
        ArrayList appConfigEntries =
            (ArrayList)_appConfigEntries.get(appName);
        
        if (appConfigEntries != null) {
            int removeIdx = -1;
            
            // Only the first entry with this module name is removed; later entries with the same
            // name stay.
            for (int i = 0; i < appConfigEntries.size(); i++)
            {
                AppConfigurationEntry appConfigEntry
                    = (AppConfigurationEntry) appConfigEntries.get(i);
                if (appConfigEntry.getLoginModuleName().equals(loginmodulename))
                {
                    if (getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER, "match found index="+i);
                    }
                    
                    removeIdx = i;
                    break;
                }
            }
            
            if (removeIdx != -1)
            {
                synchronized(appConfigEntries) {
                    appConfigEntries.remove(removeIdx);
                    // When the list is now empty, syncApplicationEntries calls removeApplication,
                    // which runs conditionalPersist itself, so persistence runs once there and
                    // again on the next line.
                    syncApplicationEntries();
                    conditionalPersist();
                }                    
            }
            else
            {
                throw new JAZNObjectNotFoundException();
            }
        } else {
            throw new JAZNObjectNotFoundException();
        }

    }
    
    /** Removes an application with the specified name */
    public void removeApplication(String appName)
        throws JAZNException
    {
       // Locks the map itself. An unknown name throws JAZNObjectNotFoundException before anything
       // is persisted.
       synchronized(_appConfigEntries) {
           Object o = _appConfigEntries.remove(appName);
           if(o == null) throw new JAZNObjectNotFoundException();
           conditionalPersist();
       }
    }

    
    /** Removes applications that have no login modules left */
    private void syncApplicationEntries()
        throws JAZNException
    {
        // Scans every application, not only the one just changed. For example, after the last
        // entry of app1 is removed, its copy array has length 0 and app1 is deleted from the map.
        ArrayList appNames = getApplicationNames();
        for(int i=0; i<appNames.size(); i++)
        {
            String appName = (String)appNames.get(i);
            AppConfigurationEntry[] result =
                getApplicationConfigurationEntry(appName);
            if((result == null) || (result.length == 0))
            {
                removeApplication(appName);
            }
        }
    }
    
    /**
     * Every option value, after trimming, must be non-empty: " " is rejected, "x" passes, and an
     * empty options map passes. Values are cast to String, so a value of another type throws
     * ClassCastException. The message text comes from the resource bundle.
     */
    private void validateAppConfigurationEntry(AppConfigurationEntry appConfigEntry)
    {
        Map options = appConfigEntry.getOptions();
        Collection values = options.values();
        Iterator iterator = values.iterator();
        while(iterator.hasNext())
        {
            String  value = (String)iterator.next();
            if(value!=null) value = value.trim();
            
            if (value == null || value.equals(""))
                throw new IllegalArgumentException(Misc.getResourceBundle().getString("Invalid loginmodule option value."));
        }
    }
    
    /**
     * At FINE, the string includes the full map and the instance configuration; otherwise it gives
     * only the number of applications.
     */
    public String toString()
    {
        if (getLogger().isLoggable(Level.FINE)) {
            return "[LoginModuleManager: jznCfg="+getJAZNConfig()+
                ", appConfigEntries="+_appConfigEntries+"]";
        }
        
        return "[LoginModuleManager: #entries="+_appConfigEntries.size()+"]";
    }
    

    /**
     * @return returns an instance of JAZN Configuration.
     */
    JAZNConfig getJAZNConfig()
    {
        // Fetched on each call rather than cached, so the provider and the persistence mode always
        // reflect the current instance configuration.
        JAZNConfig jznCfg = JAZNConfig.getOC4JInstanceXMLConfig();
        
        if( getLogger().isLoggable(Level.FINE) )
            getLogger().log(Level.FINE,"JAAS: LoginModuleManager.getJAZNConfig()="+jznCfg);
        
        return jznCfg;
    }    
 

    /**
     * @return returns an instance of JAZN Provider.
     */
    JAZNProvider getJAZNProvider()
    {
        return getJAZNConfig().getJAZNProvider();
    }    
 
    /**
     * Sets the dirty bit true.
     */
    synchronized void setDirtyBit()
    {
        getJAZNProvider().setDirtyBit();
    }

    /**
     * Sets the dirty bit according to the boolean.
     */
    synchronized void setDirtyBit(boolean isDirty)
    {
        getJAZNProvider().setDirtyBit(isDirty);
    }
    
    /**
     * Get the dirty bit.
     */
    synchronized boolean isDirty()
    {
        return getJAZNProvider().isDirty();
    }
 
    synchronized int getPersistenceMode()
    {
        return getJAZNConfig().getPersistenceMode();
    }
 
    synchronized void conditionalPersist()
        throws JAZNException
    {
        // A mode of 2 writes through the provider at once; any other value only sets the dirty bit
        // and leaves the write to a later persist call.
        if(getPersistenceMode() == 2)
            persist();
        else
            setDirtyBit();
    }
    
    synchronized void persist()
        throws JAZNException
    {
        getJAZNProvider().persist();
    }    
    
}
