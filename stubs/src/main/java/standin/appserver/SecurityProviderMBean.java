// Stand-in for the application server's registration of its security provider MBean: the
// project's own provider (the class the JAZN configuration names, around a user manager giving that
// configuration) is created on the first call made to it, as the JAZN configuration is process-wide,
// and is then called through an MBeanServer of its own.
package standin.appserver;

import java.lang.reflect.Proxy;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.oc4j.JAZNUserManager;

/**
 * Every attribute and operation call goes through provider(). It builds the provider once under
 * the lock and keeps the private MBeanServer where it registered the provider under this same
 * ObjectName. A failed creation is rethrown as ReflectionException and is tried again on the next
 * call. The bulk attribute calls hide any failure behind an empty list.
 */
class SecurityProviderMBean implements DynamicMBean, MBeanRegistration {

    private final ObjectName name_;
    private MBeanServer provider_ = null;
    private boolean registered_ = false;

    SecurityProviderMBean(ObjectName name) {
        name_ = name;
    }

    ObjectName getObjectName() {
        return name_;
    }

    private synchronized MBeanServer provider() throws ReflectionException {
        if (provider_ == null) {
            try {
                final JAZNConfig config = JAZNConfig.getJAZNConfig();
                JAZNUserManager um = (JAZNUserManager) Proxy.newProxyInstance(
                    JAZNUserManager.class.getClassLoader(), new Class[] { JAZNUserManager.class },
                    (proxy, m, args) -> {
                        if (m.getName().equals("getJAZNConfig"))
                            return config;
                        if (m.getName().equals("toString"))
                            return "user manager of " + name_;
                        if (m.getName().equals("hashCode"))
                            return System.identityHashCode(proxy);
                        if (m.getName().equals("equals"))
                            return proxy == args[0];
                        // The user manager given to the provider answers only getJAZNConfig and
                        // the Object methods; any other call throws UnsupportedOperationException.
                        throw new UnsupportedOperationException(m.getName());
                    });
                Object provider = Class.forName(config.getSecurityProviderClassName())
                    .getConstructor(JAZNUserManager.class).newInstance(um);
                MBeanServer mbs = MBeanServerFactory.newMBeanServer();
                mbs.registerMBean(provider, name_);
                provider_ = mbs;
            } catch (Exception e) {
                throw new ReflectionException(e, "Cannot create the security provider: " + e.getMessage());
            }
        }
        return provider_;
    }

    public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException,
        ReflectionException {
        try {
            return provider().getAttribute(name_, attribute);
        } catch (javax.management.InstanceNotFoundException e) {
            throw new ReflectionException(e);
        }
    }

    public void setAttribute(Attribute attribute) throws AttributeNotFoundException, InvalidAttributeValueException,
        MBeanException, ReflectionException {
        try {
            provider().setAttribute(name_, attribute);
        } catch (javax.management.InstanceNotFoundException e) {
            throw new ReflectionException(e);
        }
    }

    public AttributeList getAttributes(String[] attributes) {
        try {
            return provider().getAttributes(name_, attributes);
        } catch (Exception e) {
            return new AttributeList();
        }
    }

    public AttributeList setAttributes(AttributeList attributes) {
        try {
            return provider().setAttributes(name_, attributes);
        } catch (Exception e) {
            return new AttributeList();
        }
    }

    public Object invoke(String actionName, Object[] params, String[] signature) throws MBeanException,
        ReflectionException {
        try {
            return provider().invoke(name_, actionName, params, signature);
        } catch (javax.management.InstanceNotFoundException e) {
            throw new ReflectionException(e);
        }
    }

    /** Until the provider is created (not at registration), a description without its members. */
    public MBeanInfo getMBeanInfo() {
        if (registered_) {
            try {
                return provider().getMBeanInfo(name_);
            } catch (Exception e) {
                // described below
            }
        }
        return new MBeanInfo(getClass().getName(), "Security provider, created on first use", null, null, null,
                             null);
    }

    public ObjectName preRegister(MBeanServer server, ObjectName name) {
        return name;
    }

    public void postRegister(Boolean registrationDone) {
        registered_ = registrationDone.booleanValue();
    }

    public void preDeregister() {
    }

    public void postDeregister() {
    }
}
