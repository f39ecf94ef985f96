/*
 * Keeps one pool of JNDI directory contexts for each JAZNConfig; getPool creates a pool on first
 * request, and invalidatePool removes it and closes its contexts. Callers take a context with
 * acquireContext and return it with releaseContext, and addContexts refills the stack by the
 * increment size when it runs empty. In weak-reference mode the stack holds WeakReferences, so
 * contexts reclaimed by the garbage collector simply drop out and no count is kept. Otherwise the
 * stack holds the contexts themselves, _totalSize counts them, a release above the threshold
 * closes the context, and an optional idle timeout closes stale contexts on acquire.
 */
package oracle.security.jazn.spi.ldap;

import java.lang.ref.WeakReference;
import java.security.AccessController;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.action.GetSystemPropertyAction;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
 *  Pool of JNDI directory contexts, held either through weak references
 *  or directly, depending on configuration.
 */

@SuppressWarnings("unchecked")
class DirContextPool
{

  /**
   * Config the contexts are created from; it is also this pool's key in _poolMap.
   */
  private JAZNConfig _config;
  private int _initSize;
  private int _incSize ;
  /**
   * True stores WeakReferences in _ctxSk; false stores DirContext objects directly and turns on
   * the count, threshold and timeout logic.
   */
  private boolean _bWeakRef = true;
  /**
   * Used only in strong mode: releaseContext closes the returned context instead of pooling it
   * while _totalSize exceeds this value.
   */
  private int _threshold;
  /**
   * Idle limit in milliseconds, compared with the difference of System.currentTimeMillis values;
   * zero or less disables tracking, and it is read only when weak references are off.
   */
  private int _timeout = 0;
  /**
   * Live context count in strong mode: addContexts raises it, and closeContexts, an acquire
   * timeout or a release above the threshold lowers it; weak mode never changes it.
   */
  private int _totalSize = 0;
  /**
   * LIFO stack, so the most recently released context is handed out first.
   */
  private Stack _ctxSk;
  private static final int DEFAULT_INIT_SIZE = 5;
  private static final int DEFAULT_INC_SIZE = 10;
  private static final Logger LOGGER = SecurityLogger.getLogger();

  private static final Logger getLogger()
  {
    return LOGGER;
  }

  /**
   * Gets the specified JAZNConfig property
   * @param name property name
   * @param defaultValue default value
   * @return property value
   */
  private String getJAZNProperty(String name, String defaultValue)
  {
    // doPrivileged runs the read with this class's own permissions rather than those of its
    // callers.
    return AccessController.doPrivileged(
      new GetJAZNConfigPropertyAction(_config,
                                   name,
                                   defaultValue));
  }

  /**
   * Gets the specified System property
   * @param name property name
   * @param defaultValue default value
   * @return property value
   */
  private String getSystemProperty(String name, String defaultValue)
  {
    return AccessController.doPrivileged(
      new GetSystemPropertyAction(name, defaultValue));
  }

  private DirContextPool(JAZNConfig config)
       throws JAZNException
  {
    // A null config falls back to the global JAZNConfig, though getPool rejects null before
    // reaching here.
    if (config == null)
    {
      _config = JAZNConfig.getJAZNConfig();
    }
    else
    {
      _config = config;
    }

    int initSz = DEFAULT_INIT_SIZE;  //default initial size
    int incSz  = DEFAULT_INC_SIZE;
    
    try
    {
      //check JNDI_CTX_POOL_INIT_SIZE
      initSz =
        Integer.valueOf(getJAZNProperty(Env.JNDI_CTX_POOL_INIT_SIZE, "-1"));
      // "-1" marks a value absent from the config, so the system property and then its default are
      // tried; a config value of 3 is used as is.
      if (initSz < 0)
      {
          //if config doesn't set up by user, fall back to Java system properties
          initSz =
            Integer.valueOf(getSystemProperty(Env.JNDI_CTX_POOL_INIT_SIZE, 
                                              Env.JNDI_CTX_POOL_INIT_SIZE_DEFAULT));
      }

      //check JNDI_CTX_POOL_INC_SIZE
      incSz = Integer.valueOf(getJAZNProperty(Env.JNDI_CTX_POOL_INC_SIZE, "-1"));
      if (incSz < 0)
      {
          //if config doesn't set up by user, fall back to Java system properties
          incSz =  
            Integer.valueOf(getSystemProperty(Env.JNDI_CTX_POOL_INC_SIZE, 
                                              Env.JNDI_CTX_POOL_INC_SIZE_DEFAULT));
      }

      /* use a weak reference pool or discard contexts when not in use */
      String weakref = 
        getJAZNProperty(Env.JNDI_CTX_POOL_WEAKREF_ENABLE, 
                        Env.JNDI_CTX_POOL_WEAKREF_ENABLE_DEFAULT);
      // Any value other than "false", ignoring case, leaves weak-reference mode on.
      if (weakref.equalsIgnoreCase("false"))
      {
          _bWeakRef = false;
      }

      _threshold =
              Integer.valueOf(getJAZNProperty(Env.JNDI_CTX_POOL_THRESHOLD_SIZE, 
                                              Env.JNDI_CTX_POOL_THRESHOLD_SIZE_DEFAULT));
      if (getLogger().isLoggable(Level.FINER))
      {
        getLogger().log(Level.FINER,"DirContextPool: _bWeakRef = " + _bWeakRef + 
             "; threshold = " + _threshold);
      }

      if (!_bWeakRef)
      {
          // The timeout is read only in strong mode, since weak mode tracks no idle times.
          _timeout =
              Integer.valueOf(getJAZNProperty(Env.JNDI_CTX_POOL_TIMEOUT,
                  Env.JNDI_CTX_POOL_TIMEOUT_DEFAULT));
          if (getLogger().isLoggable(Level.FINER))
          {
              getLogger().log(Level.FINER,"DirContextPool: timeout = " + _timeout);
          }
      }
    }
    catch (Exception e)
    {
        //ignore, fall back to the default
        if(getLogger().isLoggable(Level.FINER))
        {
          getLogger().log(Level.FINER, e.getMessage(), e);
        }
        // Any failure, such as a non-numeric property, resets the sizes, weak mode and a threshold
        // of 100; _timeout keeps whatever was read before the failure.
        initSz = DEFAULT_INIT_SIZE;  //default initial size
        incSz = DEFAULT_INC_SIZE;
        _bWeakRef = true;
        _threshold = 100;
    }
    // Zero is replaced by the default too, so an init size of 0 becomes 5.
    _initSize = (initSz > 0 ? initSz : DEFAULT_INIT_SIZE);
    _incSize = (incSz > 0 ? incSz : DEFAULT_INC_SIZE);
    _ctxSk = new Stack();
    // The pool is filled eagerly, so construction opens _initSize contexts and can throw
    // JAZNException.
    addContexts(_initSize);
  }

