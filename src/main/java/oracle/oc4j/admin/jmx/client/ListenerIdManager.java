package oracle.oc4j.admin.jmx.client;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.NotificationListener;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.jmx.shared.RemoteListenerId;
import oracle.oc4j.admin.jmx.shared.RemoteListenerIdImpl;

/**
 * <p>This is the ListenerIdManager class. When a listener
 * is added, we create a listener id for it, that is sent
 * across the wires, associated with the event.</p>
 *
 * <p>Holds and dispatch to the listeners on the client.</p>
 */

public class ListenerIdManager
{
    
  // Logger for the class.
  private static Logger logger_ = TraceLogger.getLogger(ListenerIdManager.class);
  
  private Domain domain_ = null;
  /**
   * The two maps are kept in step: registerListener writes both and unregisterListener removes
   * both. Hashtable rejects null, so a null listener throws NullPointerException.
   */
  private Hashtable IdToListenerAssociation_ = null;
  private Hashtable ListenerToIdAssociation_ = null;      
    
    // A Hashtable of ListenerIdManager instances per Domain.
  private static Hashtable DomainToListenerIdManagerAssociation_ = new Hashtable();
  
  private ListenerIdManager(Domain domain)
  {
    IdToListenerAssociation_ = new Hashtable();
    ListenerToIdAssociation_ = new Hashtable();
    
    domain_ = domain;
    // Each manager enters itself in the static per-Domain registry, keyed by Domain
    // equals/hashCode. This class never removes entries.
    DomainToListenerIdManagerAssociation_.put(domain, this);

    if (logger_.isLoggable(Level.FINE))
    {
        logger_.fine("ListenerIdManager created for domain: " + domain.toString());
        logger_.fine(DomainToListenerIdManagerAssociation_.size() +
                     " domain are currently registered");
    }
  }
  
  public static ListenerIdManager getListenerIdManager(Domain domain)
  {
    // Created on first lookup, including lookups made only to query or unregister.
    ListenerIdManager res = (ListenerIdManager)DomainToListenerIdManagerAssociation_.get(domain);
    if (res == null)
        res = new ListenerIdManager(domain);
    return res;
  }
  
  public RemoteListenerId registerListener(NotificationListener listener)
  {
      // A new id on every call. Registering the same listener twice leaves both ids mapped to it,
      // but only the latest is returned by getListenerId or removed by unregisterListener.
      RemoteListenerId id = new RemoteListenerIdImpl(domain_);

      if (logger_.isLoggable(Level.FINE))
          logger_.fine("Register listener: " + listener + " for domain: " + domain_.toString() + 
                       " under id: " + id);
      IdToListenerAssociation_.put(id, listener);
      ListenerToIdAssociation_.put(listener, id);
      return id;
  }
  
  public void unregisterListener(NotificationListener listener)
  {
      // An unknown listener yields a null id. Unregistering then changes nothing beyond the log
      // line.
      RemoteListenerId id = (RemoteListenerId)ListenerToIdAssociation_.get(listener); 
      
      if (logger_.isLoggable(Level.FINE))
          logger_.fine("Unregister listener: " + listener + " for domain: " + domain_.toString() + 
                       " under id: " + id);
      ListenerToIdAssociation_.remove(listener);
      if (id != null)
      {
      	  IdToListenerAssociation_.remove(id);
          // The id is recycled only after both map entries are gone.
          RemoteListenerIdGenerator.recycleId(id, domain_);
      }
  }
  
  public RemoteListenerId getListenerId(NotificationListener listener)
  {
    return (RemoteListenerId)ListenerToIdAssociation_.get(listener);
  }
  
  public NotificationListener getNotificationListener(RemoteListenerId id)
  {
    return (NotificationListener)IdToListenerAssociation_.get(id);
  }

  public int getListenerCount()
  {
    return IdToListenerAssociation_.size();
  }

  
  /**
   * Registers a new listener.
   * @param listener the listener to register
   * @param domain the domain into which the listener is registered
   * @return a listener Id that is associated with that listener
   */
  public static RemoteListenerId registerListener(NotificationListener listener, Domain domain)
  {
      ListenerIdManager manager = getListenerIdManager(domain);
      return manager.registerListener(listener);
  }

  /**
   * Unregister listener. The listener id is recycled too.
   * @param listener the listener to unregister
   * @param domain the domain from which the listener is unregistered
   */
  public static void unregisterListener(NotificationListener listener, Domain domain)
  {
      // Goes through getListenerIdManager, so this static form creates a manager for an unseen
      // domain.
      ListenerIdManager manager = getListenerIdManager(domain);
      manager.unregisterListener(listener);
  }
  
  /**
   * Given a listener, get the associated listener id.
   * @param listener the listener for which the listener id should be retrieved
   * @param domain the domain for which the search is performed
   * @return the listener id
   */
  public static RemoteListenerId getListenerId(NotificationListener listener, Domain domain)
  {
      ListenerIdManager manager = getListenerIdManager(domain);
      return manager.getListenerId(listener);
  }

  /**
   * Get number of listeners registered in this domain.
   * @param domain the domain for which the search is performed
   * @return the number of listeners registered
   */
  public static int getListenerCount(Domain domain)
  {
      ListenerIdManager manager = getListenerIdManager(domain);
      return manager.getListenerCount();
  }

  /**
   * Given a listener id, gets the associated listener.
   * @param id the listener id
   * @param domain the Domain for which the search is performed
   * @return the listener
   */
  public static NotificationListener getNotificationListener(RemoteListenerId id, Domain domain)
  {
    ListenerIdManager manager = getListenerIdManager(domain);
    return manager.getNotificationListener(id);
  }
  
}
