package oracle.security.jazn.spi.ldap;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.spi.ldap.util.CacheObject;
import oracle.security.jazn.spi.ldap.util.Cacheable;
import oracle.security.jazn.spi.ldap.util.LRUCache;
import oracle.security.jazn.util.Dbg;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Implements a simple singleton for managing the cache. All components will
 * communicate with this cache manager to obtain/persist objects in the cache.
 *
 * usage: CacheManager cm = CacheManager.getCacheManager(); 
 * cm.registerComponentCache(componentId);
 * Object obj = cm.get(componentId, key); 
 * cm.put(componentId, key, newObj);
 * cm.invalidate(componentId, key);
 * cm.invalidate(componentId);
 */
public final class CacheManager {
   
   /**
    * Initial size of the map of component caches, not of the caches themselves.
    */
   private static int _initialSize = 8;
   
   private static CacheManager _cacheMgr;
   private static HashMap _cacheList;
   private static int _initialCapacity;
   private static float _loadFactor;
   private long _timeout; 
   private long _initialDelay;
   private static PurgeThread _threadCleaner;
   private static final Logger LOGGER = SecurityLogger.getLogger();
   
   private static final Logger getLogger() {
      return LOGGER;
   }
   
   /**
    * Lazily creates the single instance. It is synchronized so concurrent first calls share one
    * instance and start one purge thread.
    */
   public static synchronized CacheManager getCacheManager(){
      if (_cacheMgr == null) {
         _cacheMgr = new CacheManager();
      }
      
      return _cacheMgr;
   }
   
   /**
    * Reads cache settings from the JAZN configuration, falling back to the Env defaults. A value
    * that does not parse throws NumberFormatException out of getCacheManager, leaving _cacheMgr
    * null so the next call tries again.
    */
   private CacheManager(){
    if (Dbg.PERF) 
        System.out.println("Creating singleton CacheManager...");
    final String CACHE_MANAGER = "CacheManager: ";
    
    Object prop = getJAZNProperty(Env.LDAP_CACHE_INITIAL_CAPACITY, Env.LDAP_CACHE_INITIAL_CAPACITY_DEF);
    _initialCapacity = Integer.parseInt((String)prop);
    if (Dbg.PERF) System.out.println(CACHE_MANAGER + "initialCapacity=" + _initialCapacity);
          
      
    prop = getJAZNProperty(Env.LDAP_CACHE_LOAD_FACTOR, Env.LDAP_CACHE_LOAD_FACTOR_DEF);
    _loadFactor = Float.parseFloat((String)prop);
    if (Dbg.PERF) System.out.println("CacheMamager: loadfactor=" + _loadFactor);
    
     prop = getJAZNProperty(Env.LDAP_CACHE_PURGE_INITIAL_DELAY, Env.LDAP_CACHE_PURGE_INITIAL_DELAY_DEF);  
    // Both delays go to Thread.sleep and are therefore milliseconds; 60000 means one minute.
    _initialDelay = Long.parseLong((String)prop);
    if (Dbg.PERF) System.out.println(CACHE_MANAGER + "initialDelay=" + _initialDelay);
	 
    prop = getJAZNProperty(Env.LDAP_CACHE_PURGE_TIMEOUT, Env.LDAP_CACHE_PURGE_TIMEOUT_DEF);       
    _timeout = Long.parseLong((String)prop);  
    if (Dbg.PERF) System.out.println(CACHE_MANAGER + "purge timeout=" +_timeout);
    
    _cacheList = new HashMap(_initialSize);
    
    
    _threadCleaner = new PurgeThread();
    // Daemon, so the purge loop does not keep the JVM running.
    _threadCleaner.setDaemon(true);
    if (Dbg.PERF) System.out.println(CACHE_MANAGER + "start thread cleaner");
    _threadCleaner.start();
  }

  /**
   * Read under doPrivileged, so the lookup uses this class's permissions rather than those of the
   * callers on the stack.
   */
  static final String getJAZNProperty(String name, String defaultValue) {
  	return AccessController.doPrivileged(
  			new GetJAZNConfigPropertyAction(
  					JAZNConfig.getJAZNConfig(),
  					name,
  					defaultValue));
  }

  
  /**
   * Retrieves an object from the cache identified by componentId.
   */
  public Object get(String componentId, Object key) throws JAZNException{
    if (Dbg.PERF) System.out.println("CacheManger.get(componentId,key) " + componentId + "; " + key);
    // An unregistered componentId gives null, the same as a missing key. This method does no
    // expiry check of its own; expired entries are removed by PurgeThread.
    Object m = getCache(componentId);
    CacheObject cacheObj = null;
    
    if(m != null){
        // The lookup holds the cache's own lock, the same one the purge thread holds while
        // scanning.
        synchronized(m){
      	cacheObj = (CacheObject)((LRUCache)m).get(key);
        }
    }

    if (cacheObj != null) {
    	if (Dbg.PERF) System.out.println("CacheManger.get(componentId,key), returning " + cacheObj);
    	return cacheObj.getObject();
    }else
    return null;
  }
  