  oracle.security.jazn.JAZNConfig getJAZNConfig()
  {
    return _config;
  }

  private void addContexts(int incSize)
          throws JAZNException
  {
    if(getLogger().isLoggable(Level.FINER))
    {
      getLogger().log(Level.FINER,"**WARNING** DirContextPool is empty. Adding new Contexts.");
    }
    DirContext ctx = null;
    int i;

    if(_bWeakRef)
    {
      for(i= 0; i<incSize; i++)
      {
        LDAPContext.getLDAPContext(getJAZNConfig());
        ctx = LDAPContext.getDirContext(getJAZNConfig());
        // Only a weak reference is kept, so a context can be reclaimed before any caller acquires
        // it; acquireContext skips such cleared references.
        WeakReference ref = new WeakReference(ctx);
        _ctxSk.add(ref);
      }
    }
    else
    {
      for(i= 0; i<incSize; i++)
      {
        LDAPContext.getLDAPContext(getJAZNConfig());
        ctx = LDAPContext.getDirContext(getJAZNConfig());
        if (ctx != null)
        {
          if (_timeout > 0)
          {
            if (getLogger().isLoggable(Level.FINER))
            {
              getLogger().log(Level.FINER, "Directory context " + ctx + " started tracking last used time at " +
                new Date(System.currentTimeMillis()));
            }
            try
            {
                // Sets the first last-used stamp in the context's environment; acquireContext
                // reads it to decide whether the context has idled too long.
                ctx.addToEnvironment(Env.JAZN_JNDI_CTX_LAST_USED_TIME, new Long(System.currentTimeMillis()));
            }
            catch (NamingException ne)
            {
                throw new JAZNNamingException(ne);
            }
          }
        }
        _ctxSk.add(ctx);
      }
      // Grows by the number of stack entries added in this call.
      _totalSize += incSize;
      if(getLogger().isLoggable(Level.FINER))
      {
        getLogger().log(Level.FINER,"** addContext[" + this + "] total context = " +
           _totalSize);
      }
    }
  }

  int getInitialSize()
  {
    return _initSize;
  }

  int getIncrementSize()
  {
    return _incSize;
  }

  /**
   * One pool per config; lookups depend on JAZNConfig's equals and hashCode.
   */
  private static HashMap _poolMap = new HashMap();
  /**
   * Synchronized on the class so two threads cannot build two pools for the same config.
   */
  static synchronized DirContextPool getPool(JAZNConfig config)
          throws JAZNException
  {
      if (config==null)
      {
          throw new IllegalArgumentException();
      }
      if (_poolMap.containsKey(config))
      {
          return (DirContextPool)_poolMap.get(config);
      }
      else
      {
          DirContextPool pool = new DirContextPool(config);
          _poolMap.put(config, pool);
          return pool;
      }
  }

  static void invalidatePool(JAZNConfig config)
  {
      if (config==null)
      {
          throw new IllegalArgumentException();
      }
      DirContextPool p = null;
      // Only the map removal holds the class lock; the contexts are closed after it is released,
      // so other getPool calls are not held up while they close.
      synchronized(DirContextPool.class)
      {
          if (_poolMap.containsKey(config))
          {
              p = (DirContextPool)_poolMap.remove(config);
          }
      }
      if (p != null)
      {
          // Only contexts currently on the stack are closed; those already acquired stay open with
          // their holders.
          p.closeContexts();
      }
  }

