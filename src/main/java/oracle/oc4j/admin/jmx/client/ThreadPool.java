package oracle.oc4j.admin.jmx.client;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;

/**
 * This is the core class which implements the pool logic. It basically
 * controls the creation and the return of the {@link ConfigurableThread}
 * instances. It also implements the pooling logic.
 */
public class ThreadPool {

  /** The static logger for this class. */
  private static Logger  logger_ =
      TraceLogger.getLogger(ThreadPool.class);

  /** 
   * Static variable which defines how many threads can wait
   * in the pool.
   * All threads which are returned to the pool are killed if
   * the pool reached its maximum size 
   */
  public static int MAX_THREADS_IN_POOL = 10;

  /** The singleton instance of this class */
  private static final ThreadPool singleton_ = new ThreadPool();

  /** Thread counter which simply counts the created thread instances. */
  private int createdThreads_ = 0;

  /** Contains a list with the free threads */
  private List freeThreads_  = null;

  /**
   * Default constructor
   */
  private ThreadPool() {
    // freeThreads_ is also the lock for every pool operation. It is assigned once here and never
    // replaced, so all synchronized blocks guard the same list.
    freeThreads_ = new LinkedList();
  }

  /**
   * Returns whether the pool is empty or not
   * @return 
   *      true      if the pool is empty otherwise false
   */
  protected final boolean isEmpty() {
    synchronized (freeThreads_) {
      return freeThreads_.isEmpty();
    }
  }
  
  /**
   * Remove a thread from the pool.
   * @param thread
   *      the {@link Thread} to be removed.
   */
  protected final void remove(Thread thread) {
    synchronized (freeThreads_) {
      freeThreads_.remove(thread);
    }
  }
  
  /**
   * Implements the pooling logic to pickup or create a new
   * Thread instance.
   * @return
   *      the new thread instance
   */
  protected final Thread getThreadInst() {
    // The empty check and the removal share one lock, so two callers never receive the same pooled
    // thread. When the list is empty a new thread is built, and its constructor starts it.
    synchronized (freeThreads_) {
      if (freeThreads_.isEmpty()) {
        ++createdThreads_;
        if (logger_.isLoggable(Level.FINE)) {
          logger_.fine("Create new Thread: "+createdThreads_);
        }
        return new ConfigurableThreadImpl();
      } else {
        return (Thread)freeThreads_.remove(0);
      }
    }
  }
  
  /**
   * Returns how many threads are in the pool
   * @return
   *      nr of threads in the pool
   */
  protected final int size() {
    synchronized (freeThreads_) {
      return freeThreads_.size();
    }
  }
  
  /**
   * Returns how many threads have been created
   * during the life time of the pool
   * @return
   *      nr of created threads
   */
  protected final int getCreatedThreadsInst() {
    return createdThreads_;
  }
  
  /**
   * Adds the thread to the pool.
   * The thread is interrupted instead of being pooled if
   * <ul>
   *  <li>the code is not running on the client side, or</li>
   *  <li>the pool has reached its maximum.</li>
   * </ul>
   * @param thread
   *       the {@link Thread} to be returned to the pool.
   */
  protected final void returnThread(Thread thread) {
    if (logger_.isLoggable(Level.FINE)) {
      logger_.fine("Return Thread: "+thread+"-"+thread.hashCode());
    }
    // On the server side threads are never pooled. The interrupt ends the thread's run loop and
    // the thread finishes.
    if (!isRunningOnClientSide()) {
        if (logger_.isLoggable(Level.FINE)) {
          logger_.fine("Interupt Thread: "+thread+"-"+thread.hashCode());
        }
        thread.interrupt();
        return;
    }
    // The size check and the add happen under the lock, but the interrupt happens outside it. With
    // MAX_THREADS_IN_POOL at 10 and 10 free threads, the 11th returning thread is interrupted and
    // ends.
    boolean cleanThreadUp = true;
    synchronized (freeThreads_) {
      if (freeThreads_.size() < MAX_THREADS_IN_POOL) {
        if (logger_.isLoggable(Level.FINE)) {
          logger_.fine("Put back Thread in pool: "+thread+"-"+thread.hashCode());
        }
        freeThreads_.add(thread);
        cleanThreadUp = false;
      }
    }
    if (cleanThreadUp) {
      if (logger_.isLoggable(Level.FINE)) {
        logger_.fine("Interupt Thread: "+thread+"-"+thread.hashCode());
      }
      thread.interrupt();
    }
  }
  
  /**
   * Returns a pooled thread or creates a new {@link ConfigurableThreadImpl}
   * instance if the pool is empty.
   * @return
   *      an instance of a {@link ConfigurableThreadImpl}
   */
  public static ConfigurableThread getThread() {
    // The cast holds because getThreadInst returns either a new ConfigurableThreadImpl or a thread
    // that was returned to the list.
    return (ConfigurableThread)singleton_.getThreadInst();
  }

