/*
 * Keeps weak references to persistable objects and, when the JVM shuts down, persists those that
 * report themselves dirty. getService lazily creates the single instance, and its constructor
 * registers a PersistenceThread as a shutdown hook. Callers then add objects through
 * registerPersistable or registerPersistableRef. Because only weak references are held,
 * registration does not keep an object alive, and the hook prunes cleared references as it walks
 * the list. The list is guarded by the service's monitor, which both the register methods and the
 * hook hold.
 */
package oracle.security.jazn.util;

import java.lang.ref.WeakReference;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNException;
import oracle.security.jazn.Persistable;

/**
 * <P>
 * This service persists registered JAZN persistable objects at shutdown.
 */
public class PersistenceService
{
    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger()
    {
        return LOGGER;
    }

    /**
     * <P>
     * Shutdown hook that persists every registered dirty object.
     */

    private static class PersistenceThread extends Thread
    {
        public void run()
        {
            PersistenceService pstService = PersistenceService.getService();

            // Holds the service monitor for the whole pass, so no registration can change the list
            // while the iterator walks it. Such a change would make the ArrayList iterator fail.
            synchronized (pstService)
            {
                Iterator pstIter = pstService.iterator();

                while (pstIter.hasNext())
                {
                    WeakReference ref = (WeakReference) pstIter.next();
                    // The referent is read once into a local, so it stays strongly reachable for
                    // the rest of this iteration.
                    Persistable pstObj = (Persistable) ref.get();
                    try
                    {
                        // drop references whose objects have been collected
                        if (pstObj == null)
                        {
                            if (getLogger().isLoggable(Level.FINER))
                                getLogger().log(Level.FINER,
                                        "removing GC'ed ref=" + ref);
                            // Removal goes through the iterator, which is what lets an element be
                            // dropped mid-walk without invalidating it.
                            pstIter.remove();
                            continue;
                        }

                        // Clean objects are skipped. A dirty one is persisted inside doPrivileged,
                        // so the write is checked against this class's permissions.
                        if (pstObj.isDirty())
                            AccessController.doPrivileged(new PrivilegedAction()
                            {
                                public Object run()
                                {
                                    try
                                    {
                                        pstObj.persist();
                                    } catch (JAZNException je)
                                    {
                                        // A failed persist is logged only at FINER, and the loop
                                        // moves on to the next object.
                                        if (getLogger().isLoggable(
                                                Level.FINER))
                                            getLogger().log(Level.FINER,
                                                    je.getMessage(), je);
                                    }

                                    return null;
                                }
                            });
                    } catch (Throwable t)
                    {
                        // Any other throwable from one object is caught here, so the remaining
                        // objects are still processed.
                        if (getLogger().isLoggable(Level.FINER))
                            getLogger().log(Level.FINER, t.getMessage(), t);
                    }
                }
            }
        }
    }

    /**
     * Class-level synchronization means the instance is created once, so the private constructor
     * registers only one shutdown hook.
     */
    public static synchronized PersistenceService getService()
    {
        if (_persistService == null)
            _persistService = new PersistenceService();

        return _persistService;
    }

    private PersistenceService()
    {
        // Adding a shutdown hook is a permission-checked operation, so it runs privileged.
        AccessController.doPrivileged(new PrivilegedAction()
        {
            public Object run()
            {
                Runtime.getRuntime().addShutdownHook(new PersistenceThread());

                return null;
            }
        });
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER,
                    "PersistenceThread as Shutdownhook registered.");
    }

    /**
     * dumps _pstObjs weak references list.
     */

    private synchronized void dump()
    {
        // Logs at FINER without checking the level itself; registerPersistableRef calls it only
        // when FINER is enabled.
        int sz = _pstObjs.size();
        getLogger().log(Level.FINER, "_pstObjs.size()=" + sz);

        WeakReference ref;

        for (int i = 0; i < sz; i++)
        {
            ref = (WeakReference) _pstObjs.get(i);
            getLogger().log(Level.FINER, "_pstObjs[" + i + "]=" + ref
                            + " pstObj=" + ref.get());
        }
    }

    /**
     * <P>
     * registers a object which supports <code>Persistable</code> interface to
     * this persistence service.
     * 
     * @param pstObj
     *            a persistable object to register to this service.
     */

    public synchronized void registerPersistable(Persistable pstObj)
    {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "pstObj=" + pstObj);
        // Wrapping the object in a WeakReference lets it be collected even while registered.
        WeakReference ref = new WeakReference(pstObj);
        registerPersistableRef(ref);
    }

    public synchronized void registerPersistableRef(WeakReference ref)
    {
        // Each registration adds its own entry, so an object registered twice is visited twice by
        // the hook.
        _pstObjs.add(ref);

        if (getLogger().isLoggable(Level.FINER))
            dump();

    }

    /**
     * Returns a live iterator over the list. Callers must hold the service monitor for as long as
     * they use it, as the shutdown hook does.
     */
    synchronized Iterator iterator()
    {
        return (_pstObjs.iterator());
    }

    /**
     * Created on the first getService call and guarded by the class monitor.
     */
    private static PersistenceService _persistService;
    private static final int INIT_CAPACITY = 5;
    /**
     * Each element is a WeakReference whose referent the hook casts to Persistable.
     */
    private ArrayList _pstObjs = new ArrayList(INIT_CAPACITY);
}