  protected synchronized void closeContexts()
  {
    if(_bWeakRef)
    {
      while (!_ctxSk.empty())
      {
        // Cleared references are skipped, and close failures are ignored so the whole stack is
        // drained.
        WeakReference ref = (WeakReference)_ctxSk.pop();
        DirContext ctx = (DirContext)ref.get();
        try
        {
          if (ctx != null)
          {
            ctx.close();
          }
        }
        catch(NamingException e) {}
      }
    }
    else
    {
      while (!_ctxSk.empty())
      {
        DirContext ctx = (DirContext)_ctxSk.pop();
        try
        {
          ctx.close();
        }
        catch(NamingException e) {}
        _totalSize--;
      }
    }
  }

  synchronized DirContext acquireContext()
         throws JAZNException, JAZNNamingException, javax.naming.CommunicationException
  {
    DirContext dctx = null;
    WeakReference ref = null;
    try
    {
        long begin_time = 0, end_time = 0;
        // Loops until a usable context is found: cleared references in weak mode and expired
        // contexts in strong mode are discarded, and each pass refills by _incSize if the stack is
        // empty.
        while (dctx == null)
        {
            if (_ctxSk.isEmpty())
            {
                addContexts(_incSize);
            }
            if(_bWeakRef)
            {
                // Example: if all three references on the stack are cleared, all are popped, dctx
                // stays null, and the outer loop adds _incSize new contexts.
                while(dctx == null && !_ctxSk.isEmpty())
                {
                    ref = (WeakReference)_ctxSk.pop();
                    dctx = (DirContext)ref.get();
                }
            }
            else
            {
                dctx = (DirContext)_ctxSk.pop();
                if (_timeout > 0)
                {
                    Hashtable env = dctx.getEnvironment();
                    if (env != null)
                    {
                        Long lastused = (Long)(dctx.getEnvironment().get
                                                    (Env.JAZN_JNDI_CTX_LAST_USED_TIME));
                        if (lastused != null)
                        {
                            if (getLogger().isLoggable(Level.FINER))
                            {
                                getLogger().log(Level.FINER, "Directory context " + dctx +
                                    " last used at " + new Date(lastused.longValue()));
                            }
                            // Example: with _timeout 60000 and the last use 90000 ms ago, 60000 <
                            // 90000, so the context is closed and the loop tries the next one.
                            if (_timeout < System.currentTimeMillis() - lastused)
                            {
                                getLogger().log(Level.INFO, "Closing directory context " + dctx +
                                    " that has been idle >= " + _timeout + "ms");
                                try
                                {
                                    dctx.close();
                                }
                                catch (final NamingException ne)
                                {
                                }
                                _totalSize--;
                                dctx = null;
                            }
                            else
                            {
                                // The stamp is refreshed only on hand-out, so idle time counts
                                // from the last acquire, not from the release.
                                dctx.addToEnvironment(Env.JAZN_JNDI_CTX_LAST_USED_TIME,
                                    new Long(System.currentTimeMillis()));

                            }
                        }
                        else
                        {
                            // A context without a stamp is handed out without any timeout check.
                            getLogger().log(Level.WARNING,
                                "Context pool timeout not enforced as last used time cannot be retrieved" +
                                " from directory context " + dctx);
                        }
                    }
                    else
                    {
                        getLogger().log(Level.WARNING,
                            "Context pool timeout not enforced as environment cannot be retrieved" +
                            " from directory context " + dctx);
                    }
                }
            }
        }
    }
    catch(JAZNNamingException e)
    {
        // A communication failure is unwrapped so callers catching CommunicationException see it
        // directly rather than inside JAZNNamingException.
        if (e.getNamingException() instanceof javax.naming.CommunicationException)
        {
            throw (javax.naming.CommunicationException)e.getNamingException();
        }
        throw e;
    }
    catch (NamingException ne)
    {
        // Other naming errors, such as from getEnvironment or addToEnvironment, are wrapped in
        // JAZNNamingException.
        throw new JAZNNamingException(ne);
    }
    return dctx;
  }


  synchronized void releaseContext(DirContext ctx)
         throws JAZNException
  {
    if (_bWeakRef)
    {
      // In weak mode every returned context is pooled, with no threshold check and no count.
      WeakReference ref = new WeakReference(ctx);
      _ctxSk.push(ref);
      return;
    }

    /* non-weak reference processing */
    if (_totalSize > _threshold)
    {
      // Example: with threshold 100 and _totalSize 101 the context is closed and the count drops
      // to 100; at exactly 100 the next release is pushed back instead.
      _totalSize--;
      if(getLogger().isLoggable(Level.FINER))
      {
        getLogger().log(Level.FINER,"releaseContext[" + this + " total size is " +
               "larger than threshold, release ctx. total is " +
               _totalSize);
      }
      try
      {
        ctx.close();
      }
      catch(NamingException e)
      {
        /* ignore */
      }
      return;
    }
    _ctxSk.push(ctx);
  }

} /* end DirContextPool class */
