// Stand-in for the application server's managed objects: a DynamicMBean whose attributes are the
// public getXxx() methods of its subclass and whose operations are its other public methods (found by
// name and signature), so that each stand-in MBean is a plain class.
package standin.appserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * Attributes are read by reflection through getter(), which accepts the name with its first letter
 * in either case. Operations go through invoke(), which picks the first public instance method
 * with that name and parameter count whose parameter type names match the signature, or any such
 * method when the signature is missing or of another length. Exceptions thrown by the method come
 * back wrapped in MBeanException.
 */
public abstract class StandInMBean extends NotificationBroadcasterSupport implements DynamicMBean {

    protected final ObjectName name_;
    private long sequence_ = 0;

    protected StandInMBean(ObjectName name) {
        name_ = name;
    }

    public ObjectName getObjectName() {
        return name_;
    }

    /** Sends a notification of the type with this MBean as source. */
    protected synchronized void notify(String type, String message, Object userData) {
        Notification n = new Notification(type, name_, ++sequence_, System.currentTimeMillis(), message);
        n.setUserData(userData);
        sendNotification(n);
    }

    private Method getter(String attribute) {
        String cap = Character.toUpperCase(attribute.charAt(0)) + attribute.substring(1);
        for (Method m : getClass().getMethods()) {
            if (m.getParameterTypes().length == 0 && m.getDeclaringClass() != Object.class
                && (m.getName().equals("get" + cap) || m.getName().equals("get" + attribute)))
                return m;
        }
        return null;
    }

    public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException,
        ReflectionException {
        Method m = getter(attribute);
        if (m == null || m.getName().equals("getObjectName") || m.getName().equals("getMBeanInfo")
            || m.getName().equals("getNotificationInfo"))
            throw new AttributeNotFoundException(attribute + " of " + name_);
        return call(m, new Object[0]);
    }

    public AttributeList getAttributes(String[] attributes) {
        AttributeList list = new AttributeList();
        for (String a : attributes) {
            try {
                list.add(new Attribute(a, getAttribute(a)));
            } catch (Exception e) {
                // left out, as the MBeanServer contract has it
            }
        }
        return list;
    }

    /**
     * All attributes are read-only: setAttribute always throws, and setAttributes sets nothing and
     * returns an empty list.
     */
    public void setAttribute(Attribute attribute) throws AttributeNotFoundException {
        throw new AttributeNotFoundException(attribute.getName() + " of " + name_ + " is read-only");
    }

    public AttributeList setAttributes(AttributeList attributes) {
        return new AttributeList();
    }

    public Object invoke(String actionName, Object[] params, String[] signature) throws MBeanException,
        ReflectionException {
        int n = params == null ? 0 : params.length;
        for (Method m : getClass().getMethods()) {
            if (!m.getName().equals(actionName) || m.getParameterTypes().length != n
                || Modifier.isStatic(m.getModifiers()))
                continue;
            Class[] types = m.getParameterTypes();
            boolean match = true;
            for (int i = 0; i < n && match; i++)
                match = signature == null || signature.length != n || types[i].getName().equals(signature[i]);
            if (match)
                return call(m, params == null ? new Object[0] : params);
        }
        throw new ReflectionException(new NoSuchMethodException(actionName + " on " + name_),
                                      "No operation " + actionName + " on " + name_);
    }

    private Object call(Method m, Object[] params) throws MBeanException, ReflectionException {
        try {
            return m.invoke(this, params);
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            throw new MBeanException(t instanceof Exception ? (Exception) t : new Exception(t), t.getMessage());
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }

    public MBeanInfo getMBeanInfo() {
        List<MBeanAttributeInfo> attrs = new ArrayList<MBeanAttributeInfo>();
        List<MBeanOperationInfo> ops = new ArrayList<MBeanOperationInfo>();
        for (Method m : getClass().getMethods()) {
            if (m.getDeclaringClass() == Object.class || m.getDeclaringClass() == NotificationBroadcasterSupport.class
                || m.getDeclaringClass() == StandInMBean.class || Modifier.isStatic(m.getModifiers()))
                continue;
            if (m.getName().startsWith("get") && m.getParameterTypes().length == 0) {
                String a = m.getName().substring(3);
                attrs.add(new MBeanAttributeInfo(Character.toLowerCase(a.charAt(0)) + a.substring(1),
                                                 m.getReturnType().getName(), a, true, false, false));
            } else {
                ops.add(new MBeanOperationInfo(m.getName(), m));
            }
        }
        return new MBeanInfo(getClass().getName(), "Stand-in " + name_.getKeyProperty("j2eeType"),
                             attrs.toArray(new MBeanAttributeInfo[0]), null,
                             ops.toArray(new MBeanOperationInfo[0]), new MBeanNotificationInfo[0]);
    }
}
