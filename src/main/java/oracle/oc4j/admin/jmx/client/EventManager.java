package oracle.oc4j.admin.jmx.client;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Notification;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.ejb.ServerSideJMXEvent;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.jmx.shared.RemoteListenerId;

/**
 * <p>This is the EventManager class. Each RemoteMBeanServer instance
 * for a given Domain, has its own EventManager which is in charge of
 * retrieving events.</p>
 * @see oracle.oc4j.admin.jmx.client.CoreRemoteMBeanServer
 */
public class EventManager
    implements Runnable
{

  // Logger for the class.
  private static Logger logger_ = TraceLogger.getLogger(EventManager.class);

  // Retrieval Period for Events in Millisec.
  public static int interval_ = (Integer.getInteger("oc4j.jmx.event.interval") == null) ? 500 :
      Integer.getInteger("oc4j.jmx.event.interval").intValue();

  /**
   * The CoreRemoteMBeanServer that events are polled from and fired through. It also supplies the
   * Domain used in thread names and log lines.
   */
  private CoreRemoteMBeanServer coreMBeanServer_ = null;
  private ConfigurableThread   thread_          = null;  
  private boolean stop_ = false;
  /**
   * Hand-off queue between the retrieving thread and the dispatcher. Every access is synchronized
   * on this list.
   */
  private List events_ = null;
  /**
   * Touched only by the dispatcher thread. Events stay here until they have been fired.
   */
  private List dispatchingEvents_ = null;
  private EventDispatcher eventDispatcher_ = null;

  // Total number of events processed. It is a simple long and not
  // thread-safe, so the counter is not 100% accurate.
  private long totalEventsProcessed_ = 0; 

  /**
   * Creates a new EventManager for a given CoreRemoteMBeanServer.
   * @param proxyMBeanServer the associated CoreRemoteMBeanServer
   */
  public EventManager(CoreRemoteMBeanServer proxyMBeanServer)
  {
    coreMBeanServer_ = proxyMBeanServer;
    events_ = new LinkedList();
    dispatchingEvents_ = new LinkedList();
    eventDispatcher_ = new EventDispatcher();
    
    if (logger_.isLoggable(Level.FINE))
        logger_.fine("Creating EventManager for: " +
                    coreMBeanServer_ + " and domain: " + getDomain());
  }
  
  /**
   * Returns the Domain served by this MBeanServer.
   *
   * @return the Domain instance
   */
  public final Domain getDomain()
  {
    return coreMBeanServer_.getDomain();
  }

  /**
   * Starts the EventManager. Will activate a Thread that will
   * retrieve events from the RemoteMBeanServer
   */
  public final synchronized void start()
  {
    thread_ = ThreadPool.getThread();
    
    if (logger_.isLoggable(Level.FINE))
    {
        logger_.fine("Starting EventManager for: " +
                     coreMBeanServer_ + " and domain: " + getDomain());
        logger_.fine("Retrieval period: " + interval_);
        logger_.fine("Thread: " + thread_ + "-" + thread_.hashCode());
    }
    
    thread_.start(this);
    stop_ = false;
  }
  
  /**
   * Stops the EventManager. Will stop the Thread that is
   * retrieving events from the RemoteMBeanServer.
   */    
  public final synchronized void stop()
  {
    if (thread_ != null)
    {
        if (logger_.isLoggable(Level.FINE))
            logger_.fine("Stoping EventManager for: " + coreMBeanServer_ +
                      " and domain: " + getDomain() + " thread: " + thread_ + "-" + thread_.hashCode());
        // Only raises the flag. The loop sees it after the current getEvents call and sleep, so up
        // to interval_ ms later (500 by default).
        stop_ = true;
    }
  }

  /**
   * Stops the EventManager and waits for the retrieving Thread
   * and the event dispatcher to complete.
   */    
  public final synchronized void stopAndWait() 
      throws InterruptedException
  {
    stop();
    // Waits for the retrieving thread first and then the dispatcher. The dispatcher wait is
    // bounded to 10 s.
    if (thread_ != null)
        thread_.waitForRunnableToComplete();
    
    eventDispatcher_.waitForComplete();
  }
  
  /**
   * Is the EventManager active?
   * 
   * @return true it the EventManager thread is active
   */    
  public final synchronized boolean isStarted()
  {
    // thread_ is cleared in run's finally block. So this turns false once the loop has exited, not
    // when stop() is called.
    if (thread_ != null)
        return true;
    return false;
  }

  /**
   * Runnable implementation. Retrieves events from
   * the CoreRemoteMBeanServer.
   */
  public void run()
  {
    Thread.currentThread().setName("EventManager::" + getDomain().toString());
    try
    {
        
        while(!stop_)
        {
            List events = null;
            // A null and an empty result both leave nothing to queue. Null is only logged.
            events = coreMBeanServer_.getEvents();
            
            if (events != null)
            {
                
                if (events.size() != 0)
                {
                    totalEventsProcessed_ += events.size();
                    if (logger_.isLoggable(Level.FINER))
                        logger_.finer("Total events processed for: " + coreMBeanServer_ +
                                     " and domain: " + getDomain() + " is: " + totalEventsProcessed_);
                }

                if (logger_.isLoggable(Level.FINER) && events.size() > 0)
                {
                    logger_.finer("Retrieved " +
                                 events.size() + " event(s) for: " + coreMBeanServer_ +
                                 " and domain: " + getDomain());
                    
                    if (logger_.isLoggable(Level.FINEST))
                    {
                        Iterator itevs = events.iterator();
                        int cnt = 0;
                        while (itevs.hasNext())
                        {
                            ServerSideJMXEvent event = (ServerSideJMXEvent)itevs.next();
                            RemoteListenerId listenerId = event.getRemoteListenerId();
                            Notification jmxEvent = event.getNotification();
                            cnt ++;
                            logger_.finest("Event #"+cnt+" RemoteListenerId   : " + listenerId);
                            logger_.finest("Event #"+cnt+" Notification Source: " + jmxEvent.getSource());
                            logger_.finest("Event #"+cnt+" Notification Type  : " + jmxEvent.getType());
                            logger_.finest("Event #"+cnt+" Notification Seq # : " + jmxEvent.getSequenceNumber());
                            logger_.finest("Event #"+cnt+" Notification Msg   : " + jmxEvent.getMessage());
                        }
                    }
                }
                
                if (events.size() > 0) // synchronize with the EventDispatcher Thread
                {
                    // Appending and starting happen under the same lock the dispatcher uses for
                    // its empty check. start() does nothing while a dispatcher thread_ is set, so
                    // a running dispatcher picks these up on its next pass.
                    synchronized(events_)
                    {
                        events_.addAll(events);
                        eventDispatcher_.start();
                    }
                }
            }
            else
            {
                if (logger_.isLoggable(Level.FINER))
                {
                    logger_.finer("Retrieved NULL  event(s) for: " + coreMBeanServer_ +
                                 " and domain: " + getDomain());
                }
            }
            
            // The real poll period is interval_ plus the time taken by getEvents and logging.
            Thread.yield();
            Thread.sleep(interval_);
        }
        
    } // try
    
    catch(InterruptedException iex)
    {
        // Normal Behaviour : We are being stopped.
        // Some events might have been lost, but this is Ok.
    }
    catch(RuntimeException e)
    {
        // A RuntimeException raised after stop() was called is swallowed. Otherwise it is logged
        // and rethrown to the pool thread.
        if (!stop_)
        {
            if (logger_.isLoggable(Level.SEVERE))
                logger_.log(Level.SEVERE, e.getMessage(), e);
            throw e;
        }
    }
    finally
    {
        if (logger_.isLoggable(Level.FINE))
        {
            logger_.fine("Exiting EventManager Thread for: " + this);
            logger_.fine("Thread: " + thread_ + "-" + thread_.hashCode());
        }
        // Clearing both fields lets isStarted() report false and lets a later start() begin with a
        // clear flag.
        thread_         = null;
        stop_           = false;
    }
  }


    /**
     * <p>This is the EventDispatcher class.
     * Dispatches the events to the given listeners.
     */
    class EventDispatcher
        implements Runnable
    {
        /**
         * The thread
         */
        private ConfigurableThread thread_ = null;
        
        /**
         * Creates a new EventDispatcher.
         */
        public EventDispatcher()
        {
            if (logger_.isLoggable(Level.FINE))
                logger_.fine("Creating JMX event dispatcher Thread: " + this);
        }
        
        /**
         * Starts the EventDispatcher. Will activate a Thread that will
         * dispatch events
         */
        public final synchronized void start()
        {
            try
            {
                // At most one dispatcher thread at a time. Calls made while one is running are
                // no-ops.
                if (thread_ == null)
                {
                    thread_ = ThreadPool.getThread();
                    if (logger_.isLoggable(Level.FINE))
                    {
                        logger_.fine("Starting JMX event dispatcher Thread: " + this);
                        logger_.fine("Thread: " + thread_ + "-" + thread_.hashCode());
                    }

                     thread_.start(this);
                }
            }            
            catch(Throwable t)
            {
                // Failures getting or starting a thread are only logged, so the retrieving loop
                // keeps going. Queued events wait for the next start() call.
                if (logger_.isLoggable(Level.SEVERE))
                    logger_.log(Level.SEVERE, t.getMessage(), t);
            }
        }

        /**
         * Waits for this EventDispatcher to terminate, if a stop has been
         * requestedd
         */
        public void waitForComplete()
        throws InterruptedException
        {
            // Bounded wait of 10*1000 = 10000 ms.
            if (thread_ != null)
                thread_.waitForRunnableToComplete(10*1000);
        }

        
        /**
         * Runnable's implementation.
         */
        public final void run()
        {
            Thread.currentThread().setName("EventManager::EventDispatcher::"+getDomain().toString());
            try
            {
                while(true)
                {
                    // Drain under the lock, then fire outside it, so the poller can keep appending
                    // while listeners run. The loop ends only when the queue is found empty.
                    synchronized(events_)
                    {
                        if (events_.isEmpty())
                            break;
                        
                        dispatchingEvents_.addAll(events_);
                        events_.clear();
                    }

                    if (logger_.isLoggable(Level.FINER) && dispatchingEvents_.size() > 0)
                    {
                        logger_.finer("" +
                                     dispatchingEvents_.size() + " events to be dispatched " +
                                     "for: " + coreMBeanServer_ +
                                     " and domain: " + getDomain());
                    }
                    
                    Iterator iter = dispatchingEvents_.iterator();
                    int cnt = 0;
                    while(iter.hasNext())
                    {
                        ServerSideJMXEvent event = (ServerSideJMXEvent)iter.next();
                        RemoteListenerId listenerId = event.getRemoteListenerId();
                        Notification jmxEvent = event.getNotification();
                        Object handBack = event.getHandbackObject();
                        
                        if (logger_.isLoggable(Level.FINEST))
                        {
                            cnt ++;
                            logger_.finest("Dispatching Event #"+cnt+" RemoteListenerId   : " + listenerId);
                            logger_.finest("Dispatching Event #"+cnt+" Notification Source: " + jmxEvent.getSource());
                            logger_.finest("Dispatching Event #"+cnt+" Notification Type  : " + jmxEvent.getType());
                            logger_.finest("Dispatching Event #"+cnt+" Notification Seq # : " + jmxEvent.getSequenceNumber());
                            logger_.finest("Dispatching Event #"+cnt+" Notification Msg   : " + jmxEvent.getMessage());
                        }
                        
                        // Listeners are called on this thread, one at a time, in retrieval order.
                        coreMBeanServer_.fireEvent(listenerId, jmxEvent, handBack);

                        // Removed only after firing. If fireEvent throws, this event and the rest
                        // of the batch stay here and go out ahead of newer events on a later run
                        // that finds events queued.
                        iter.remove();
                        Thread.yield();
                    }
                    
                }
                
            } // try
            
            catch(RuntimeException e)
            {
                if (logger_.isLoggable(Level.SEVERE))
                    logger_.log(Level.SEVERE, e.getMessage(), e);
                
                throw e;
            }
            finally
            {
                if (logger_.isLoggable(Level.FINE))
                {
                    logger_.fine("Exiting JMX event dispatcher Thread: " + this);
                    logger_.fine("Thread: " + thread_ + "-" + thread_.hashCode());
                }
                // Cleared so the next start() launches a new dispatcher thread. Events queued
                // after the last empty check are picked up by a new dispatcher started here.
                synchronized(events_)
                {
                    thread_         = null;
                    if (!events_.isEmpty())
                        start();
                }
            }
        }
    }
        
}
