package oracle.security.jazn.spi.ldap.util;

import java.security.AccessController;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.util.Env;

/**
 * A wrapper around cached objects to maintain validity information 
 */
public class CacheObject implements Cacheable {
    // the default purge timeout for JAZN cache objects, in milliseconds
    private static long _defaultTTL;  
 
    // the time to live for this object, in milliseconds
    private long _ttl;
     // the object being cached
    private Object	_obj;
    // time of creation
    private long	_createTime;
   
    /**
     * utility function for reading a JAZN configuration property
     */
    static final String getJAZNProperty(String name, String defaultValue) {
	// Runs with the caller's stack privileges suppressed, so reading the property does not depend
	// on the permissions of code further up the stack.
	return AccessController.doPrivileged(new GetJAZNConfigPropertyAction(JAZNConfig.getJAZNConfig(), name, defaultValue));
    }


    static {
	String t = getJAZNProperty(Env.LDAP_CACHE_PURGE_TIMEOUT, 
				   Env.LDAP_CACHE_PURGE_TIMEOUT_DEF);
	// A non-numeric timeout makes parseLong throw inside the static initializer, so the class then
	// fails to load.
	_defaultTTL =  Long.parseLong(t);
    }


    /**
     * Constructor with the default time to live
     */
    public CacheObject(Object obj) {
	this(obj, _defaultTTL);	
    }

    /**
     * Constructor with specific time to live
     */
    public CacheObject(Object obj, long ttl) {
	_obj = obj;
	_ttl = ttl;
	_createTime = System.currentTimeMillis();
    }

    /**
     * Retrieve the object back from this wrapper
     */
    public Object getObject() {
	return _obj;
    }

    /**
     * Method defined in interface Cacheable that can be used to 
     * determine if the cache object has expired
     *
     */
    public boolean expired() {
	// Expires only once elapsed time strictly exceeds the TTL. With a TTL of 60000 it is still
	// valid at 60000 ms and expired at 60001 ms. A negative TTL is expired at once.
	return (_ttl < (System.currentTimeMillis() - _createTime)); 
    }

    public String toString() {
	if(_obj != null) {
	    return _obj.toString();
	} else {
	    return "<null reference>";
	}
    }
}
