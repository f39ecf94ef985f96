/*
 * Reads users, roles and role memberships from an LDAP directory through a Subscriber object and
 * turns directory entries into LDAPRealmUser and LDAPRealmRole principals for the realm.
 * getSubscriber resolves the subscriber once from its DN and keeps it, together with its naming
 * properties. The lookup methods obtain the subscriber first, then borrow a DirContext from
 * DirContextPool for each attempt and release it in a finally block. Most directory calls sit in a
 * retry loop of up to _maxretry attempts: a CommunicationException, thrown directly or wrapped in
 * a UtilException, invalidates the pool and sleeps _sleeptime milliseconds before the next
 * attempt, while other failures become JAZNException at once. When caching is on, results go into
 * the realm cache under keys built from an item type and a name. A per-thread name/status pair
 * lets getUser mark a user as authenticated, so that a later getusers on the same thread under
 * Windows authentication looks that name up as a simple name.
 */
package oracle.security.jazn.spi.ldap;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.CommunicationException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;

import oracle.ldap.util.Group;
import oracle.ldap.util.Guid;
import oracle.ldap.util.NoSuchUserException;
import oracle.ldap.util.Property;
import oracle.ldap.util.PropertySet;
import oracle.ldap.util.PropertySetCollection;
import oracle.ldap.util.RootOracleContext;
import oracle.ldap.util.Subscriber;
import oracle.ldap.util.User;
import oracle.ldap.util.Util;
import oracle.ldap.util.UtilException;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.util.Dbg;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.NVPair;
import oracle.security.jazn.util.SecurityLogger;

/**
 * @ignore
 * Security Store implementation over Subscriber API.
 */
public class SubRealm extends ExtRealm
{
  /**
   * Resolved by getSubscriber and kept for the life of this object. It is assigned only there,
   * after the naming properties, so a non-null value means both were loaded; nothing in this class
   * clears it, so later pool invalidations do not cause a refetch.
   */
  private Subscriber _subscriber = null;
  /**
   * Subscriber properties fetched in the same step as the subscriber. getUserNamingAttribute reads
   * naming-attribute names, such as the nickname attribute, from its first property set.
   */
  private PropertySetCollection _userNamingProperties = null;

  /**
   * Number of attempts each retry loop makes, from LDAP_CONNECT_MAX_RETRY with a default of 5.
   * With zero or less, no loop body runs at all.
   */
  private int _maxretry;
  /**
   * Milliseconds passed to Thread.sleep between failed attempts, from LDAP_CONNECT_SLEEP with a
   * default of 50000, that is 50 seconds.
   */
  private int _sleeptime;

  private static final Logger LOGGER = SecurityLogger.getLogger();

  private final static Logger getLogger()
  {
    return LOGGER;
  }

  /**
   * Gives each thread its own NVPair, created on that thread's first get, holding a user nickname
   * and an authentication status. getUser and changeUserStatusToAuthenticated write it and the
   * Windows branch of getusers reads it, so the write must happen earlier on the same thread for
   * that branch to see it.
   */
  private static ThreadLocal _tlocal = 
                    new ThreadLocal() {
                      @Override
                      protected synchronized Object initialValue() {
                        return new NVPair();
                      }
                    };

  private static String getThrLocalName() {
    return ((NVPair)_tlocal.get()).getName(); 
  }
  private static String getThrLocalValue() {
    return ((NVPair)_tlocal.get()).getValue(); 
  }
  /**
   * Mutates the thread's existing NVPair in place rather than replacing it. Nothing in this class
   * removes the pair, so it stays set for later calls on the same thread until the next write.
   */
  private static void setThrLocalNV(String name, String value) {
    ((NVPair)_tlocal.get()).setName(name);
    ((NVPair)_tlocal.get()).setValue(value);
  }

  /**
   * Reads the retry settings from the JAZN configuration. Both values are parsed with new Integer,
   * so a non-numeric setting throws NumberFormatException and the realm is not constructed.
   */
  public SubRealm(JAZNConfig config)
  {
    super(config);

    // retries handles the following cases
    // 1) setting up the inital context
    // 2) using a pooled context
    String maxretry = getJAZNProperty(Env.LDAP_CONNECT_MAX_RETRY, "5");

    String sleeptime = getJAZNProperty(Env.LDAP_CONNECT_SLEEP, "50000");
 
    _maxretry = (new Integer(maxretry)).intValue();
    _sleeptime = (new Integer(sleeptime)).intValue();
  }

  /**
   * Lazily triggers getSubscriber, which loads these properties in the same step as the
   * subscriber. The result stays null if getSubscriber makes no attempt, which happens when
   * _maxretry is zero or less.
   */
  protected PropertySetCollection getUserNamingProperties() throws JAZNException
  {
      if(_userNamingProperties == null)
        getSubscriber(); 

      return _userNamingProperties;
  }

