/*
 * Declares the remote EJB view of an MBean server, so a client reaches JMX operations through RMI
 * calls on an EJBObject. Every method declares RemoteException. All methods except test, ping,
 * setLocale and getLocale also declare InternalException next to the JMX exceptions of the
 * matching MBeanServer operation. Several operations come in two overloads, the second taking an
 * extra Locale argument with the same declared exceptions. Notification listeners are identified
 * either by a RemoteListenerId or by the ObjectName of a registered MBean.
 */
package oracle.oc4j.admin.jmx.ejb;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.ejb.EJBObject;
import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanRegistrationException;
import javax.management.NotificationFilter;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;

import oracle.oc4j.admin.jmx.shared.RemoteListenerId;
import oracle.oc4j.admin.jmx.shared.exceptions.InternalException;

/**
 * This interface represents the MBeanServer on the server side. It provides a mapping from the
 * MBeanServer interface to an RMI type interface.
 */
public interface MBeanServerEjbRemote extends EJBObject {

  /**
   * Declares only RemoteException, like ping, so a failure here can only come from the remote call
   * itself.
   */
  String test() throws RemoteException;

  /**
   * Arguments are typed Serializable so they can be marshalled over RMI; parmsSignature gives the
   * type name for each argument at the same index, as in MBeanServer.invoke.
   */
  public Object invoke(ObjectName objectName, String operationName, Serializable[] params,
      String[] parmsSignature) throws InstanceNotFoundException, MBeanException,
      ReflectionException, InternalException, RemoteException;

  /**
   * Takes a Locale in addition to the arguments of the overload above; this pattern repeats for
   * getAttribute, getAttributes, setAttribute, setAttributes, getMBeanInfo and
   * addNotificationListener.
   */
  public Object invoke(ObjectName objectName, String operationName, Serializable[] params,
      String[] parmsSignature, Locale locale) throws InstanceNotFoundException, MBeanException,
      ReflectionException, InternalException, RemoteException;

  public Object getAttribute(ObjectName objectName, String attributeName) throws MBeanException,
      AttributeNotFoundException, InstanceNotFoundException, ReflectionException,
      InternalException, RemoteException;

  public Object getAttribute(ObjectName objectName, String attributeName, Locale locale)
      throws MBeanException, AttributeNotFoundException, InstanceNotFoundException,
      ReflectionException, InternalException, RemoteException;

  /**
   * The JMX contract returns only the attributes that could be read, so the list may be shorter
   * than attributeNames.
   */
  public AttributeList getAttributes(ObjectName objectName, String[] attributeNames)
      throws InstanceNotFoundException, ReflectionException, InternalException, RemoteException;

  public AttributeList getAttributes(ObjectName objectName, String[] attributeNames, Locale locale)
      throws InstanceNotFoundException, ReflectionException, InternalException, RemoteException;

  public void setAttribute(ObjectName objectName, Attribute attribute)
      throws InstanceNotFoundException, AttributeNotFoundException, InvalidAttributeValueException,
      MBeanException, ReflectionException, InternalException, RemoteException;

  public void setAttribute(ObjectName objectName, Attribute attribute, Locale locale)
      throws InstanceNotFoundException, AttributeNotFoundException, InvalidAttributeValueException,
      MBeanException, ReflectionException, InternalException, RemoteException;

  /**
   * As in MBeanServer.setAttributes, the returned list holds the attributes that were actually
   * set, which may be fewer than those passed in.
   */
  public AttributeList setAttributes(ObjectName objectName, AttributeList attributes)
      throws InstanceNotFoundException, ReflectionException, InternalException, RemoteException;

  public AttributeList setAttributes(ObjectName objectName, AttributeList attributes, Locale locale)
      throws InstanceNotFoundException, ReflectionException, InternalException, RemoteException;

  public Integer getMBeanCount() throws InternalException, RemoteException;

  public MBeanInfo getMBeanInfo(ObjectName objectName) throws InstanceNotFoundException,
      IntrospectionException, ReflectionException, InternalException, RemoteException;

  public MBeanInfo getMBeanInfo(ObjectName objectName, Locale locale)
      throws InstanceNotFoundException, IntrospectionException, ReflectionException,
      InternalException, RemoteException;

  public ObjectInstance getObjectInstance(ObjectName objectName) throws InstanceNotFoundException,
      InternalException, RemoteException;

  public String getDefaultDomain() throws InternalException, RemoteException;

  public boolean isInstanceOf(ObjectName objectName, String classString)
      throws InstanceNotFoundException, InternalException, RemoteException;

  public boolean isRegistered(ObjectName objectName) throws InternalException, RemoteException;

  public void unregisterMBean(ObjectName objectName) throws InstanceNotFoundException,
      MBeanRegistrationException, InternalException, RemoteException;

  /**
   * Passing a null name and query matches every MBean under standard JMX rules; the raw Set holds
   * ObjectInstance values here and ObjectName values for queryNames.
   */
  public Set queryMBeans(ObjectName name, QueryExp exp) throws InternalException, RemoteException;

  public Set queryNames(ObjectName name, QueryExp query) throws InternalException, RemoteException;

  /**
   * The listener is given as a RemoteListenerId value rather than a NotificationListener object,
   * since the listener lives on the client side of the RMI boundary.
   */
  public void addNotificationListener(ObjectName name, RemoteListenerId listener,
      NotificationFilter filter, Object handback) throws InstanceNotFoundException,
      InternalException, RemoteException;

  public void addNotificationListener(ObjectName name, RemoteListenerId listener,
      NotificationFilter filter, Object handback, Locale locale) throws InstanceNotFoundException,
      InternalException, RemoteException;

  /**
   * Here the listener is an MBean already registered under the given ObjectName, so the server can
   * reach it directly.
   */
  public void addNotificationListener(ObjectName name, ObjectName listener,
      NotificationFilter filter, Object handback) throws InstanceNotFoundException,
      InternalException, RemoteException;

  public void addNotificationListener(ObjectName name, ObjectName listener,
      NotificationFilter filter, Object handback, Locale locale) throws InstanceNotFoundException,
      InternalException, RemoteException;

  /**
   * The two-argument removals drop every registration of that listener, whatever filter and
   * handback it was added with.
   */
  public void removeNotificationListener(ObjectName name, RemoteListenerId listener)
      throws InstanceNotFoundException, ListenerNotFoundException, InternalException,
      RemoteException;

  public void removeNotificationListener(ObjectName name, ObjectName listener)
      throws InstanceNotFoundException, ListenerNotFoundException, InternalException,
      RemoteException;

  /**
   * This overload removes only the registration whose listener, filter and handback all match;
   * otherwise ListenerNotFoundException is declared.
   */
  public void removeNotificationListener(ObjectName name, RemoteListenerId listener,
      NotificationFilter filter, Object handback) throws InstanceNotFoundException,
      ListenerNotFoundException, InternalException, RemoteException;

  public void removeNotificationListener(ObjectName name, ObjectName listener,
      NotificationFilter filter, Object handback) throws InstanceNotFoundException,
      ListenerNotFoundException, InternalException, RemoteException;

  public String[] getDomains() throws InternalException, RemoteException;

  public List getEvents() throws InternalException, RemoteException;

  public boolean ping() throws RemoteException;

  /**
   * Like getLocale, this declares only RemoteException, unlike the per-call Locale overloads
   * above, which also declare InternalException.
   */
  public void setLocale(Locale locale) throws RemoteException;

  public Locale getLocale() throws RemoteException;
}
