/*
 * Wraps directory operations against a pool of LDAP contexts chosen by a JAZN configuration, and
 * retries them a bounded number of times when communication fails. Instances are cached one per
 * configuration by getLDAPUtil, and each reads its attempt count and pause length from that
 * configuration when it is built. The basic operations each acquire a context from DirContextPool,
 * make one JNDI call and release the context in a finally block. On a CommunicationException they
 * invalidate the pool, sleep and try again. On top of these sit a recursive subtree delete,
 * application trust and digest checks, and lookups of stored and dynamically computed password
 * verifiers.
 */
package oracle.security.jazn.spi.ldap;

import java.security.AccessController;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.CommunicationException;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import oracle.ldap.util.Property;
import oracle.ldap.util.PropertySet;
import oracle.ldap.util.PropertySetCollection;
import oracle.ldap.util.Util;
import oracle.ldap.util.controls.DynamicVerifierRequestControl;
import oracle.ldap.util.controls.DynamicVerifierResponseControl;
import oracle.ldap.util.jndi.ConnectionUtil;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.util.Dbg;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 *   LDAPUtil
 */

public class LDAPUtil
{

    /**
     * Configuration that selects the context pool for every call below; it is set once in the
     * constructor, where a null argument is replaced by the global configuration.
     */
    private JAZNConfig _config = null;
    /**
     * Number of attempts each retrying operation makes, read from Env.LDAP_CONNECT_MAX_RETRY. A
     * value of zero or less makes the retry loops skip every attempt, so methods such as search
     * return null without contacting the directory.
     */
    private int _maxretry = 0; //= 5 times
    /**
     * Pause in milliseconds between attempts, read from Env.LDAP_CONNECT_SLEEP. With the defaults
     * of 5 attempts and 5000 ms, an unreachable directory is tried at i = 0..4, with a sleep after
     * each of the first four failures. The caller therefore waits about 20 seconds before the last
     * CommunicationException is thrown.
     */
    private int _sleeptime = 0; //= 5000 milliseconds

    /** java logging facility */
    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger() {return LOGGER;}

    /**
     * Builds the instance for one configuration, which every later pool call reaches through
     * getJAZNConfig. Both settings are parsed with Integer, so a non-numeric value raises
     * NumberFormatException here, and getLDAPUtil then caches nothing for that configuration.
     */
    private LDAPUtil(JAZNConfig config)
    {
			 // A null argument falls back to the global configuration, but getLDAPUtil still files
			 // the instance under the null key.
			 if(config==null){
			     _config = JAZNConfig.getJAZNConfig();
				 }
			 else{
				   _config=config;
				 }

       // Both settings are read through getJAZNProperty, so the lookup runs as a privileged
       // action; the string defaults apply when the configuration lacks the property.
       String maxretry = getJAZNProperty(Env.LDAP_CONNECT_MAX_RETRY, "5");
       String sleeptime = getJAZNProperty(Env.LDAP_CONNECT_SLEEP, "5000");
       _maxretry = (new Integer(maxretry)).intValue();
       _sleeptime = (new Integer(sleeptime)).intValue();
    }

    /**
     * Package-visible accessor; each pool call passes this value to DirContextPool.getPool or
     * invalidatePool, so the pool used always follows the configuration fixed at construction.
     */
    JAZNConfig getJAZNConfig() {
    	return _config;
    }

   /**
    * Cache of instances keyed by configuration, relying on JAZNConfig's equals and hashCode.
    * HashMap accepts a null key, so getLDAPUtil(null) is cached as well, and entries are never
    * removed.
    */
   private static HashMap _utilMap = new HashMap();

    /**
     * Returns the cached instance for the configuration, or builds and stores a new one. The
     * method is synchronized on the class, which also guards the plain HashMap, so two threads
     * asking for the same new configuration get the same instance.
     */
    public static synchronized LDAPUtil getLDAPUtil(JAZNConfig config)
    { if(_utilMap.containsKey(config))
         return ((LDAPUtil) _utilMap.get(config));
      else{
           LDAPUtil util = new LDAPUtil(config);
           _utilMap.put(config,util);
           return util;
      }
    }

   /**
    * Creates an entry through a pooled context using the retry pattern shared by the methods
    * below: acquire, call, force the loop to end, release in finally. A JAZNException, such as one
    * from acquiring a context, is logged at FINER and rethrown without retry. Other
    * NamingExceptions pass straight to the caller after the context is released.
    */
   public DirContext createSubcontext(String name, Attributes attrs) throws
       NamingException, JAZNException {

       DirContext dcontext = null;
       DirContext result = null;
       for (int i = 0; i < _maxretry; i++) {
           try {

               dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
               result = dcontext.createSubcontext(name, attrs);
               // Forcing i to _maxretry ends the loop after this successful attempt; the finally
               // block still runs and returns the context to the pool.
               i = _maxretry;

           }
           catch (CommunicationException e) {
               // Nulling the context keeps the finally block from handing the failed context back;
               // the pool for this configuration is invalidated instead before the next attempt.
               dcontext = null;
               DirContextPool.invalidatePool( getJAZNConfig() );
               // On the last attempt the original CommunicationException goes to the caller;
               // earlier attempts sleep and loop.
               if (i == _maxretry - 1) {
                   throw e;
               }
               try {
                   Thread.sleep(_sleeptime);
               }
               catch (InterruptedException er) {
                  	// An interrupt only cuts the pause short and is logged; the loop goes on with
                  	// the next attempt.
                  	if ( getLogger().isLoggable(Level.FINER)) {
                      getLogger().log(Level.FINER,er.getMessage(), er);
                  	}
              }
           }
           catch (JAZNException e) {
            if ( getLogger().isLoggable(Level.FINER)) {
              getLogger().log(Level.FINER,e.getMessage(), e);
              }
               throw e;
           }
           finally {
               // Null here means either a communication failure already handled above or a failed
               // acquireContext, so there is nothing to return to the pool.
               if (dcontext != null) {
                   DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
               }
          }
       }
       // Null only when no attempt ran, which happens when _maxretry is zero or less; a run of
       // failed attempts ends in an exception instead.
       return result;
   }


