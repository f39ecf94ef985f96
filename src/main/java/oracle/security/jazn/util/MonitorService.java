/*
 * Keeps one process-wide list of weakly held Synchronizable objects. One daemon thread, started
 * with the single instance, wakes every INTERVAL milliseconds and refreshes each object that
 * reports being out of sync. getService creates that instance lazily under the class lock.
 * registerSynchronizable and check share _syncObjs under the instance lock, and entries whose
 * object has been collected are dropped on the next check.
 */
package oracle.security.jazn.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Watches the registered Synchronizable objects from a daemon thread and refreshes each one that
 * reports being out of sync. The objects are held weakly.
 */
public class MonitorService {

    /** Milliseconds between two checks (system property jazn.monitor.interval). */
    private static final long INTERVAL = Long.getLong("jazn.monitor.interval", 10000L).longValue();

    private static final Logger LOGGER = SecurityLogger.getLogger();

    /**
     * Created by the first getService call, whose constructor starts the monitor thread, so this
     * class has exactly one such thread.
     */
    private static MonitorService _service;

    /**
     * Holds WeakReference entries, so registering here never keeps an object alive.
     */
    private final ArrayList _syncObjs = new ArrayList();

    private MonitorService() {
        Thread t = new Thread("JAZN MonitorService") {
            public void run() {
                while (true) {
                    try {
                        // The thread sleeps before the first check, so a new object is examined no
                        // sooner than one interval after startup, and an interrupt ends the thread
                        // for good.
                        Thread.sleep(INTERVAL);
                    } catch (InterruptedException ie) {
                        return;
                    }
                    check();
                }
            }
        };
        // As a daemon thread, the loop never keeps the JVM from exiting.
        t.setDaemon(true);
        t.start();
    }

    public static synchronized MonitorService getService() {
        if (_service == null)
            _service = new MonitorService();
        return _service;
    }

    public synchronized void registerSynchronizable(Synchronizable syncObj) {
        _syncObjs.add(new WeakReference(syncObj));
    }

    synchronized void check() {
        Iterator iter = _syncObjs.iterator();
        while (iter.hasNext()) {
            // A null referent means the object was garbage-collected, and removing it through the
            // iterator stops dead entries from piling up.
            Synchronizable s = (Synchronizable)((WeakReference)iter.next()).get();
            if (s == null) {
                iter.remove();
                continue;
            }
            // Any Throwable from one object is caught and logged only at FINER, so it cannot stop
            // the loop or kill the thread.
            try {
                if (s.isOutOfSync())
                    s.refresh();
            } catch (Throwable t) {
                if (LOGGER.isLoggable(Level.FINER))
                    LOGGER.log(Level.FINER, t.getMessage(), t);
            }
        }
    }
}