  /**
   * Persists an object in the cache identified by componentId.
   * registerComponentCache() must be called before using this method.
   */
  public void put(String componentId, Object key, Object val)
    throws JAZNException{
    if (Dbg.PERF) System.out.println("CacheManger.put(componentId,key,val) " + componentId + "; " + key + "; " + val);
    // If componentId was not registered, the value is dropped without error.
    Object m = getCache(componentId);
    // Values are stored wrapped in CacheObject, which get unwraps and the purge thread reads as
    // Cacheable.
    CacheObject wrapper = new CacheObject(val);
    
    if(m != null){
       synchronized(m){
       	  ((LRUCache)m).put(key,wrapper);
       }
    }
  }
  
  /**
    * Check if key is present in cacheId
    *
    * @param componentId Identifies the objects cacheId
    * @param key Unique key identifying the object in the cacheId
    */
   public boolean isPresent(String componentId, Object key){
     if (Dbg.PERF) System.out.println("CacheManger.isPresent(componentId,key) " + componentId + "; " + key);
   
     Object m = getCache(componentId);
     
     if(m != null){
       return ((LRUCache)m).containsKey(key);
     }
    
     return false;
   }
  
  /**
   * Deletes an object in the cache identified by componentId and
   * key
   */
  public void invalidate(String componentId, Object key){
    if (Dbg.PERF) System.out.println("CacheManger.invalidate(componentId,key) " + componentId + "; " + key);
    Object m = getCache(componentId);
    if(m != null){
       synchronized(m){
       ((LRUCache)m).remove(key);
       }
    }
  }
  
  /**
   * Clears all objects in the cache identified by componentId.
   */
  public void invalidate(String componentId){
      if (Dbg.PERF) System.out.println("CacheManger.invalidate(componentId) " + componentId);
      Object m = getCache(componentId);
      if(m != null){
        synchronized(m){
        ((LRUCache)m).clear();
       }
      }
  }
  
  
  /**
   * A second registration of the same componentId keeps the existing cache and its contents.
   */
  public void registerComponentCache(String componentId){
    synchronized(_cacheList){
  	if (_cacheList.containsKey(componentId)) return;
  	
      if (Dbg.PERF) System.out.println("CacheManager.registerComponentCache " + componentId);
      LRUCache lc = new LRUCache(_initialCapacity,_loadFactor);
      _cacheList.put(componentId, lc);
    }
  }

  private Object getCache(String componentId){
    synchronized(_cacheList){
      return _cacheList.get(componentId);
    }
  }
  
  /**
   *  Simple thread cleaner, for now, we will simply check all cache objects
   *  to see which ones are expired.
   *
   *  Note: _timeout should be a fairly long delay, otherwise this would be
   *  exhaustive.
   */  
   private class PurgeThread extends Thread{
      /**
       * Sleeps _initialDelay, then scans every component cache once per _timeout, removing entries
       * whose expired() is true.
       */
      public void run(){
        try{
      	  Thread.sleep(_initialDelay);
     	  while(true){
            try{
            if (Dbg.PERF) System.out.println("PurgeThread Scanning for Expired Objects...");
            //loop through all LRU maps and get cache objects
            Iterator allmaps;
            synchronized(_cacheList){
               allmaps = new ArrayList(_cacheList.values()).iterator();
            }
            for(;allmaps.hasNext();){
               Map map = (Map)allmaps.next();
                 // Holding the cache lock keeps get, put and invalidate out for the whole scan of
                 // that cache.
                 synchronized(map){
                    //for each LRU map, obtain the keys and iterate through all looking for expired data
                    Set keySet = map.keySet();
                    for(Iterator keys = keySet.iterator(); keys.hasNext();){
                       Object key = keys.next();
                       Cacheable value = (Cacheable)map.get(key);
                       
                       if(value.expired()) {
                       	 if (Dbg.PERF) System.out.println("ThreadCleaner Running. Found an Expired Object with key= " + key);  
                         // Removing through the key iterator deletes the mapping without a
                         // ConcurrentModificationException.
                         keys.remove();
                       }
                         
                    } 
                 }   
              }
            
            }
            catch(RuntimeException e){
              getLogger().log(Level.WARNING, e.getMessage(), e);
            }
            Thread.sleep(_timeout);
           }
        }
        catch(Exception e){
        	// An interrupt during sleep ends the loop permanently; no
        	// later purge runs.
        	getLogger().log(Level.FINER,e.getMessage(), e);
        } 
      }
    }     
  }