   /**
    * Removes a single entry, with the same retry and release handling as createSubcontext;
    * bulkDelete below is the subtree form.
    */
   public void destroySubcontext(String name) throws NamingException, JAZNException
   {
      DirContext dcontext = null;

      for ( int i = 0; i < _maxretry; i++) {
          try {

              dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
              dcontext.destroySubcontext(name);
              i = _maxretry;

          }
          catch (CommunicationException e) {
             dcontext = null;
             DirContextPool.invalidatePool( getJAZNConfig() );
             if (i == _maxretry-1 ) {throw e;}
             try {
                 Thread.sleep(_sleeptime);
             }
             catch (InterruptedException er) {
             	if( getLogger().isLoggable(Level.FINER))
         	    {	 getLogger().log(Level.FINER, er.getMessage(), er);
         	    }
             }
          }
          catch (JAZNException e) {
             if( getLogger().isLoggable(Level.FINER))
  	    	 {	 getLogger().log(Level.FINER, e.getMessage(), e);
  	    	 }
             throw e;
          }
          finally {
             if (dcontext != null) {
                 DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
             }
          }
      }
   }


   /**
    * Runs a filter search through a pooled context. The context goes back to the pool in the
    * finally block before the caller starts reading the returned enumeration.
    */
   public NamingEnumeration search(String name, String filter,
                                   SearchControls cons) throws NamingException,
       JAZNException {
       DirContext dcontext = null;
       NamingEnumeration result = null;

       for ( int i = 0; i < _maxretry; i++) {
           try {

               dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
               result = dcontext.search(name, filter, cons);
               i = _maxretry;
           }
           catch (CommunicationException e) {
               dcontext = null;
               DirContextPool.invalidatePool( getJAZNConfig() );
               if (i == _maxretry-1 ) {throw e;}
               try {
                   Thread.sleep(_sleeptime);
               }
               catch (InterruptedException er) {
            	 	if (getLogger().isLoggable(Level.FINER))
                  {	getLogger().log(Level.FINER, er.getMessage(), er);
                  }
               }
           }
           catch (JAZNException e) {
       			if (getLogger().isLoggable(Level.FINER))
             	{	getLogger().log(Level.FINER, e.getMessage(), e);
             	}
               throw e;
           }
           finally {
               if (dcontext != null) {
                   DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
               }
           }
       }
       return result;
   }


   /**
    * Matching-attribute search that returns only the attributes named in attrsToReturn; retry,
    * logging and release follow createSubcontext.
    */
   public NamingEnumeration search(String name, Attributes matchingAttrs,
                                   String[] attrsToReturn) throws NamingException,
       JAZNException {
       DirContext dcontext = null;
       NamingEnumeration result = null;
       for ( int i = 0; i < _maxretry; i++) {
           try {

               dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
               result = dcontext.search(name, matchingAttrs, attrsToReturn);
               i = _maxretry;
           }
           catch (CommunicationException e) {
               dcontext = null;
               DirContextPool.invalidatePool( getJAZNConfig() );
               if (i == _maxretry-1 ) {throw e;}
               try {
                   Thread.sleep(_sleeptime);
               }
               catch (InterruptedException er) {
               	if (getLogger().isLoggable(Level.FINER))
                  {	getLogger().log(Level.FINER, er.getMessage(), er);
                  }
               }
           }
           catch (JAZNException e) {
       			if (getLogger().isLoggable(Level.FINER))
             	{	getLogger().log(Level.FINER, e.getMessage(), e);
             	}
               throw e;
           }
           finally {
               if (dcontext != null) {
                   DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
               }
           }
       }
       return result;
   }

   /**
    * Same as the previous search, but per JNDI this two-argument overload returns every attribute
    * of each match.
    */
   public NamingEnumeration search(String name, Attributes matchingAttrs) throws
       NamingException, JAZNException {
     DirContext dcontext = null;
     NamingEnumeration result = null;
     for ( int i = 0; i < _maxretry; i++) {
         try {

             dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
             result = dcontext.search(name, matchingAttrs);
             i = _maxretry;
         }
         catch (CommunicationException e) {
          dcontext = null;
          DirContextPool.invalidatePool( getJAZNConfig() );
          if (i == _maxretry-1 ) {throw e;}
          try {
              Thread.sleep(_sleeptime);
          }
          catch (InterruptedException er) {
          if (getLogger().isLoggable(Level.FINER))
                 {	getLogger().log(Level.FINER, er.getMessage(), er);
                 }
          }
         }
         catch (JAZNException e) {
          if (getLogger().isLoggable(Level.FINER))
           {getLogger().log(Level.FINER, e.getMessage(), e);
           }
             throw e;
         }
         finally {
         if (dcontext != null) {
             DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
         }
         }
     }
     return result;
   }