  /**
   * Returns the current pool size.
   * @return
   *      nr of threads in the pool
   */
  public static int getPoolSize() {
    return singleton_.size();
  }

  /**
   * Method to get the currente nr of created threads.
   * @return
   *      the nr of threads created
   */
  public static int getCreatedThreads() {
    return singleton_.getCreatedThreadsInst();
  }

  /**
   * The real implementation of the ConfigurableThread interface.<br>
   * The thread is started on construction as a daemon thread and
   * waits for runnables handed to it by {@link #start(Runnable)}.
   */
  class ConfigurableThreadImpl extends Thread implements ConfigurableThread {

    /** The runnable which has to be started with the next start() call */
    private Runnable runnable_ = null;
    /** The string which is used to notify that the Runnable has completed */
    private String runnableCompletionMonitor_ = new String("Runnable Completion Monitor");

    /**
     * The thread runs from construction and waits in run() until start(Runnable) hands it work. As
     * a daemon, an idle pooled thread does not keep the JVM alive.
     */
    public ConfigurableThreadImpl() {
      super("ConfigurableThreadImpl::");
      setDaemon(true);
      start();
    }

    /**
     * Starts the new runnable which will be processed in the thread instance.
     * @param runnable
     *      the {@link Runnable} to be started.
     */
    public final synchronized void start(final Runnable runnable) {
      // run() keeps this object's monitor except while it is inside wait(). So this call blocks
      // until any current runnable has finished, and notify() then wakes the waiting loop.
      runnable_ = runnable;
      notify();
    }
    /**
     * Method to find out whether this instance of a thread
     * is still executing a {@link Runnable}.
     * @return
     *      true    still processing a {@link Runnable}
     *      false   otherwise
     */
    public final boolean isExecutingRunnable() {
      // runnable_ is cleared in run's finally block, so this becomes false even when the runnable
      // throws.
      return runnable_ != null;  
    }
    
    /**
     * This method can be used to stop the current runnable 
     * which might get processed by the thread.<br>
     * Be aware. The interruptException needs to be caught
     * in the runnable. Otherwise it is possible that the runnable will
     * not get stopped.
     */
    public final void interruptCurrentRunnable() {
      if (isExecutingRunnable()) {
        if (logger_.isLoggable(Level.FINE)) {
          logger_.fine("Interupt Thread: "+this+"-"+hashCode());
        }
        // If the runnable leaves the interrupt flag set, the next wait() in run() throws. The
        // thread then removes itself from the pool and ends.
        interrupt();
      }
    }
    
    /**
     * Waits till the processing of the current {@link Runnable} is finished.
     * @param timeout
     *       0      wait till the runnable has finished
     *       else   wait at most the given amount of milli seconds
     */
    public void waitForRunnableToComplete(long timeout) throws InterruptedException {
      synchronized (runnableCompletionMonitor_) {
        // A timeout of 0 waits without limit. Completion is signalled by the notify in run's
        // finally block.
        if (runnable_ != null) {
          runnableCompletionMonitor_.wait(timeout);
        }
      }
    }

    public void waitForRunnableToComplete() throws InterruptedException {
      waitForRunnableToComplete(0);
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public final synchronized void run() {
      try {
        // Being interrupted while waiting is the only way out of this loop.
        for (;;) {
          if (runnable_ != null) {
            try {
              runnable_.run();
            } catch (Throwable t) {
              logger_.log(Level.WARNING, "Runnable failed in thread: "+this+"-"+hashCode(), t);
            } finally {
              // runnable_ is cleared before waiters are notified, so isExecutingRunnable() already
              // reports false when they wake. The thread is returned to the pool last, after its
              // name is reset.
              runnable_ = null;
              synchronized (runnableCompletionMonitor_) {
                runnableCompletionMonitor_.notify();
              }
              setName("ConfigurableThreadImpl::");
              returnThread(this);
            }
          } else {
            wait();
          }
        }
      } catch (InterruptedException e) {
        // This drops the thread if it was sitting in the free list when it was interrupted.
        remove(this);
      }
    }
  }

  /**
   * Return whether this is executed on the client side or
   * on the server. 
   * @return
   *      true  client, false server embedded client
   */
  public static boolean isRunningOnClientSide() {
    try {
      Class cl = Class.forName("com.dorbevel.server.ApplicationServer");
      Method start = cl.getMethod("getInstance", null);
      Object ret = start.invoke(null, null);
      if (ret != null) {
        return false;
      } else {
        return true;
      }
    } catch (Throwable t) {
      return true;
    }
  }
}