  /**
   * Synchronized, so concurrent first calls load the subscriber only once; later calls return the
   * kept object without touching the directory. With the defaults, four failed attempts each sleep
   * 50 seconds, so the fifth communication failure throws after about 200 seconds of sleeping. Any
   * error other than a communication failure is wrapped in a JAZNException at once and is not
   * retried.
   */
  protected synchronized Subscriber getSubscriber()
    throws JAZNException
  {
    final String thisMethod = "SubRealm.getSubscriber() ";

    if(getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, thisMethod);

    if (_subscriber == null)
    {
      // The subscriber DN comes from the realm implementation held in _realmImpl.
      String dn = _realmImpl.getSubscriberDN();

      RootOracleContext rc = null;
      DirContext dcontext = null;
      NamingException ne = null;

      for(int i=0;i<_maxretry;i++) {
        try {
          dcontext = 
            DirContextPool.getPool(getJAZNConfig()).acquireContext();
          rc = new RootOracleContext(dcontext);

          // Looks the subscriber up by its DN (IDTYPE_DN) and passes no attribute list.
          Subscriber sub = rc.getSubscriber(dcontext,
                                         Util.IDTYPE_DN,
                                         dn, null);

          // Properties are read before _subscriber is assigned, so a failure here leaves
          // _subscriber null and the next call starts again from the beginning.
          _userNamingProperties = sub.getProperties(dcontext, 3, null);
          _subscriber = sub;
          if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "_userNamingProperties object " +
                          "initialized: " + _userNamingProperties);

          // Forces the for loop to end after this pass; the finally block still releases the
          // context.
          i = _maxretry;

          if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "got oid subscriber " + _subscriber);

        } catch(UtilException e) {
          // A UtilException may carry a naming exception. Only a CommunicationException inside it
          // is retried; any other naming error ends the call.
          if(e.isNamingException())
          {
            ne = e.returnNamingException();
            if(ne instanceof CommunicationException)
            {
              // Clearing dcontext keeps the finally block from releasing this context back to the
              // pool, which is invalidated on the next line.
              dcontext = null;
              DirContextPool.invalidatePool(getJAZNConfig());
              // Only the final attempt reports the communication failure; earlier attempts fall
              // through to the sleep.
              if(i == _maxretry-1)
              {
                String err =
                Misc.getResourceBundle().getString("The system is unable to" +
                              " communicate with the directory or naming service.");
                throw new JAZNNamingException(err, ne);
              }
              // An interrupt during the wait is only logged at FINER, and the next attempt then
              // starts at once.
              try {
                Thread.sleep(_sleeptime);
              } catch(InterruptedException er) {
                if(getLogger().isLoggable(Level.FINER))
                  getLogger().log(Level.FINER, er.getMessage(), er);
              }
            }
            else
            {
              String err =
                Misc.getResourceBundle().getString("The system is unable to" +
                                    " retrieve the subscriber information.");
              throw new JAZNException(err, e);
            }
          }
          else
          {
            if(getLogger().isLoggable(Level.FINER)) 
              getLogger().log(Level.FINER, e.getMessage(), e);

            String err =
              Misc.getResourceBundle().getString("The system is unable to" +
                                    " retrieve the subscriber information.");
            throw new JAZNException(err, e); 
          }
        } catch(CommunicationException e){
          dcontext = null;
          DirContextPool.invalidatePool(getJAZNConfig());
          if(i == _maxretry-1)
          {
            String err =
            Misc.getResourceBundle().getString("The system is unable to" +
                          " communicate with the directory or naming service.");
            throw new JAZNNamingException(err, e);
          }
          try {
            Thread.sleep(_sleeptime);
          } catch(InterruptedException er) {
            if(getLogger().isLoggable(Level.FINER))
              getLogger().log(Level.FINER, er.getMessage(), er);
          }
        }
        catch(Exception e){
          if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, e.getMessage(), e);

          String err =
            Misc.getResourceBundle().getString("The system is unable to" +
                                    " retrieve the subscriber information.");
          throw new JAZNException(err, e); 
        }
        finally {
          // Runs on success and on each failure path that did not clear dcontext, so a context
          // acquired in this attempt is released before the next attempt, the return or the throw.
          if(dcontext != null) {
            DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
          }
        }

      }//end for
    }
    return _subscriber; 
  }

  /**
   * Returns the roles granted to a user or role principal: only direct grants when direct_grant is
   * true, and nested memberships as well when it is false. A role principal (an LDAPRealmRole) is
   * matched by searching for groups whose unique-member attribute equals its full name. Any other
   * principal is cast to LDAPRealmPrincipal and looked up as a user, so a principal of another
   * type throws ClassCastException. For a role principal, direct_grant changes only the cache key,
   * because the filter search is the same either way. When nothing matches, an empty set is
   * returned and cached.
   */
  @Override
  public Set getGrantedRoles(RealmPrincipal principal, boolean direct_grant)
    throws JAZNException
  {
    Set set = new HashSet();
    DirContext dcontext = null;
    NamingException ne = null;
    
    final String thisMethod = "ENTRY";

    if(getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, thisMethod);
 
    boolean isUser = true;
    if(principal instanceof LDAPRealmRole){
      isUser = false;
    }

    if(getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER,
                      "getting granted roles for [" + principal.getFullName() + "]" +
                      " ;direct? " + direct_grant);

    if(isCacheEnabled())
    {
       // ITEM_GRANTEDROLES holds direct grants and ITEM_GRANTEDROLES_INDIRECT the transitive set,
       // so the two answers for one principal never overwrite each other. A hit returns the
       // cached Set instance itself.
       String key =  (direct_grant) ?  
               generateKey(ITEM_GRANTEDROLES, principal.getFullName()) :
               generateKey(ITEM_GRANTEDROLES_INDIRECT, principal.getFullName()) ;

       Object obj = _cacheMgr.get(Env.LDAP_REALM, key);
       if(obj != null) {
         if(Dbg.PERF)
           System.out.println("getGrantedRoles(p) which is non-null " + key);
         return (Set)obj;
       }
    }

    Group[] groups = null;
    // Reduces the principal name to a simple name; it is used only to look up a user that has no
    // GUID.
    String simpleName = parseRPrincipalName(principal.getName());

    if(getLogger().isLoggable(Level.FINER)) 
      getLogger().log(Level.FINER,
                      "SubRealm.getGrantedRoles, simpleName " + simpleName);

    for (int i=0; i<_maxretry; i++)
    {
      try {
        // Only the ID attribute is requested for the user and group entries; each group's DN is
        // fetched separately further down.
        String[] attrList = {Env.ATTR_ID};

        Subscriber sub = getSubscriber();
        dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();

        if (isUser) 
        {
          User u;
          Guid gid = ((LDAPRealmPrincipal)principal).getID();

          // A known GUID gives an exact lookup with an empty attribute list; without a GUID the
          // user is found by simple name.
          if(gid != null) {
            u = sub.getUser(dcontext, Util.IDTYPE_GUID,
                           gid.toString(), new String[]{});
          } 
          else {
            u = sub.getUser(dcontext, Util.IDTYPE_SIMPLE,
                           simpleName, attrList);
          }

          if(getLogger().isLoggable(Level.FINER)) 
            getLogger().log(Level.FINER, "SubRealm.getGrantedRoles, user " + u);

          // The last argument asks for nested membership when direct_grant is false, which is what
          // makes the ITEM_GRANTEDROLES_INDIRECT entry transitive.
          groups = u.getGroupMembership(dcontext, attrList, !direct_grant);
        } 
        else
        {
          // Builds the filter from the Env constants as an open parenthesis, the unique-member
          // attribute, an equals sign, the principal's full name appended unchanged, and a close
          // parenthesis.
          StringBuffer filter = new StringBuffer();
          filter.append(Env.OPAREN).append(Env.ATTR_UNIQUE_MEMBER).
          append(Env.EQUAL).append(principal.getFullName()).append(Env.CPAREN);
          if(getLogger().isLoggable(Level.FINER)) 
            getLogger().log(Level.FINER,
                    "getGroups search filter=" + filter);
          groups = sub.getGroups(dcontext, Util.IDTYPE_FILTER,
                  filter.toString(), null, attrList);
        }

        if (groups != null)
        {
          if(getLogger().isLoggable(Level.FINER)) 
            getLogger().log(Level.FINER, "found " + groups.length + " roles");

          for (int g=0; g<groups.length; g++)
          {
            String dn = groups[g].getDN(dcontext);

            if(getLogger().isLoggable(Level.FINER)) 
              getLogger().log(Level.FINER, "dn found: " + dn);

            // Roles are built from the group DN alone, with a null name and no GUID argument.
            RealmRole rr = new LDAPRealmRole(getJAZNConfig(), null, dn, _realmImpl);
            // Keeps a role out of its own result when the search returns the principal's own
            // group.
            if(!principal.equals(rr))
              set.add(rr);
          }
        } else {
          if(getLogger().isLoggable(Level.FINER)) 
            getLogger().log(Level.FINER,
                            "found zero roles");
        }

        // The set cached here is the same object that is returned to the caller.
        if(isCacheEnabled()) {
           String key =  (direct_grant) ?  
               generateKey(ITEM_GRANTEDROLES, principal.getFullName()) :
               generateKey(ITEM_GRANTEDROLES_INDIRECT, principal.getFullName()) ;

           _cacheMgr.put(Env.LDAP_REALM, key, set);
           if(Dbg.PERF)
             System.out.println("SubRealm.getGrantedRoles(p), put to " +
                                 "cache with key=" + key);
        }

        i = _maxretry;
      } catch (UtilException e) {
        if(e.isNamingException())
        {
          ne = e.returnNamingException();
          if(ne instanceof CommunicationException)
          {
            dcontext = null;
            DirContextPool.invalidatePool(getJAZNConfig());
            if(i == _maxretry-1)
            {
              String err =
              Misc.getResourceBundle().getString("The system is unable to " +
                "communicate with the directory or naming service.");
              throw new JAZNNamingException(err, ne);
            }
            try {
              Thread.sleep(_sleeptime);
            } catch(InterruptedException er) {
              if(getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, er.getMessage(), er);
            }
          }
          else
          {
            String err = Misc.getResourceBundle().getString(
                            "The system is unable to retreive the roles " +
                            "granted for the specified principal.");
            throw new JAZNException(err, e);
          }
        }
        else
        {
          if(getLogger().isLoggable(Level.FINER)) 
            getLogger().log(Level.FINER, e.getMessage(), e);

          String err = Misc.getResourceBundle().getString(
                            "The system is unable to retreive the roles " +
                            "granted for the specified principal.");
          throw new JAZNException(err, e);
        }
      } catch(CommunicationException e){
        dcontext = null;
        DirContextPool.invalidatePool(getJAZNConfig());
        if(i == _maxretry-1)
        {
          String err =
          Misc.getResourceBundle().getString("The system is unable to " +
            "communicate with the directory or naming service.");
          throw new JAZNNamingException(err, e);
        }
        try {
          Thread.sleep(_sleeptime);
        } catch(InterruptedException er) {
          if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
        }
      }
      catch(JAZNException e){
        if(getLogger().isLoggable(Level.FINER)) 
          getLogger().log(Level.FINER, e.getMessage(), e);

        String err = Misc.getResourceBundle().getString(
                            "The system is unable to retreive the roles " +
                            "granted for the specified principal.");
        throw new JAZNException(err, e);
      }
      finally
      {
        if(dcontext != null) {
          DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
        }
      }

    }//end for

    return set;
  }

  /**
   * Looks up one user by name with the given id type and builds an LDAPRealmUser from its DN,
   * GUID, nickname and description. The nickname is read from the attribute named by the
   * subscriber's orclcommonnicknameattribute property. When attrList is given, each requested
   * attribute that exists is copied into a name-to-String[] table on the user. For example,
   * getUser("jdoe", type, {"uid","mail"}) with a uid value of "jdoe" stores both attributes and
   * sets the thread pair to ("jdoe", AUTH_STATUS_AUTHENTICATED).
   */
  public RealmUser getUser(String name, int userIdType, String[] attrList)
    throws JAZNException
  {
    if(getLogger().isLoggable(Level.FINER)) 
      getLogger().log(Level.FINER, "SubRealm.getUser: name= "+ name + " userIdType = " + userIdType);

    // A null name is rejected before the cache is consulted, because the cache key is built from
    // it.
    if (name == null)
      throw new IllegalArgumentException();

    // A cache hit returns early, after recording the thread-local authenticated status the same
    // way as a user read from the directory.
    if(isCacheEnabled()) {
      String key = generateKey(ITEM_USER, name);
      Object obj =  _cacheMgr.get(Env.LDAP_REALM, key);
      // ITEM_USER keys are shared with getUsers, which stores arrays under a filter string. The
      // instanceof test makes a cached array count as a miss here.
      if(obj != null && obj instanceof RealmUser){
       if(Dbg.PERF)
         getLogger().log(Level.FINER, "getUser - get user from cache. key " + key);
       if(obj instanceof LDAPRealmUser)
         changeUserStatusToAuthenticated(attrList, (LDAPRealmUser)obj);
       return (RealmUser)obj;
      }
    }

    LDAPRealmUser ruser = null;
    // The subscriber is resolved outside the retry loop, so its own retries and exceptions apply
    // before this loop starts.
    Subscriber sub = getSubscriber();

    DirContext dcontext = null;
    NamingException ne = null;

    for(int i=0;i<_maxretry;i++)
    {
      try {
        dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();

        User user = sub.getUser(dcontext, userIdType, name, attrList);

        // The name of the nickname attribute is configuration data on the subscriber; it is null
        // if the property is absent.
        String userNicknameAttr = getUserNamingAttribute("orclcommonnicknameattribute");

        final String[] attrs = new String[]{userNicknameAttr, Env.ATTR_DESCRIPTION};
        PropertySetCollection psc = user.getProperties(dcontext, attrs, true);
        // Only the first property set, the one for this user, is read; an attribute the entry
        // lacks gives a null Property.
        Property descAttr = psc.getPropertySet(0).getProperty(Env.ATTR_DESCRIPTION);

        String description = (descAttr == null)? null: (String)descAttr.getValue(0);

        Property nicknameAttr = psc.getPropertySet(0).getProperty(userNicknameAttr);
        // Falls back to the requested name when the entry has no nickname value, so a lookup of
        // "jdoe" then yields a user named "jdoe".
        String nickname = (nicknameAttr == null)? name : (String)nicknameAttr.getValue(0);

        ruser = new LDAPRealmUser(getJAZNConfig(), nickname, user.getDN(),
                new Guid(user.getGUID()), _realmImpl, description);

        // A second read fetches exactly the caller's attributes. Attributes the entry lacks are
        // skipped, so the table can have fewer keys than attrList has names.
        if(attrList != null)
        {
          psc = user.getProperties(dcontext, attrList);
          Hashtable table = new Hashtable();
          PropertySet ps = psc.getPropertySet(0);
          for(int k=0;k<attrList.length;k++) {
            if(getLogger().isLoggable(Level.FINER)) 
              getLogger().log(Level.FINER, "SubRealm.getUser: attrList[" + k +"]= "+ attrList[k]);
            Property p = ps.getProperty(attrList[k]);
            if(p != null)
            {
              // Copies every value of a multi-valued attribute in order. The table key is the
              // property's own name, which is what the later getProperties(attrList[0]) lookup has
              // to match.
              String [] values = new String[p.size()];
              for(int g = 0;g<p.size();g++) {
                if(getLogger().isLoggable(Level.FINER)) 
                  getLogger().log(Level.FINER, "SubRealm.getUser: attrList["+k+"] value= "+ (String)p.getValue(g));
                values[g] = (String)p.getValue(g);
              }
              table.put(p.getName(), values);
            }
          }
          ruser.setProperties(table);
        }

        // Cached under the requested name, not the nickname, so a later getUser with the same name
        // hits; the cached object keeps the property table built by this call.
        if(isCacheEnabled()) {
          String key = generateKey(ITEM_USER, name);
          _cacheMgr.put(Env.LDAP_REALM, key, ruser);
          if(Dbg.PERF)
            System.out.println("SubRealm.getUser - add user to cache. key " + key);
        }

        i = _maxretry;

      } catch(UtilException e){
        if(e.isNamingException())
        {
          ne = e.returnNamingException();
          if(ne instanceof CommunicationException)
          {
            dcontext = null;
            DirContextPool.invalidatePool(getJAZNConfig());
            if(i == _maxretry-1)
            {
              String err =
              Misc.getResourceBundle().getString("The system is unable to " +
                "communicate with the directory or naming service.");
              throw new JAZNNamingException(err, ne);
            }
            try {
              Thread.sleep(_sleeptime);
            } catch(InterruptedException er) {
              if(getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, er.getMessage(), er);
            }
          }
          else
          {
            String err = Misc.getResourceBundle().getString(
                           "The system is unable to retreive the specified user(s).");
            throw new JAZNException(err, e);
          }
        }
        else
        {
            if(getLogger().isLoggable(Level.FINER)) 
              getLogger().log(Level.FINER, e.getMessage(), e);
 
            String err = Misc.getResourceBundle().getString(
                           "The system is unable to retreive the specified user(s).");
            throw new JAZNException(err, e);
        }
      }
      catch(CommunicationException e){
        dcontext = null;
        DirContextPool.invalidatePool(getJAZNConfig());
        if(i == _maxretry-1)
        {
          String err =
          Misc.getResourceBundle().getString("The system is unable to " +
            "communicate with the directory or naming service.");
          throw new JAZNNamingException(err, e);
        }
        try {
          Thread.sleep(_sleeptime);
        } catch(InterruptedException er) {
          if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
        }
      }
      catch(JAZNException e){
        // A JAZNException, for example from getUserNamingAttribute, passes through unchanged and
        // is not retried.
        throw e;
      }
      finally {
        if(dcontext != null) {
          DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
        }
      }
    }

    // attrList[0] is treated as the attribute holding the user's nickname. Its first non-empty
    // value is stored in the thread-local pair, so that getusers on this thread, under Windows
    // authentication, resolves that name as a simple name.
    if(attrList != null) {
      String [] nicknames = (String[])ruser.getProperties(attrList[0]);
      if((nicknames != null) && (nicknames[0] != null) &&
           !nicknames[0].equals("")) {
      
    	if(getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "SubRealm.getUser(): setting authenticated status for " + nicknames[0]);

    	setThrLocalNV(nicknames[0], Env.AUTH_STATUS_AUTHENTICATED);
      } 
    }

    if(getLogger().isLoggable(Level.FINER)) 
      getLogger().log(Level.FINER, "SubRealm.getUser, returning "+ ruser);
    return ruser;
  }
  
  /**
   * Returns all the Users matching the specified search criteria.
   * @param filterIdType The search filter type
   * @param filter the search criteria for search operation 
   * @param userSpecifiedSearchBase  the Search base, this may be null if search base is not know 
   * @param attrList  List of  user attributes need to be returned as part of search result 
   * @param inSctrl    Searchconstrain
   * @return array of Realm users matching the search criteria or null if no user is found 
   * @throws JAZNException
   */
  public RealmUser[] getUsers(int filterIdType, String filter, String userSpecifiedSearchBase, 
		                      String[] attrList, SearchControls inSctrl)
		                      throws JAZNException {
	    // Runs a subscriber user search and converts each result with createRealmUser. The
	    // caller's SearchControls are passed on when given; otherwise the overload without them is
	    // used. An empty result is neither cached nor turned into an array, so the method then
	    // returns null.
	    if(getLogger().isLoggable(Level.FINER)) 
	      getLogger().log(Level.FINER, "SubRealm.getUsers : filterIfType : " + filterIdType  + " filter : " + filter);

	    // A null filter is rejected because the filter is both the search criterion and the cache
	    // key.
	    if (filter == null)
	      throw new IllegalArgumentException("filter cannote be null ");

	    if(isCacheEnabled()) {
	      String key = generateKey(ITEM_USER, filter);
	      Object obj =  _cacheMgr.get(Env.LDAP_REALM, key);
	      // Only arrays are taken from the cache. A single user stored by getUser under the same
	      // ITEM_USER key counts as a miss.
	      if(obj != null && obj instanceof LDAPRealmUser[]){
	       if(Dbg.PERF)
	         System.out.println("getUsers from cache. key " + key);
	       return (RealmUser[])obj;
	      }
	    }

	    Subscriber sub = getSubscriber();
	    LDAPRealmUser ruser = null;
	    DirContext dcontext = null;
	    User[] users = null;
	    LDAPRealmUser[] rusers = null;
	    for(int i=0;i<_maxretry;i++)
	    {
	      try { 
	    	  dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
	    	  if(inSctrl != null) {
	    	    users = sub.getUsers(dcontext, filterIdType, filter, userSpecifiedSearchBase, attrList, inSctrl); 
	    	  } else 
	    	    users = sub.getUsers(dcontext, filterIdType, filter, userSpecifiedSearchBase, attrList);
	    	  
	    	  // A null or zero-length result leaves rusers null.
	    	  if(users !=null  && users.length > 0) {
	    		  rusers = new LDAPRealmUser[users.length];
	    		  for(int j= 0;j<users.length;j++) {
	    			// Nicknames fall back to the filter string, so for a filter such as "jdoe" on
	    			// an entry with no nickname attribute the user is named "jdoe".
	    			ruser = createRealmUser(dcontext, users[j], filter, attrList);
	                rusers[j] = ruser;
	             }
	    		 if(isCacheEnabled()) {
	    		      String key = generateKey(ITEM_USER, filter);
	    		      if(Dbg.PERF)
	    		          System.out.println("SubRealm.getUsers - add users to cache. key " + key);
	    		      // Only non-empty arrays are cached, and the cached array is the one
	    		      // returned, so later callers receive the same array object.
	    		      _cacheMgr.put(Env.LDAP_REALM, key, rusers);
	    		  }
	    	  } else {
	    		 if(Dbg.PERF)
                     System.out.println("No users found with filter : " + filter);
	    	  }
	    	  i = _maxretry; 
	    	} catch(NoSuchUserException e) {
	    	  if(getLogger().isLoggable(Level.FINE)) 
	    	    getLogger().log(Level.FINER, e.getMessage(), e);
	    	   break;
	        } catch(UtilException e) {
	            if(e.isNamingException())
	            {
	              NamingException  ne = e.returnNamingException();
	              if(ne instanceof CommunicationException)
	              {
	                dcontext = null;
	                DirContextPool.invalidatePool(getJAZNConfig());
	                if(i == _maxretry-1)
	                {
	                  String err =
	                  Misc.getResourceBundle().getString("The system is unable to " +
	                    "communicate with the directory or naming service.");
	                  throw new JAZNNamingException(err, ne);
	                }
	                try {
	                  Thread.sleep(_sleeptime);
	                } catch(InterruptedException er) {
	                  if(getLogger().isLoggable(Level.FINER))
	                    getLogger().log(Level.FINER, er.getMessage(), er);
	                }
	              }
	              else
	              {
	                String err = Misc.getResourceBundle().getString(
	                               "The system is unable to retreive the specified user(s).");
	                throw new JAZNException(err, e);
	              }
	            }
	            else {
	                if(getLogger().isLoggable(Level.FINER)) 
	                  getLogger().log(Level.FINER, e.getMessage(), e);
	     
	                String err = Misc.getResourceBundle().getString(
	                               "The system is unable to retreive the specified user(s).");
	                throw new JAZNException(err, e);
	            }
	          }
	          catch(CommunicationException e){
	            dcontext = null;
	            DirContextPool.invalidatePool(getJAZNConfig());
	            if(i == _maxretry-1)
	            {
	              String err =
	              Misc.getResourceBundle().getString("The system is unable to " +
	                "communicate with the directory or naming service.");
	              throw new JAZNNamingException(err, e);
	            }
	            try {
	              Thread.sleep(_sleeptime);
	            } catch(InterruptedException er) {
	              if(getLogger().isLoggable(Level.FINER))
	                getLogger().log(Level.FINER, er.getMessage(), er);
	            }
	          }
	          catch(JAZNException e){
	            throw e;
	          } 
	          finally {
	            if(dcontext != null) {
	              DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
	            }
	          }
	    }
        
	    if(getLogger().isLoggable(Level.FINER)) 
	         getLogger().log(Level.FINER, "SubRealm.getUser, returning "+ ruser);
	    return rusers;
  }
  
  
  /**
   * Builds one LDAPRealmUser from a search result in the same way as the per-user part of getUser,
   * but without caching and without touching the thread-local pair. Directory exceptions propagate
   * to getUsers, whose retry loop handles them.
   */
  private LDAPRealmUser createRealmUser(DirContext dcontext, User user, String filter, String[] attrList) 
                          throws UtilException, JAZNException {
	      final String userNicknameAttr = getUserNamingAttribute("orclcommonnicknameattribute");
	      final String[] attrs = new String[]{userNicknameAttr, Env.ATTR_DESCRIPTION};
	      PropertySetCollection psc = user.getProperties(dcontext, attrs, true);
	      Property descAttr = psc.getPropertySet(0).getProperty(Env.ATTR_DESCRIPTION);
	
		  String description = (descAttr == null)? null: (String)descAttr.getValue(0);
	      Property nicknameAttr = psc.getPropertySet(0).getProperty(userNicknameAttr);
	      // Falls back to the search filter string, not to a user name, when the entry has no
	      // nickname value.
	      String nickname = (nicknameAttr == null)? filter : (String)nicknameAttr.getValue(0);
	      LDAPRealmUser ruser = new LDAPRealmUser(getJAZNConfig(), nickname, user.getDN(),
       	        new Guid(user.getGUID()), _realmImpl, description);
	      
	      if(attrList != null) {
	        // Gets the additional user attributes
		     psc = user.getProperties(dcontext, attrList);
		     Hashtable table = new Hashtable();
		     PropertySet ps = psc.getPropertySet(0);
		   
		     for(int k=0;k<attrList.length;k++) {
		           if(getLogger().isLoggable(Level.FINER)) 
		                getLogger().log(Level.FINER, "SubRealm.getUser: attrList[" + k +"]= "+ attrList[k]);
		              Property p = ps.getProperty(attrList[k]);
		              // Attributes the entry lacks are skipped, so they are absent from the table
		              // rather than mapped to empty arrays.
		              if(p == null)
		                continue;
                      String [] values = new String[p.size()];
		              for(int g = 0;g<p.size();g++) {
		                  if(getLogger().isLoggable(Level.FINER)) 
		                    getLogger().log(Level.FINER, "SubRealm.getUser: attrList["+k+"] value= "+ (String)p.getValue(g));
		                  
		                  values[g] = (String)p.getValue(g);
		                 }
		               table.put(p.getName(), values);
                      }
		             ruser.setProperties(table);
                   }
             return ruser;
  }
  
  /**
   * Repeats the last step of getUser for a user taken from the cache. The first value of attribute
   * attrList[0] in the user's property table, if present and non-empty, is recorded as
   * authenticated for this thread. With a null attrList, or when that lookup on the cached user
   * gives null, the pair is left unchanged.
   */
  private void changeUserStatusToAuthenticated(final String[] attrList, final LDAPRealmUser ruser) {
	  if(attrList != null) {
          String [] nicknames = (String[])ruser.getProperties(attrList[0]);
          if((nicknames != null) && (nicknames[0] != null) &&
                !nicknames[0].equals("")) {
  	       if(getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "SubRealm.getUser(): setting authenticated status for " + nicknames[0]);
             setThrLocalNV(nicknames[0], Env.AUTH_STATUS_AUTHENTICATED);
          }
	  }	 
  }

  /**
   * Returns one user when name is given, or every user when name is null, and caches each under
   * ITEM_USER by its resolved name. A NoSuchUserException ends the loop and yields the set as built
   * so far.
   */
  @Override
  protected Set getusers(String name)
    throws JAZNException
  {
    HashSet set = new HashSet();
    DirContext dcontext = null;
    NamingException ne = null;

    Subscriber sub = getSubscriber();

    // Resolved once per call; it names the attribute from which each user's nickname is read.
    final String userNicknameAttr = getUserNamingAttribute("orclcommonnicknameattribute");

    // Requested by both the single-user and the all-users lookups: the ID, the nickname attribute
    // and the description.
    final String [] attrList = {Env.ATTR_ID, userNicknameAttr, Env.ATTR_DESCRIPTION};

    for(int i=0; i<_maxretry; i++)
    {
      try {
        dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
        if(name != null)
        {
          if(getLogger().isLoggable(Level.FINER)) 
            getLogger().log(Level.FINER, "SubRealm.getusers - name " + name);
          // The incoming name may be a full principal name; only the simple part is used for the
          // lookup, the cache key and the user's name.
          name = parseRPrincipalName(name);
   
          ///////////////////////////////////////////////////
          // get the auth method from the jaznconfig file
          ///////////////////////////////////////////////////

          String authmethod =  getJAZNProperty(Env.PROP_AUTH_METHOD, null);

          if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "SubRealm:getusers: auth method = " + authmethod);

          User user = null;
          if((authmethod != null) && authmethod.equalsIgnoreCase(Env.XATTR_WINDOWS_AUTH)) { 

            //////////////////////////////////////////////////
            // determine if the user is in the authenticated
            // state or not.
            // if they are, then pass in the SIMPLE NAME
            // if not, then pass in the WINDOWS NAME
            //////////////////////////////////////////////////

            String tlocname = getThrLocalName();
            String authstatus = getThrLocalValue();

            if(getLogger().isLoggable(Level.FINER))
              getLogger().log(Level.FINER, "SubRealm:getusers: " +
                                  "thread local NV [" + tlocname + "," + authstatus + "]");

            // The match against the pair set by getUser is exact and case-sensitive. A pair
            // ("jdoe", AUTHENTICATED) with name "jdoe" takes the simple-name path, while the name
            // "JDOE", or a pair left by another user, takes the Windows-name path.
            if((tlocname != null) && tlocname.equals(name) && (authstatus != null) && 
                                    Env.AUTH_STATUS_AUTHENTICATED.equals(authstatus)) {
              if(getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "SubRealm:getusers: " +
                                "User is already authenticated. Retreiving SIMPLE NAME");

              user = sub.getUser(dcontext, Util.IDTYPE_SIMPLE, name, attrList);
            } else  {
               if(getLogger().isLoggable(Level.FINER))
                 getLogger().log(Level.FINER, "SubRealm:getusers: " +
                                  "User is NOT authenticated. Retreiving WINDOWS NAME");

                // The nickname read that follows takes the first value of the nickname attribute;
                // that value becomes the name used for the user object and its cache key.
                user = sub.getUser(dcontext, Util.IDTYPE_WINDOWS, name, attrList);

                // change this incoming windows name to the nickname value
                // from the user object.

                name = (String)user.getProperties(dcontext,attrList).getPropertySet(0).
                                   getProperty(userNicknameAttr).getValue(0);

                if(getLogger().isLoggable(Level.FINER))
                  getLogger().log(Level.FINER, "SubRealm:getusers: " +
                                                "nickname attr value = " + name);
            }
          } else {
              // normal behaviour - authmethod is not Windows or is null
              user = sub.getUser(dcontext, Util.IDTYPE_SIMPLE,
                           name, attrList);

          }
          // A further read gets the description from the found entry, so the Windows-name path
          // reads the user's properties twice.
          PropertySetCollection psc = user.getProperties(dcontext, attrList, true);
          Property descAttr = psc.getPropertySet(0).getProperty(Env.ATTR_DESCRIPTION);

          String description = (descAttr == null)? null: (String)descAttr.getValue(0);

          // The user name here is the parsed or nickname-resolved name, whereas the all-users
          // branch reads it from the nickname attribute.
          RealmUser ruser = new LDAPRealmUser(getJAZNConfig(), name, user.getDN(),
                new Guid(user.getGUID()), _realmImpl, description);
          set.add(ruser);

          if(isCacheEnabled()) {
            // Keyed like getUser's entries, so a later getUser with the same name can hit; no
            // attribute table is set on this user here.
            String key = generateKey(ITEM_USER, name);
            _cacheMgr.put(Env.LDAP_REALM, key, ruser);
            if(Dbg.PERF)
              System.out.println("getusers - add user to cache. key " + key);
          }

          i = _maxretry;
        }
        else
        {
          if(getLogger().isLoggable(Level.FINER)) 
            getLogger().log(Level.FINER, "SubRealm.getusers - get all users");
          // A simple-name filter of "*" with a null search base asks the subscriber for all users.
          User[] users = sub.getUsers(dcontext, Util.IDTYPE_SIMPLE, "*", null, attrList);

          i = _maxretry;

          if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "after getAllUsers() call");

          if(users != null)
          {
            for(int j=0;j<users.length;j++)
            {
              PropertySetCollection psc = users[j].getProperties(dcontext, attrList, true);
              Property descAttr = psc.getPropertySet(0).getProperty(Env.ATTR_DESCRIPTION);
              String description = (descAttr == null)? null: (String)descAttr.getValue(0);

              Property nicknameAttr = psc.getPropertySet(0).getProperty(userNicknameAttr);
              // Unlike the single-user path, there is no fallback here: an entry without a
              // nickname gives a user built with a null name.
              String nickname = (nicknameAttr == null)? null: (String)nicknameAttr.getValue(0);

              RealmUser user = new LDAPRealmUser(getJAZNConfig(), nickname, users[j].getDN(),
                             new Guid(users[j].getGUID()), _realmImpl, description);
              set.add(user);
              if(isCacheEnabled()) {
                // Keyed by the name the built user reports, not by a value read directly from the
                // entry.
                String key = generateKey(ITEM_USER, user.getName());
                _cacheMgr.put(Env.LDAP_REALM, key, user);
                if(Dbg.PERF)
                  System.out.println("getusers - add user to cache. key " + key);
              }
            }
          }
          i = _maxretry;
        }
      } catch(NoSuchUserException e) {
        if(getLogger().isLoggable(Level.FINE)) 
          getLogger().log(Level.FINER, e.getMessage(), e);
        // A missing user ends the loop without a retry, and the set returned may be empty.
        break;
      } catch(UtilException e) {
        if(e.isNamingException())
	    {
	      ne = e.returnNamingException();
	      if(ne instanceof CommunicationException)
	      {
            dcontext = null;
            DirContextPool.invalidatePool(getJAZNConfig());
            if(i == _maxretry-1)
            {
              String err =
              Misc.getResourceBundle().getString("The system is unable to " +
                "communicate with the directory or naming service.");
              throw new JAZNNamingException(err, ne);
            }
            try {
              Thread.sleep(_sleeptime);
            } catch(InterruptedException er) {
              if(getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, er.getMessage(), er);
            }
          }
          else
          {
            String err = Misc.getResourceBundle().getString(
                           "The system is unable to retreive the specified user(s).");
            throw new JAZNException(err, e);
          }
        }
        else
        {
            if(getLogger().isLoggable(Level.FINER)) 
              getLogger().log(Level.FINER, e.getMessage(), e);
 
            String err = Misc.getResourceBundle().getString(
                           "The system is unable to retreive the specified user(s).");
            throw new JAZNException(err, e);
        }
      }
      catch(CommunicationException e){
        dcontext = null;
        DirContextPool.invalidatePool(getJAZNConfig());
        if(i == _maxretry-1)
        {
          String err =
          Misc.getResourceBundle().getString("The system is unable to " +
            "communicate with the directory or naming service.");
          throw new JAZNNamingException(err, e);
        }
        try {
          Thread.sleep(_sleeptime);
        } catch(InterruptedException er) {
          if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
        }
      }
      catch(JAZNException e){
        throw e;
      } 
      finally {
        if(dcontext != null) {
          DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
        }
      }
    }
    return set;
  }

  /**
   * Returns roles as LDAPRealmRole objects built from each group's DN and GUID, with the same
   * retry and exception wrapping as the user lookups.
   */
  @Override
  protected Set getroles(String name)
    throws JAZNException
  {
    HashSet set = new HashSet();
    DirContext dcontext = null;
    NamingException ne = null;

    Subscriber sub = getSubscriber();

    String[] attrList = {Env.ATTR_ID};
    for(int i=0;i<_maxretry;i++)
    {
      try {
        dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
        // Returns one role when name is given, or every orclgroup when name is null, and caches
        // each under ITEM_ROLE. A role's GUID is the first value of the ID attribute, which both
        // lookups request.
        if(name != null)
        {
          if(getLogger().isLoggable(Level.FINER)) 
            getLogger().log(Level.FINER, "getroles - name " + name);
          name = parseRPrincipalName(name);
          Group group = sub.getGroup(dcontext, Util.IDTYPE_SIMPLE, name, attrList);
          PropertySetCollection psc = group.getProperties(dcontext, attrList, true);
          // Expects the ID property to be present on the group; its first value is parsed into a
          // Guid.
          Guid groupGUID = new Guid((String)
            ((psc.getPropertySet(0)).getProperty(Env.ATTR_ID)).getValue(0));
          // The single-role path passes the parsed name, whereas the all-roles path below passes
          // null and builds the role from the DN.
          RealmRole rrole = new LDAPRealmRole(getJAZNConfig(), name, group.getDN(dcontext), groupGUID, _realmImpl);
          set.add(rrole);

          if(isCacheEnabled()) {
            String key = generateKey(ITEM_ROLE, name);
            _cacheMgr.put(Env.LDAP_REALM, key, rrole);
            if(Dbg.PERF)
              System.out.println("getroles - add role to cache. key " + key);
          }

          i = _maxretry;
        }
        else
        {
          if(getLogger().isLoggable(Level.FINER)) 
            getLogger().log(Level.FINER, "getroles - get all roles");

          // The filter is a literal objectclass match, so only orclgroup entries are returned,
          // whatever their names.
          Group[] groups = sub.getGroups(dcontext, Util.IDTYPE_FILTER, "(objectclass=orclgroup)", null, attrList);

          if(groups != null)
          {
            for(int j=0;j<groups.length;j++)
            {
              PropertySetCollection psc = groups[j].getProperties(dcontext, attrList, true);
              Guid groupGUID = new Guid((String)
                              ((psc.getPropertySet(0)).getProperty(Env.ATTR_ID)).getValue(0));
              RealmRole role = new LDAPRealmRole(getJAZNConfig(), null, groups[j].getDN(dcontext), groupGUID, _realmImpl);
              set.add(role);

              if(isCacheEnabled()) {
                // Keyed by the name the built role reports, because no name was passed when it was
                // constructed.
                String key = generateKey(ITEM_ROLE, role.getName());
                _cacheMgr.put(Env.LDAP_REALM, key, role);
                if(Dbg.PERF)
                  System.out.println("getusers - add role to cache. key " + key);
              }
            }
          }
          i = _maxretry;
        }
      } catch(UtilException e){
        if(e.isNamingException())
        {
          ne = e.returnNamingException();
          if(ne instanceof CommunicationException)
          {
            dcontext = null;
            DirContextPool.invalidatePool(getJAZNConfig());

            if(i == _maxretry-1)
            {
              String err =
              Misc.getResourceBundle().getString("The system is unable to " +
                "communicate with the directory or naming service.");
              throw new JAZNNamingException(err, ne);
            }
            try {
              Thread.sleep(_sleeptime);
            } catch(InterruptedException er) {
              if(getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, er.getMessage(), er);
            }
          }
          else
          {
            String err = Misc.getResourceBundle().getString(
                           "The system is unable to retreive the specified role(s).");
            throw new JAZNException(err, e);
          }
        }
        else
        {
            if(getLogger().isLoggable(Level.FINER)) 
              getLogger().log(Level.FINER, e.getMessage(), e);
 
            String err = Misc.getResourceBundle().getString(
                           "The system is unable to retreive the specified role(s).");
            throw new JAZNException(err, e);
        }
      }
      catch(CommunicationException e){
        dcontext = null;
        DirContextPool.invalidatePool(getJAZNConfig());
        if(i == _maxretry-1)
        {
          String err =
          Misc.getResourceBundle().getString("The system is unable to " +
            "communicate with the directory or naming service.");
          throw new JAZNNamingException(err, e);
        }
        try {
          Thread.sleep(_sleeptime);
        } catch(InterruptedException er) {
          if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
        }
      }
      catch(JAZNException e){
        throw e;
      } 
      finally 
      {
        if(dcontext != null) {
          DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
        }
      }
    }
    return set;
  }

  /**
   * Lists the direct members of a role as principals. The retry loop only fetches the group's
   * unique-member DNs; each member entry is then read once through LDAPUtil, with no retry, and
   * classified by its object classes. A member whose objectclass includes
   * OC_GROUP_OF_UNIQUE_NAMES, compared ignoring case, becomes an LDAPRealmRole built from its DN;
   * any other member becomes an LDAPRealmUser. The role itself is excluded, and the set is cached
   * under ITEM_GRANTEES.
   */
  @Override
  protected Set getDirectGrantees(RealmRole r)
    throws JAZNException
  {
    final String thisMethod = "ENTRY";
    if(getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, thisMethod);
 
    // ITEM_GRANTEES holds a role's direct members. A hit returns the cached set itself.
    if(isCacheEnabled()) {
      String key = generateKey(ITEM_GRANTEES, r.getName());
      Object obj = _cacheMgr.get(Env.LDAP_REALM, key);
      if(obj != null) {
        if(Dbg.PERF)
          System.out.println("getDirectGrantees with key=" + key);
        return (Set)obj;
      }
    }

    HashSet set = new HashSet();
    RealmPrincipal p = null;
    DirContext dcontext = null;
    NamingException ne = null;

    String[] dns = null;
    Attribute att = null;
    Attributes attrs = null;

    Subscriber sub = getSubscriber();

    for(int i=0;i<_maxretry;i++)
    {
      try {
        dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();

       //Parse the incoming RealmRole name if required
        String simple_name = parseRPrincipalName(r.getName());
        // No attributes are requested for the group; its members come from the next call.
        Group g = sub.getGroup(dcontext, Util.IDTYPE_SIMPLE, simple_name, null);

        dns = g.getAllUniquemembers(dcontext);
      
        if(getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "Found " + dns.length + " members for role " +
                                   r.getName());
        i = _maxretry;
      } catch(UtilException e){
        if(e.isNamingException())
        {
          ne = e.returnNamingException();
          if(ne instanceof CommunicationException)
          {
            dcontext = null;
            DirContextPool.invalidatePool(getJAZNConfig());

            if(i == _maxretry-1)
            {
              String err =
              Misc.getResourceBundle().getString("The system is unable to " +
                "communicate with the directory or naming service.");
              throw new JAZNNamingException(err, ne);
            }
            try {
              Thread.sleep(_sleeptime);
            } catch(InterruptedException er) {
              if(getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, er.getMessage(), er);
            }
          }
          else
          {
            String err = Misc.getResourceBundle().getString(
                           "The system is unable to retreive the grantees for the specified role.");
            throw new JAZNException(err, e);
          }
        }
        else
        {
            if(getLogger().isLoggable(Level.FINER)) 
              getLogger().log(Level.FINER, e.getMessage(), e);
 
            String err = Misc.getResourceBundle().getString(
                           "The system is unable to retreive the grantees for the specified role.");
            throw new JAZNException(err, e);
        }
      }
      catch(CommunicationException e){
        dcontext = null;
        DirContextPool.invalidatePool(getJAZNConfig());
        if(i == _maxretry-1)
        {
          String err =
          Misc.getResourceBundle().getString("The system is unable to " +
            "communicate with the directory or naming service.");
          throw new JAZNNamingException(err, e);
        }
        try {
          Thread.sleep(_sleeptime);
        } catch(InterruptedException er) {
          if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, er.getMessage(), er);
        }
      }
      finally 
      {
        if(dcontext != null) {
          DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
        }
      }
    }

    // Runs after the loop, once the pooled context has been released; a CommunicationException
    // here is reported at once instead of being retried.
    try{
      for(int j=0;j<dns.length;j++)
      {
        attrs = LDAPUtil.getLDAPUtil(getJAZNConfig()).getAttributes(dns[j]);

        att = attrs.get(Env.OC);
        boolean isRole = false;

        for(Enumeration val = att.getAll(); val.hasMoreElements();)
        {
          String obj = (String)val.nextElement();

          // Any matching value among the objectclass values marks the entry as a role; the loop
          // does not stop early.
          if(obj.equalsIgnoreCase(Env.OC_GROUP_OF_UNIQUE_NAMES))
            isRole = true;
        }

        if(getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "Principal [" + dns[j] + "] is a role: " + isRole);


        if(isRole)
        {
          p = new LDAPRealmRole(getJAZNConfig(), null, dns[j], _realmImpl);
          // A group that lists itself as a member is dropped from the result.
          if(!p.equals(r))
            set.add(p);
        }
        else
        {
          // Attribute.get returns one value, so a multi-valued description or nickname attribute
          // yields a single entry.
          att = attrs.get(Env.ATTR_DESCRIPTION);
          String description = (att == null)? null: (String) att.get();

          String userNicknameAttr = getUserNamingAttribute("orclcommonnicknameattribute");
          att = attrs.get(userNicknameAttr);
          String nickname = (att == null)? null: (String) att.get();

          // Users built here get no GUID argument, unlike those built by getUser.
          p = new LDAPRealmUser(getJAZNConfig(), nickname, dns[j], _realmImpl, description);
          set.add(p);
        }
      }
    }
    catch(CommunicationException e)
    {
      String err =
      Misc.getResourceBundle().getString("The system is unable to " +
        "communicate with the directory or naming service.");
      throw new JAZNNamingException(err, e);
    }
    catch(NamingException e) {
        if(getLogger().isLoggable(Level.FINER)) 
        getLogger().log(Level.FINER, e.getMessage(), e);
 
      String err = Misc.getResourceBundle().getString(
                           "The system is unable to retreive the grantees for the specified role.");
      throw new JAZNNamingException(err, e);
    }

    // Only a fully built set is cached; any exception above leaves the cache untouched.
    if(isCacheEnabled()) {
      String key = generateKey(ITEM_GRANTEES, r.getName());
      _cacheMgr.put(Env.LDAP_REALM, key, set);
      if(Dbg.PERF)
        System.out.println("SubRealm.getDirectGrantees, put to cache with key=" + key);
    }

    return set;
  }

  /**
   * Maps a naming-property type, such as orclcommonnicknameattribute, to the attribute name
   * configured on the subscriber by taking the first value of that property from the first
   * property set. It returns null when the properties are not loaded or the property is absent.
   * The first call may trigger getSubscriber and its directory retries.
   */
  public String getUserNamingAttribute(final String namingAttrType)
                                        throws JAZNException {
	if(getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "SubRealm.getUserNamingAttribute: naming type = " + namingAttrType );

    PropertySetCollection psc = getUserNamingProperties();
    if(psc != null) {
      PropertySet ps = psc.getPropertySet(0); 
      Property p = ps.getProperty(namingAttrType);
      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "SubRealm.getUserNamingAttribute: naming type = " + namingAttrType +
      		                            " property = " + p );
	  
      if(p != null) {
        String val = (String) p.getValue(0);
        if(getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "SubRealm.getUserNamingAttribute: naming type = " + namingAttrType + 
        	  		                                     " returning value = " + val); 
        return val;
      }
    }
    return null;
  }

}