   /**
    * Lists the immediate children of an entry as NameClassPair items; bulkDelete makes the same
    * call inline with its own retry loop.
    */
   public NamingEnumeration list(String name) throws NamingException, JAZNException {
       DirContext dcontext = null;
       NamingEnumeration result = null;

       for ( int i = 0; i < _maxretry; i++) {
           try {

               dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
               result = dcontext.list(name);
               i = _maxretry;
           }
           catch (CommunicationException e) {
               dcontext = null;
               DirContextPool.invalidatePool( getJAZNConfig() );
               if (i == _maxretry-1 ) {throw e;}
               try {
                   Thread.sleep(_sleeptime);
               }
               catch (InterruptedException er) {
               	if (getLogger().isLoggable(Level.FINER))
                  {	getLogger().log(Level.FINER, er.getMessage(), er);
                  }
               }
           }
           catch (JAZNException e) {
	       			if (getLogger().isLoggable(Level.FINER))
	             	{	getLogger().log(Level.FINER, e.getMessage(), e);
	             	}
               throw e;
           }
           finally {
               if (dcontext != null) {
                   DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
               }
           }
       }
       return result;
   }


   /**
    * Reads selected attributes of one entry; per JNDI, a null attrIds asks for all attributes and
    * an empty array asks for none.
    */
   public Attributes getAttributes(String name, String[] attrIds) throws
       NamingException, JAZNException {
       DirContext dcontext = null;
       Attributes result = null;

       for ( int i = 0; i < _maxretry; i++) {
           try {

               dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
               result = dcontext.getAttributes(name, attrIds);
               i = _maxretry;
           }
           catch (CommunicationException e) {
               dcontext = null;
               DirContextPool.invalidatePool( getJAZNConfig() );
               if (i == _maxretry-1 ) {throw e;}
               try {
                   Thread.sleep(_sleeptime);
               }
               catch (InterruptedException er) {
               	if (getLogger().isLoggable(Level.FINER))
                  {	getLogger().log(Level.FINER, er.getMessage(), er);
                  }
               }
           }
           catch (JAZNException e) {
	       	if (getLogger().isLoggable(Level.FINER))
	        {	getLogger().log(Level.FINER, e.getMessage(), e);
	        }
               throw e;
           }
           finally {
               if (dcontext != null) {
                   DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
               }
           }
       }
       return result;
   }

   /**
    * Reads every attribute of one entry, retrying only communication failures.
    */
   public Attributes getAttributes(String name) throws NamingException, JAZNException {
        DirContext dcontext = null;
        Attributes result = null;

        for ( int i = 0; i < _maxretry; i++) {
            try {

                dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
                result = dcontext.getAttributes(name);
                i = _maxretry;
            }
            catch (CommunicationException e) {
                dcontext = null;
                DirContextPool.invalidatePool( getJAZNConfig() );
                if (i == _maxretry-1 ) {throw e;}
                try {
                    Thread.sleep(_sleeptime);
                }
                catch (InterruptedException er) {
                	if (getLogger().isLoggable(Level.FINER))
                   {	getLogger().log(Level.FINER, er.getMessage(), er);
                   }
                }
            }
            catch (JAZNException e) {
	            	if (getLogger().isLoggable(Level.FINER))
	              {	getLogger().log(Level.FINER, e.getMessage(), e);
	              }
                throw e;
            }
            finally {
                if (dcontext != null) {
                    DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
                }
            }
        }
        return result;
    }

    /**
     * Applies all modification items in one call; JNDI applies them in array order.
     */
    public void modifyAttributes(String name, ModificationItem[] mods) throws
        NamingException, JAZNException {
        DirContext dcontext = null;

        for ( int i = 0; i < _maxretry; i++) {
            try {

                dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
                dcontext.modifyAttributes(name, mods);
                i = _maxretry;
            }
            catch (CommunicationException e) {
                dcontext = null;
                DirContextPool.invalidatePool( getJAZNConfig() );
                if (i == _maxretry-1 ) {throw e;}
                try {
                    Thread.sleep(_sleeptime);
                }
                catch (InterruptedException er) {
                	if (getLogger().isLoggable(Level.FINER))
                  {	getLogger().log(Level.FINER, er.getMessage(), er);
                  }
                }
            }
            catch (JAZNException e) {
	            	if (getLogger().isLoggable(Level.FINER))
	              {	getLogger().log(Level.FINER, e.getMessage(), e);
	              }
                throw e;
            }
            finally {
                if (dcontext != null) {
                    DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
                }
            }
        }
    }

    /**
     * Applies one operation, given by a JNDI add, replace or remove constant in mod_op, to all the
     * given attributes; handling matches the array form above.
     */
    public void modifyAttributes(String name, int mod_op,
                                 Attributes attrs) throws NamingException,
        JAZNException {
        DirContext dcontext = null;
        for ( int i = 0; i < _maxretry; i++) {
            try {

                dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
                dcontext.modifyAttributes(name, mod_op, attrs);
                i = _maxretry;
            }
            catch (CommunicationException e) {
                dcontext = null;
                DirContextPool.invalidatePool( getJAZNConfig() );
                if (i == _maxretry-1 ) {throw e;}
                try {
                    Thread.sleep(_sleeptime);
                }
                catch (InterruptedException er) {
                	if (getLogger().isLoggable(Level.FINER))
                  {	getLogger().log(Level.FINER, er.getMessage(), er);
                  }
                }
            }
            catch (JAZNException e) {
	            	if (getLogger().isLoggable(Level.FINER))
	              {	getLogger().log(Level.FINER, e.getMessage(), e);
	              }
                throw e;
            }
            finally {
                if (dcontext != null) {
                    DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
                }
            }
        }
    }

