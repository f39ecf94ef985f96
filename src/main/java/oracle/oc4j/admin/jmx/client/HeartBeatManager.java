package oracle.oc4j.admin.jmx.client;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.oc4j.admin.jmx.shared.Domain;

/**
 * <p>This is the HeartBeatManager class. Each RemoteMBeanServer instance
 * for a given Domain, has its own HeartBeatManager which is in charge of
 * making sure the connection is always alive to the server.</p>
 * @see oracle.oc4j.admin.jmx.client.CoreRemoteMBeanServer
 */
public class HeartBeatManager
    implements Runnable
{

  // Ping period in Millisec.
  public static int interval_ = (Integer.getInteger("oc4j.jmx.heartbeat.interval") == null) ? 2000 :
      Integer.getInteger("oc4j.jmx.heartbeat.interval").intValue();

  private ConfigurableThread   thread_          = null;  
  private boolean stop_ = false;
  /**
   * Starts true, is set to false on a failed ping and is set back to true by start().
   */
  private boolean connectionAlive_ = true;
  private CoreRemoteMBeanServer coreMBeanServer_ = null;
  private List listeners_ = null;

  /**
   * Creates a new HeartBeatManager for a given CoreRemoteMBeanServer.
   * @param coreMBeanServer the associated CoreRemoteMBeanServer
   */
  public HeartBeatManager(CoreRemoteMBeanServer coreMBeanServer)
  {
      coreMBeanServer_ = coreMBeanServer;
      listeners_ = new ArrayList();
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
   * Checks if the Connection to the remote MBeanServer
   * is Alive. The intervals at which the check is done,
   * are specified by the interval_ property.
   * 
   * @return true if the connection to the remote MBeanServer is alive
   */    
  public final boolean isConnectionAlive()
  {
    return connectionAlive_;
  }

  /**
   * Starts the HeartBeatManager. Will activate a Thread that will
   * ping the RemoteMBeanServer.
   */
  public final synchronized void start()
  {
    thread_ = ThreadPool.getThread();
    thread_.start(this);
    stop_ = false;
    connectionAlive_ = true;
  }
  
  /**
   * Stops the HeartBeatManager. Will stop the Thread that is
   * pinging the RemoteMBeanServer.
   */    
  public final synchronized void stop()
  {
    if (thread_ != null)
    {
        stop_ = true;
        try
        {
            // Holds the monitor for a fixed 2000 ms so the loop can see stop_ before the
            // interrupt. The interrupt then ends any sleep still in progress.
            Thread.sleep(2*1000);
        }
        catch(InterruptedException iex)
        {
            // Might happen...
        }
        if (thread_ != null)
        {
            thread_.interruptCurrentRunnable();
            thread_ = null;
        }
    }
  }
  
  /**
   * Is the HeartBeatManager active?
   * 
   * @return true it the HeartBeatManager thread is active
   */    
  public final synchronized boolean isStarted()
  {
    if (thread_ != null)
        return true;
    return false;
  }

  /**
   * Adds a listener and starts the HeartBeatManager if it
   * is not running.
   * @param listener
   */
  public void addHeartBeatListener(HeartBeatListener listener)
  {
    synchronized(listeners_)
    {
        // The first listener added while no thread is running starts the pinging thread.
        listeners_.add(listener);
        if (thread_ == null)
            start();
    }
  }
  
  /**
   * Removes a listener and stops the HeartBeatManager when
   * no listener is left.
   * @param listener
   */
  public void removeHeartBeatListener(HeartBeatListener listener)
  {
    synchronized(listeners_)
    {
        listeners_.remove(listener);
        // Removing the last listener stops the thread, which can block here for about 2 s.
        if (listeners_.size() == 0 && thread_ != null)
            stop();
    }
  }

  /**
   * Runnable implementation. Pings the
   * CoreRemoteMBeanServer.
   */
  public void run()
  {
    Thread.currentThread().setName("HeartBeatManager::" + getDomain().toString());
    ConfigurableThread self;
    synchronized(this)
    {
        self = thread_;
    }
    
    try
    {
        while(!stop_)
        {
            // The first ping is sent right after start, then one every interval_ ms (2000 by
            // default).
            coreMBeanServer_.ping();
            Thread.sleep(interval_);
            Thread.yield();
        }
    }
    catch(InterruptedException iex)
    {
        // Normal Behaviour. We are being stopped.
    }
    catch(RemoteException re)
    {
        // A RemoteException ends the loop. Listeners are notified once with the same event, and
        // pinging does not resume until start() is called again.
        connectionAlive_ = false;
        HeartBeatEvent event = new HeartBeatEvent(getDomain());
        synchronized(listeners_)
        {
            Iterator iter = listeners_.iterator();
            while(iter.hasNext())
            {
                HeartBeatListener listener = (HeartBeatListener)iter.next();
                listener.handleEvent(event);
            }
        }
    }
    finally
    {
        // Clearing thread_ makes isStarted() false and lets addHeartBeatListener restart the
        // thread.
        synchronized(this)
        {
            if (thread_ == self)
            {
                thread_         = null;
                stop_           = false;
            }
        }
        // stop() interrupts this runnable when the loop has already ended and waits here for
        // the lock; the interrupt is cleared so the pooled thread goes back to the pool alive.
        Thread.interrupted();
    }
  }

}
