package oracle.oc4j.admin.jmx.client;

import java.io.IOException;
import java.util.Locale;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;

/**
 * interface that should be used to communicate with an MBeanServer hosted in a
 * different JVM.
 * <P>
 * This interface replicates all methods originally defined on the MBeanServer
 * interface except for:
 * <UL>
 * <LI>instantiate(String className)
 * <LI>instantiate(String className, Object[] parameters, String[] signature)
 * <LI>instantiate(String className, ObjectName loader)
 * <LI>instantiate(String className, ObjectName loader, Object[] parameters,
 * String[] signature)
 * <LI>getClassLoader(ObjectName loader)
 * <LI>getClassLoaderFor(ObjectName objectName)
 * <LI>getClassLoaderRepository()
 * <LI>registerMBean(Object mbean, ObjectName name)
 * <LI>deserialize(String className, byte[] data)
 * <LI>deserialize(ObjectName objectName, byte[] data)
 * <LI>deserialize(String className, ObjectName loader, byte[] data)
 * </UL>
 *
 * <P>
 * In addition, it provides locale-aware variants of several MBeanServer
 * methods, the methods Connector.<B>setLocale(Locale)</B> and
 * Connector.<B>getLocale()</B>, as well as
 * Connector.<B>setJMXConnector(JMXConnector)</B> for associating the
 * underlying JMX connector.
 */
public interface Connector extends MBeanServerConnection
{

    /**
     * notify JVM that this Connector is no longer needed.
     * Resources used by this connector to communicate with the MBeanServer
     * proxy in a different VM may be released. The MBeanServer
     * connection should not be used anymore.
     */
    void release();

    /**
     * indicate whether this connector supports disconnected mode.
     *
     * @return true if disconnected mode is supported.
     */
    boolean supportDisconnectedMode();

    /**
     * Associates the JMX connector that this connector works with.
     */
    void setJMXConnector(JMXConnector connector);

    // Specific to oc4j remote mbeanserver
    void addNotificationListener(ObjectName name, NotificationListener listener,
                                 NotificationFilter filter, Object handback,
                                 Locale locale) throws InstanceNotFoundException,
        IOException;

    /**
     * Listener given by ObjectName: notifications go to the registered MBean of that name rather
     * than to a local object. The locale travels with the call.
     */
    void addNotificationListener(ObjectName name, ObjectName listener,
                                 NotificationFilter filter, Object handback,
                                 Locale locale) throws InstanceNotFoundException,
        IOException;

    /**
     * Locale-aware variants follow the MBeanServerConnection method of the same name and
     * exceptions. The extra argument applies a locale to this call only, unlike setLocale.
     */
    Object getAttribute(ObjectName name, String attribute,
                        Locale locale) throws MBeanException,
        AttributeNotFoundException, InstanceNotFoundException,
        ReflectionException, IOException;

    AttributeList getAttributes(ObjectName name, String[] attributes,
                                Locale locale) throws InstanceNotFoundException,
        ReflectionException,
        IOException;

    MBeanInfo getMBeanInfo(ObjectName name,
                           Locale locale) throws InstanceNotFoundException,
        IntrospectionException,
        ReflectionException,
        IOException;

    /**
     * Same contract as MBeanServerConnection.invoke; params and signature must line up position by
     * position.
     */
    Object invoke(ObjectName name, String operationName, Object[] params,
                  String[] signature,
                  Locale locale) throws InstanceNotFoundException,
        MBeanException, ReflectionException,
        IOException;

    void setAttribute(ObjectName name, Attribute attribute,
                      Locale locale) throws InstanceNotFoundException,
        AttributeNotFoundException, InvalidAttributeValueException,
        MBeanException, ReflectionException,
        IOException;

    AttributeList setAttributes(ObjectName name, AttributeList attributes,
                                Locale locale) throws InstanceNotFoundException,
        ReflectionException,
        IOException;

    /**
     * Declared to throw IOException like the remote calls, so callers must handle it even for a
     * simple setter.
     */
    void setLocale(Locale locale) throws IOException;

    /**
     * Counterpart of setLocale; it can also fail with IOException.
     */
    Locale getLocale() throws IOException;

}