    /**
     * Binds an object with attributes at the given name through a pooled context, with the shared
     * retry handling.
     */
    public void bind(String name, Object obj, Attributes attrs) throws
        NamingException, JAZNException {
        DirContext dcontext = null;

        for ( int i = 0; i < _maxretry; i++) {
            try {

                dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
                dcontext.bind(name, obj, attrs);
                i = _maxretry;
            }
            catch (CommunicationException e) {
                dcontext = null;
                DirContextPool.invalidatePool( getJAZNConfig() );
                if (i == _maxretry-1 ) {throw e;}
                try {
                    Thread.sleep(_sleeptime);
                }
                catch (InterruptedException er) {
                	if (getLogger().isLoggable(Level.FINER))
                  {	getLogger().log(Level.FINER, er.getMessage(), er);
                  }
                }
            }
            catch (JAZNException e) {
	            	if (getLogger().isLoggable(Level.FINER))
	              {	getLogger().log(Level.FINER, e.getMessage(), e);
	              }
                throw e;
            }
            finally {
                if (dcontext != null) {
                    DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
                }
            }
        }
    }

   /**
    * Returns the text between the attribute's value start and the first comma of the name, or the
    * whole name when it cannot. beginIndex skips one character after the attribute, taken as '='.
    * For 'cn=foo,dc=x' and 'cn', indexOf gives 0 and the comma 6, so beginIndex is 3 and the
    * result is 'foo'. Without a comma, as in 'cn=foo', endIndex is -1 and the else branch returns
    * the tail from index 3, again 'foo'. Null or empty names come back unchanged.
    */
   public static String extractName(String name, String attribute) {
       String result = name;

       try {
           if (getLogger().isLoggable(Level.FINER)){
               getLogger().log(Level.FINER, "ENTRY");}

            if (getLogger().isLoggable(Level.FINER)){
      	        getLogger().log(Level.FINER, "name " + name + "; attribute " + attribute);}


           if ((name != null) && (name.length() > 0)) {
               int i = name.indexOf(attribute);
               // The comma is searched from the start of the name, not from the attribute, so the
               // two-index branch applies only when the attribute is the first component.
               int endIndex = name.indexOf(",");

               i = i + attribute.length();
               int beginIndex = i + 1;


               if (getLogger().isLoggable(Level.FINER)){
          	  	   getLogger().log(Level.FINER, "beginIndex " +
                   beginIndex + "; aendIndex " + endIndex);}

               // The test beginIndex < endIndex rejects both a missing comma (endIndex -1) and a
               // comma that comes before the attribute value.
               if ((beginIndex >= 0) && (endIndex <= name.length()) && (beginIndex < endIndex))
                       result = name.substring(beginIndex, endIndex);
               else {
                   if ((beginIndex >= 0) && (beginIndex <= name.length()))
                   result = name.substring(beginIndex);
               }
           }
       }
       catch (Exception e) {
           // A null attribute makes indexOf throw; the exception is only logged and the unchanged
           // name is returned.
           if (getLogger().isLoggable(Level.FINER)){
               getLogger().log(Level.FINER, e.getMessage(), e);}
       }
       finally {
           if (getLogger().isLoggable(Level.FINER)){
               getLogger().log(Level.FINER, "RETURN");
           }
       }
       return result;
   }

/**
 * This method deletes every child entry under the input entry DN. This is done via
 * a recursive call. The current entry's children are "list"ed and then for each child the
 * same method is called.
 * The recursive calls progress until a leaf entry without children is reached.
 * Each entry is removed with "destroySubcontext" once its children have been deleted.
 */

   public void bulkDelete(String entryDN) throws NamingException, JAZNException {

	  if (getLogger().isLoggable(Level.FINER))
      {
          getLogger().log(Level.FINER, "ENTRY");
      };

      if (getLogger().isLoggable(Level.FINER))
      {
            getLogger().log(Level.FINER, "entry DN: " + entryDN);
      }
      // A null DN ends the recursion without contacting the directory.
      if (entryDN == null ) return;

      // Each recursion level holds its own pooled context from the list call until its entry is
      // deleted, so a subtree n levels deep keeps n contexts acquired at the same time.
      DirContext dcontext = null;
      try {
         NamingEnumeration results = null;

         // Only the list step is retried. Unlike the simple wrappers, the final communication
         // failure is wrapped in a JAZNNamingException whose message comes from the resource
         // bundle.
         for ( int i = 0; i < _maxretry; i++) {
              try {

                  dcontext = DirContextPool.getPool( getJAZNConfig() ).acquireContext();
                  results = dcontext.list(entryDN);
                  i = _maxretry;

              }
              catch (CommunicationException e) {
                if (getLogger().isLoggable(Level.FINER))
                {
                    getLogger().log(Level.FINER, e.getMessage(), e);
                }
                  dcontext = null;
                  DirContextPool.invalidatePool( getJAZNConfig() );
                  if (i == _maxretry-1 ) {
                          String err = Misc.getResourceBundle().getString("The system is unable to communicate with the directory or naming service.");
                          throw new JAZNNamingException(err,e);
                      }
                      try {
                          Thread.sleep(_sleeptime);
                      }
                      catch (InterruptedException er) {
                      	if (getLogger().isLoggable(Level.FINER))
      	                {	getLogger().log(Level.FINER, er.getMessage(), er);
      	                }
                      }
              }
        }

         // Children are deleted depth first before their parent, because a directory refuses to
         // destroy an entry that still has children.
         while ( (results != null) && (results.hasMoreElements()) ) {
            NameClassPair n = (NameClassPair)results.next();
            // The listed name is relative to entryDN, so it is prefixed to form the full DN: child
            // 'cn=a' under 'cn=b,dc=x' becomes 'cn=a,cn=b,dc=x'.
            String childDN = n.getName() + "," + entryDN;
             if (getLogger().isLoggable(Level.FINER))
             {
                 getLogger().log(Level.FINER, "child DN: " + childDN);
             }
             bulkDelete(childDN);
        }
        if (getLogger().isLoggable(Level.FINER))
        {
            getLogger().log(Level.FINER, "Okay to delete: " + entryDN);
        }

	      // The parent is removed through the same context that listed it, after every child's
	      // recursive call has returned; a failure here is not retried.
	      dcontext.destroySubcontext(entryDN);

        if (getLogger().isLoggable(Level.FINER))
        {
            getLogger().log(Level.FINER, "Dropped entry " + entryDN);
        }
    }
    catch (NamingException e) {
    	// Exceptions from any level, including a child's deletion, are logged and propagate up
    	// through every ancestor call, and the entries deleted so far stay deleted.
    	if (getLogger().isLoggable(Level.FINER))
      {	getLogger().log(Level.FINER, e.getMessage(), e);
      }
    	throw e;
    }
    catch (JAZNException e) {
    	if (getLogger().isLoggable(Level.FINER))
      {	getLogger().log(Level.FINER, e.getMessage(), e);
      }
        throw e;
    } finally {

    	// Runs at every level, on failure too, so each acquired context goes back to the pool
    	// once.
    	if (dcontext != null) {
          DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);}

    	if (getLogger().isLoggable(Level.FINER))
      {	getLogger().log(Level.FINER, "RETURN");
      }
    }
  }


    /**
     * Gets the value of the <code>name</code> property of the JAZN configuration.
     *
     * @param name The name of the property to get.
     * @param defaultValue The default value of the property.
     * @return value of the property.
     */
    protected final String getJAZNProperty(final String name, final String defaultValue)
    {
        // doPrivileged makes the configuration read depend on this code's permissions rather than
        // on those of callers further up the stack.
        return AccessController.doPrivileged( new GetJAZNConfigPropertyAction(_config, name, defaultValue) );
    }

    /**
    * This method is used to find if the app, whose DN is specified in sourceAppDN
    * is trusted by the App, whose DN is specified in tagetAppDN on not.
    * The first step of the process is to fetch the orcltrustedappliationgroup DN
    * from the targetAppDN entry. Once this is obtained, this method checks if
    * the sourceAppDN is in the uniquemember list of this group. If yes, it means,
    * the source app is trusted, else it is not.
    */

    public boolean isAppTrusted(String sourceAppDN, String targetAppDN) throws JAZNException {

      // Unlike the simple wrappers, failures are reported as JAZN exceptions: a final
      // communication failure as JAZNNamingException, and any other exception as a JAZNException
      // carrying only its message.
      DirContext dcontext = null;
	   boolean isTrusted = false;

     for ( int i = 0; i < _maxretry; i++) {
        try {

           dcontext = DirContextPool.getPool( getJAZNConfig() ).acquireContext();

           // The context-based overload performs the two lookups and turns its own failures into
           // false.
           isTrusted = isAppTrusted(dcontext, sourceAppDN, targetAppDN);
           i = _maxretry;
        }
       catch (CommunicationException e) {
           dcontext = null;
           DirContextPool.invalidatePool( getJAZNConfig() );
           if (i == _maxretry-1 ) {
               if (Dbg.LOG) { e.printStackTrace(); }
               String err = Misc.getResourceBundle().getString("The system is unable to communicate with the directory or naming service.");
               throw new JAZNNamingException(err,e);
           }
       try {
           Thread.sleep(_sleeptime);	}
       catch (InterruptedException er) {
           if (Dbg.LOG){er.printStackTrace();
           }
        }
       }
       catch (Exception e) {
        if (Dbg.LOG) { e.printStackTrace(); }
        throw new JAZNException(e.getMessage());
       }
       finally {
           if (dcontext != null) {
               DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
           }
        }
    }
    return isTrusted;
  }

    /**
    * This method is used to find if the app, whose DN is specified in sourceAppDN
    * is trusted by the App, whose DN is specified in tagetAppDN on not.
    * The first step of the process is to fetch the orcltrustedappliationgroup DN
    * from the targetAppDN entry. Once this is obtained, this method checks if
    * the sourceAppDN is in the uniquemember list of this group. If yes, it means,
    * the source app is trusted, else it is not.
    * Any failure is treated as "not trusted".
    */
    public boolean isAppTrusted(DirContext ctx, String sourceAppDN, String targetAppDN) throws Exception {

      try {
    	PropertySetCollection psc = null;

    	try {
    		// A base-object search on the target entry asks only for the trusted-group attribute.
    		// A lookup failure is logged and leaves psc null, which leads to false below.
    		psc = Util.getEntryDetails(ctx, targetAppDN, "objectclass=*", SearchControls.OBJECT_SCOPE, new String[]{"orcltrustedapplicationgroup"} );
    	} catch ( NamingException ne ) {

    	  if (getLogger().isLoggable(Level.FINE)) {
                 getLogger().log(Level.FINE, ne.getMessage(), ne);
           }
    	}

	    if (getLogger().isLoggable(Level.FINE))
      {
          Util.printResults(psc);
      }
	   	String trustedGroupDN = null;

	   	 // Only the first value of the first attribute of the first entry is used; any further
	   	 // trusted-group values are ignored.
	   	 if ( (psc != null) && (psc.size() > 0)  ) {

        	PropertySet pset = psc.getPropertySet( 0 );

            if ( (pset != null) && (pset.size() > 0) ) {
               Property prop = pset.getProperty( 0 );
             if ( (prop != null) && (prop.size() > 0) ) {
                	  trustedGroupDN = (String)prop.getValue( 0 );
               }
            }
        }

        if (trustedGroupDN == null) {
            if (getLogger().isLoggable(Level.FINE)) {
                getLogger().log(Level.FINE, "trustedGroupDN is not specified in the App DN");
            }
            return false;
        }

        // Now try to see if this app is a part of the trusted group.
	    PropertySetCollection psc1 = Util.getEntryDetails(ctx, trustedGroupDN, "uniquemember="+escapeFilterValue(sourceAppDN), SearchControls.OBJECT_SCOPE, new String[]{"dn"} );

        // The membership test was a base-object search on the group entry with filter
        // uniquemember=<source DN>, which returns the group only when that DN is one of its
        // values, so an empty result means untrusted. The DN is escaped so characters such as '*'
        // cannot turn the equality test into a pattern.
        if ( (psc1 == null) || (psc1.size() < 1 ) )  {
            if (getLogger().isLoggable(Level.FINE)) {
                getLogger().log(Level.FINE, "JAAS-LDAP: Incoming App not Trusted");
            }
            return false;
        }

        if (getLogger().isLoggable(Level.FINE))
      	{ 	getLogger().log(Level.FINE, "JAAS-LDAP: Incoming App Trusted");
      	}

        return true;
      } catch (Throwable t) {
        // Catching Throwable makes every failure, including runtime errors in the result handling,
        // count as untrusted instead of reaching the caller.
        if (getLogger().isLoggable(Level.FINE)) {
            getLogger().log(Level.FINE, t.getMessage(), t);
        }
        return false;
      }
   }

    /**
    * Escapes the characters that have a special meaning in an LDAP search filter value.
    */
    private static String escapeFilterValue(String value) {
        // Null passes through, so the caller's string concatenation produces the filter
        // 'uniquemember=null'.
        if (value == null) return null;
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each special character becomes a backslash and its two-digit hex code, as LDAP
            // filter syntax requires; for example 'cn=a(b)' becomes 'cn=a\28b\29'. Other
            // characters, including '=' and ',', are copied as is.
            switch (c) {
                case '\\': sb.append("\\5c"); break;
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
    * This method is used for App to App authentications.
    * The computedDigest in to be compared against originalDigest in ldap.
   */
   public boolean authenticateFromLDAP(String computedDigest, String originalDigest, String dn) throws JAZNException {

     // The pooled context is cast to LdapContext because request controls are needed. A plain
     // DirContext from the pool causes a ClassCastException, which the general handler below turns
     // into a JAZNException.
     LdapContext ctx = null;
       boolean result = false;
     for ( int i = 0; i < _maxretry; i++) {
        try {
           ctx = (LdapContext) DirContextPool.getPool( getJAZNConfig() ).acquireContext();
         result = authenticateFromLDAP(ctx, computedDigest,  originalDigest,  dn);
          i = _maxretry;
       }
       catch (CommunicationException e) {
          ctx = null;
          DirContextPool.invalidatePool( getJAZNConfig() );
           if (i == _maxretry-1 ) {
               if (Dbg.LOG) { e.printStackTrace(); }
               String err = Misc.getResourceBundle().getString("The system is unable to communicate with the directory or naming service.");
               throw new JAZNNamingException(err,e);
           }
          try {
             Thread.sleep(_sleeptime);
          }
          catch (InterruptedException er) {
          if (Dbg.LOG){er.printStackTrace();
       }
       }
    }
       catch (Exception e) {
          // Every non-communication failure is wrapped together with its cause; unlike
          // isAppTrusted, a NamingException from the comparison is not turned into false.
          throw new JAZNException(e.getMessage(), e);
     }
      finally {
         if (ctx != null) {
         DirContextPool.getPool(getJAZNConfig()).releaseContext(ctx);
          }
        }
     }
     return result;
    }

    /**
    * This method is used for App to App authentications.
    * The computedDigest in to be compared against originalDigest in ldap. Returns true, if matches
   */
    private boolean authenticateFromLDAP(LdapContext ctx, String computedDigest, String originalDigest, String dn) throws Exception {

        boolean result = false;

        // The current request controls are saved because the context returns to a shared pool, and
        // later users of it must not inherit the digest control.
        Control [] origControls = ctx.getRequestControls();

        try
        { // Create the search controls
            // DigestRequestControl carries both digests with the search; the result depends only
            // on whether the search returns an entry.
            DigestRequestControl control = new DigestRequestControl ( computedDigest, originalDigest);

            Control[] controlArray = new Control[] { control };
            ctx.setRequestControls ( controlArray );
            SearchControls ctls = new SearchControls();
            // No attributes are requested and the scope is the entry itself, so at most one entry
            // can come back, and it carries no attribute data.
            ctls.setReturningAttributes(new String[]{});
            ctls.setSearchScope(SearchControls.OBJECT_SCOPE);

            // Search for objects with these matching attributes

            NamingEnumeration answer = ctx.search( dn,
                                    "(authpassword;oid={0})",
                                    new Object[] {_s2sDummyData},
                                    ctls);
            // hasMore does not consume the entry, so the test below still sees it after this debug
            // output.
            if (Dbg.LOG)
            {
                getLogger().log(Level.FINE,  "LDAP Compare Results" + answer.hasMore());
            }

            // Controls are restored on the success path before the result is examined; the catch
            // block restores them when a NamingException occurs.
            ctx.setRequestControls ( origControls );

            if ( answer.hasMore() )  result = true;

            return result;

        }
        /*
        *  Compare failed
        */
        catch ( NamingException ne  )
        {
          if (Dbg.LOG)
           { ne.printStackTrace();
          }
          ctx.setRequestControls ( origControls );
          throw ne;
       }
    }

    /**
     * Fixed byte array bound to the {0} placeholder of the authpassword filter; JNDI encodes a
     * byte[] filter argument as escaped octets.
     */
    private final static byte[] _s2sDummyData = "s2sDummyData".getBytes();

    /**
    * This method is used to obtain the App password verifier.
    * Returns null if no value can be found, else returns the String value of the verifier.
   */
    public String getVerifier(String dn) throws JAZNException {

      // No retry here: any exception while acquiring or reading, including a communication
      // failure, is logged at FINE and yields null. Null therefore covers both a missing verifier
      // and an unreachable directory.
      DirContext dcontext = null;

      try {

         dcontext = DirContextPool.getPool( getJAZNConfig() ).acquireContext();

         return getVerifier(dcontext, dn);
      } catch (Exception e) {
          if (getLogger().isLoggable(Level.FINE))
          {
           getLogger().log(Level.FINE, e.getMessage(), e);
          }
          return null;
      } finally {

         // The finally block runs after the return value is computed, so the context goes back to
         // the pool on both paths.
         if (dcontext != null) {
             DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
         }
      }
     }


    /**
    * This method is used to obtain the App password verifier.
    * From PropertySetCollection, the value containing the String {SASL/MD5} is fetched
    * and the string after this, is stripped out and returned as a String.
    */
    public String getVerifier(DirContext ctx, String dn) throws Exception {

    	PropertySetCollection psc = null;

    	try {
    		// Reads the authpassword;oid values of the single entry at dn; a lookup failure is
    		// only logged and leaves psc null.
    		psc = Util.getEntryDetails(ctx, dn, "objectclass=*", SearchControls.OBJECT_SCOPE, new String[]{"authpassword;oid"} );
    	} catch ( NamingException ne ) {

    		if (getLogger().isLoggable(Level.FINE))
      	{ 	getLogger().log(Level.FINE, ne.getMessage(), ne);
      	}

    	}

 		if (getLogger().isLoggable(Level.FINE))
   	{
     	Util.printResults(psc);
   	}

    	String verifierValue = null;
    	if ( (psc != null) && (psc.size() > 0) ) {

        	// Takes the first attribute of the first entry; its values are scanned in order and
        	// the first one with the prefix wins.
        	Property prop = psc.getPropertySet( 0 ).getProperty( 0 );

            if (prop.size() > 0) {
            	for (int i = 0; i < prop.size(); i++) {
            		String curVal = (String)prop.getValue( i );
            		if (curVal.startsWith("{SASL/MD5}")) {
            			// The prefix '{SASL/MD5}' is 10 characters long, so substring(10) keeps
            			// everything after it: '{SASL/MD5}abc' gives 'abc'.
            			verifierValue = curVal.substring(10);
            			break;
            		}
            	}
            }
        }

        if (verifierValue == null) {
            if (getLogger().isLoggable(Level.FINE) )
        	  { 	getLogger().log(Level.FINE, "JAAS-LDAP: Password verifier does not exist for DN=" + dn);
        	  }
            return null;
        }

        if (getLogger().isLoggable(Level.FINE))
      	{
            // The log line shows Env.PASSWD_IN_DEBUG rather than the fetched value.
            getLogger().log(Level.FINE, "Incoming App password verifier fetched from OID: " + Env.PASSWD_IN_DEBUG);
            getLogger().log(Level.FINE, "");

      	}

        return verifierValue;
   }

    /**
    * API to obtain the verifier
    */
    public String getDynamicVerifier(String username, String realmName, String DN,
                                     JAZNConfig config, String alg)
        throws JAZNException, NamingException {

        // ctx stays null until the pool has handed out an InitialLdapContext; the finally block
        // relies on this to restore and release only contexts this attempt set up.
        InitialLdapContext ctx = null;
        Control[] origControls = null;
        Object origFactory = null;

        if (getLogger().isLoggable(Level.FINEST))
      	{
            getLogger().log(Level.FINEST, "Get dynamic verifier for user : " +
                          username + " realm : " + realmName + " DN : " + DN);

      	}
      PropertySetCollection psc = null;
      String err = null;
        for (int i = 0; i < _maxretry; i++) {
            try {
                DirContext dctx = DirContextPool.getPool( config ).
                    acquireContext();
                // A non-LDAP context is released here directly, because ctx is still null and the
                // finally block would skip it. The JAZNRuntimeException thrown here then reaches
                // the general handler below and is wrapped again.
                if (!(dctx instanceof InitialLdapContext)) {
                    err = "Cannot retrieve password verifier, SSL is not configured ";
                    getLogger().log(Level.SEVERE, err);
                    DirContextPool.getPool( config ).releaseContext(dctx);
                    throw new JAZNRuntimeException(err);
                }
                ctx = (InitialLdapContext) dctx;
                // The current controls and control factory are saved so the finally block can
                // return the pooled context in its earlier state.
                origControls = ctx.getRequestControls();
                origFactory = ctx.getEnvironment().get("java.naming.factory.control");

                DynamicVerifierRequestControl dvCtl =
                    new DynamicVerifierRequestControl();
                dvCtl.set("crypto_scheme", alg);
                dvCtl.set("user_name", username);
                dvCtl.set("realm_name", realmName);
                ctx.setRequestControls(new Control[]{dvCtl});
                // Registering this response control factory lets getResponseControls return a
                // DynamicVerifierResponseControl instead of a generic control.
                ctx.addToEnvironment("java.naming.factory.control",
                               "oracle.ldap.util.controls.DynamicVerifierResponseControlFactory");

                psc = Util.ldapSearch(ctx, DN, "objectclass=*",
                                      SearchControls.OBJECT_SCOPE,
                                      new String[] { "authpassword" });
                // Only the first response control is inspected. Error codes 9023, 9022 and 9024
                // map to the messages below; any other code leaves err null, and the verifier is
                // read as usual.
                Control[] rspControls = ctx.getResponseControls();

                if (rspControls != null) {
                    if (rspControls[0] instanceof DynamicVerifierResponseControl) {
                        DynamicVerifierResponseControl dvRspCtl =
                            (DynamicVerifierResponseControl) rspControls[0];
                        int errorCode = dvRspCtl.getErrorCode();
                        if (errorCode == 9023)
                            err = "Unable to fetch verifier for : " +
                                    username + " Crypto Scheme not supported";
                        else if (errorCode == 9022)
                            err = "Unable to fetch verifier for : " +
                                username + " user without reversible password";
                        else if (errorCode == 9024)
                            err = "Unable to fetch verifier - user name missing ";
                    } else {
                err = " Invalid response control for : " + username;
                    }
                }
                // The JAZNException thrown here is also caught by the general handler below, so
                // callers receive it as a JAZNRuntimeException.
                if (err != null) {
                    getLogger().log(Level.SEVERE, err);
                    throw new JAZNException(err);
                }
                // The verifier is the first value of the first attribute of the first entry in the
                // search result.
                String authPasswordValue =
                    (String)psc.getPropertySet(0).getProperty(0).getValue(0);
                if (authPasswordValue == null) {
                    err = "Empty verifier found for : " + username;
                    getLogger().log(Level.SEVERE, err);
                    throw new JAZNRuntimeException(err);
                }
                return authPasswordValue;
            } catch (CommunicationException e) {
                // Only communication failures are retried, and the last one is rethrown as is.
                // Because ctx is set to null, the finally block neither restores nor releases that
                // context.
                ctx = null;
                DirContextPool.invalidatePool(getJAZNConfig());
                if (i == _maxretry - 1) {
                    throw e;
                }
                try {
                    Thread.sleep(_sleeptime);
                } catch (InterruptedException er) {
                    if (getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER, er.getMessage(), er);
                    }
                }
            } catch (Exception ex) {
                // Every other failure becomes a JAZNRuntimeException built from the caught
                // exception's message and that exception's own cause, not from the caught
                // exception itself.
                err = " Error fetching dynamic verifier : " + username;
                getLogger().log(Level.SEVERE, err, ex);
                throw new JAZNRuntimeException(ex.getMessage(), ex.getCause());
            } finally {
                // Restoring comes before release, so the next user of the pooled context sees
                // neither the verifier control nor the changed factory. A failure to restore is
                // logged at FINER, and the context is still released.
                if (ctx != null) {
                    try {
                        ctx.setRequestControls(origControls);
                        if (origFactory != null)
                            ctx.addToEnvironment("java.naming.factory.control", origFactory);
                        else
                            ctx.removeFromEnvironment("java.naming.factory.control");
                    } catch (NamingException ne) {
                        if (getLogger().isLoggable(Level.FINER)) {
                            getLogger().log(Level.FINER, ne.getMessage(), ne);
                        }
                    }
                    DirContextPool.getPool(getJAZNConfig()).releaseContext(ctx);
                }
            }
        }
        // Reached only when the loop runs no attempt, that is when _maxretry is zero or less;
        // otherwise the last attempt always returns or throws.
        return null;
    }

    /**
     * Manual check that opens a default directory context from the first four arguments, then
     * reads a verifier and tests trust for fixed application DNs. Results are discarded and only
     * exceptions are printed, including the one raised when fewer than four arguments are given.
     */
    public static void main( String [] args ) throws Exception
    {

    	try {
         ConnectionUtil.getDefaultDirCtx(args[0],args[1],args[2],args[3]);
         JAZNConfig jznCfg = JAZNConfig.getJAZNConfig();

         String appDN = "orclApplicationCommonName=DumApp1, cn=DAS, cn=Products,cn=OracleContext";
	       getLDAPUtil(jznCfg).getVerifier(appDN);

	       appDN = "orclApplicationCommonName=DASApp, cn=DAS, cn=Products,cn=OracleContext";
	       // The same DN is passed as source and target, so this asks whether the application
	       // trusts itself.
	       getLDAPUtil(jznCfg).isAppTrusted(appDN, appDN);

    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
}
