package oracle.oc4j.admin.deploy.spi;

import java.io.IOException;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServerConnection;
import javax.management.NotCompliantMBeanException;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

/**
 * JSR88_SPI Dev Docs:
 * Implementation of the {@link MBeanServerConnectionManagement} interface.
 *   
 * This implementation delegates all calls to the underlying MBeanServerConnection.
 * 
 * Note: This class cannot update its domain; the domain is fixed at construction.
 */
@SuppressWarnings("unchecked")
public class MBeanServerConnectionManagementImpl implements
		MBeanServerConnectionManagement {

	/**
	 * Shared by all instances. Every FINE message below is built only inside an isLoggable check,
	 * so the string concatenation costs nothing while tracing is off.
	 */
	private static Logger logger_ = TraceLogger
			.getLogger(MBeanServerConnectionManagementImpl.class);

	/**
	 * Every call is forwarded to this connection. It is set once in the constructor and never
	 * replaced.
	 */
	private MBeanServerConnection mBeanServerConnection_ = null;

	/**
	 * Fixed at construction. There is no setter, so a different domain needs a new instance.
	 */
	private Domain domain_ = null;

	/**
	 * Stores both arguments as given and opens or checks nothing, so a null connection first fails
	 * on the first forwarded call.
	 */
	public MBeanServerConnectionManagementImpl(
			MBeanServerConnection mBeanServerConnection, Domain domain)
			throws IOException {
		mBeanServerConnection_ = mBeanServerConnection;
		domain_ = domain;
	}

	/**
	 * JSR88_SPI Dev Docs:
	 * Return the domain this MBSC is connected to.
	 */
	@Override
	public Domain getDomain() {
		// Returns exactly the instance passed to the constructor, which may be null.
		return domain_;
	}

	/**
	 * JSR88_SPI Dev Docs: Register a listener for a notification emitted by a
	 * MBean.
	 * 
	 * @param name -
	 *            The name of the MBean on which the listener should be added.
	 * @param filter -
	 *            The filter to be used by the listener to filter the
	 *            notifications it receives through the callback.
	 * @param listener -
	 *            The listener to be registered.
	 * @param handback -
	 *            The handBack object to be sent to the listener along with the
	 *            notification.
	 */
	@Override
	public void addNotificationListener(ObjectName name,
			NotificationListener listener, NotificationFilter filter,
			Object handback) throws InstanceNotFoundException, IOException {
		// name.toString() runs only when FINE is enabled, so how a null name fails depends on the
		// log level. The same holds for every traced method below.
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Add notification listener for " + name.toString());
		}
		// Listener, filter and handback are passed through unchanged, and the connection's own
		// exceptions reach the caller as declared.
		mBeanServerConnection_.addNotificationListener(name, listener, filter,
				handback);
	}

	/**
	 * JSR88_SPI Dev Docs: Register a listener for a notification emitted by a
	 * MBean.
	 * 
	 * @param name -
	 *            The name of the MBean on which the listener should be added.
	 * @param filter -
	 *            The filter to be used by the listener to filter the
	 *            notifications it receives through the callback.
	 * @param listener -
	 *            The object name of the listener to be registered.
	 * @param handback -
	 *            The handBack object to be sent to the listener along with the
	 *            notification.
	 */
	@Override
	public void addNotificationListener(ObjectName name, ObjectName listener,
			NotificationFilter filter, Object handback)
			throws InstanceNotFoundException, IOException {
		// Same as the overload above, except that the listener is itself an MBean identified by
		// its ObjectName.
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Add notification listener for " + name.toString());
		}
		mBeanServerConnection_.addNotificationListener(name, listener, filter,
				handback);
	}

	/**
	 * JSR88_SPI Dev Docs: Remove a notification listener.
	 * 
	 * @param name -
	 *            The name of the MBean on which the listener should be
	 *            removed.
	 * @param listener -
	 *            The listener to be removed.
	 */
	@Override
	public void removeNotificationListener(ObjectName name,
			NotificationListener listener) throws InstanceNotFoundException,
			ListenerNotFoundException, IOException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Remove notification listener for " + name.toString());
		}
		// This two-argument form removes every registration of this listener on the MBean,
		// whatever filter or handback it was added with.
		mBeanServerConnection_.removeNotificationListener(name, listener);
	}

	/**
	 * JSR88_SPI Dev Docs: Remove a notification listener.
	 * 
	 * @param name -
	 *            The name of the MBean on which the listener should be
	 *            removed.
	 * @param listener -
	 *            The listener to be removed.
	 */
	@Override
	public void removeNotificationListener(ObjectName name,
			ObjectName listener) throws InstanceNotFoundException,
			ListenerNotFoundException, IOException {
		// Forwarded without a FINE trace. Like the overload above, it removes all registrations of
		// the listener MBean.
		mBeanServerConnection_.removeNotificationListener(name, listener);
	}

	/**
	 * JSR88_SPI Dev Docs: Remove a notification listener.
	 * 
	 * @param name -
	 *            The name of the MBean on which the listener should be
	 *            removed.
	 * @param listener -
	 *            The listener to be removed.
	 */
	@Override
	public final void removeNotificationListener(ObjectName name,
			NotificationListener listener, NotificationFilter filter,
			Object handback) throws InstanceNotFoundException,
			ListenerNotFoundException, IOException {
		// Final, so subclasses cannot change this forwarding. Only the registration made with this
		// exact filter and handback is removed; the listener's other registrations stay.
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Remove notification listener for " + name.toString());
		}
		mBeanServerConnection_.removeNotificationListener(name, listener,
				filter, handback);
	}

	/**
	 * JSR88_SPI Dev Docs: Remove a notification listener.
	 * 
	 * @param name -
	 *            The name of the MBean on which the listener should be
	 *            removed.
	 * @param listener -
	 *            The listener to be removed.
	 */
	@Override
	public final void removeNotificationListener(ObjectName name,
			ObjectName listener, NotificationFilter filter, Object handback)
			throws InstanceNotFoundException, ListenerNotFoundException,
			IOException {
		// Final, and matches on filter and handback like the NotificationListener form above.
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Remove notification listener for " + name.toString());
		}
		mBeanServerConnection_.removeNotificationListener(name, listener,
				filter, handback);
	}

	/**
	 * JSR88_SPI Dev Docs: Create an MBean within the MBeanServer it's
	 * deploying to.
	 * 
	 * @param className -
	 *            The JMX class name of the MBean that should be created.
	 * @param name -
	 *            The object name of the MBean.
	 * @return An ObjectInstance, containing the ObjectName and the Java class
	 *         name of the newly registered Mbean.
	 */
	@Override
	public ObjectInstance createMBean(String className, ObjectName name)
			throws ReflectionException, InstanceAlreadyExistsException,
			MBeanRegistrationException, MBeanException,
			NotCompliantMBeanException, IOException {
		// If an MBean is already registered under name, the connection's
		// InstanceAlreadyExistsException reaches the caller.
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Create MBean for " + name.toString());
		}
		return mBeanServerConnection_.createMBean(className, name);
	}

	/**
	 * JSR88_SPI Dev Docs: Create an MBean within the MBeanServer it's
	 * deploying to.
	 * 
	 * @param className -
	 *            The JMX class name of the MBean that should be created.
	 * @param name -
	 *            The object name of the MBean.
	 * @param loaderName -
	 *            The object name of the Class Loader to be used.
	 * @return An ObjectInstance, containing the ObjectName and the Java class
	 *         name of the newly registered Mbean.
	 */
	@Override
	public ObjectInstance createMBean(String className, ObjectName name,
			ObjectName loaderName) throws ReflectionException,
			InstanceAlreadyExistsException, MBeanRegistrationException,
			MBeanException, NotCompliantMBeanException,
			InstanceNotFoundException, IOException {
		// loaderName names the class loader MBean used to load className. If it is not registered,
		// InstanceNotFoundException is thrown.
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Create MBean for " + name.toString());
		}
		return mBeanServerConnection_.createMBean(className, name, loaderName);
	}

	/**
	 * JSR88_SPI Dev Docs: Create an MBean within the MBeanServer it's
	 * deploying to.
	 * 
	 * @param className -
	 *            The JMX class name of the MBean that should be created.
	 * @param name -
	 *            The object name of the MBean.
	 * @param params -
	 *            An array containing the parameters of the constructor to be
	 *            invoked.
	 * @param signature -
	 *            An array containing the signature of the constructor to be
	 *            invoked.
	 * @return An ObjectInstance, containing the ObjectName and the Java class
	 *         name of the newly registered Mbean.
	 */
	@Override
	public ObjectInstance createMBean(String className, ObjectName name,
			Object[] params, String[] signature) throws ReflectionException,
			InstanceAlreadyExistsException, MBeanRegistrationException,
			MBeanException, NotCompliantMBeanException, IOException {
		// params and signature are parallel arrays: signature[i] is the class name of params[i].
		// For example, one String argument is params {"x"} with signature {"java.lang.String"}.
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Create MBean for " + name.toString());
		}
		return mBeanServerConnection_.createMBean(className, name, params,
				signature);
	}

	/**
	 * JSR88_SPI Dev Docs: Create an MBean within the MBeanServer it's
	 * deploying to.
	 * 
	 * @param className -
	 *            The JMX class name of the MBean that should be created.
	 * @param name -
	 *            The object name of the MBean.
	 * @param loaderName -
	 *            The object name of the Class Loader to be used.
	 * @param params -
	 *            An array containing the parameters of the constructor to be
	 *            invoked.
	 * @param signature -
	 *            An array containing the signature of the constructor to be
	 *            invoked.
	 * @return An ObjectInstance, containing the ObjectName and the Java class
	 *         name of the newly registered Mbean.
	 */
	@Override
	public ObjectInstance createMBean(String className, ObjectName name,
			ObjectName loaderName, Object[] params, String[] signature)
			throws ReflectionException, InstanceAlreadyExistsException,
			MBeanRegistrationException, MBeanException,
			NotCompliantMBeanException, InstanceNotFoundException, IOException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Create MBean for " + name.toString());
		}
		// All five arguments are forwarded as given, with the same loader and array rules as the
		// overloads above.
		return mBeanServerConnection_.createMBean(className, name, loaderName,
				params, signature);
	}

	/**
	 * JSR88_SPI Dev Docs: Get the names of the MBeans controlled by the MBean
	 * server. This method allows any of the following to be obtained: the Names
	 * of all MBeans, the names of a set of MBeans specified by pattern matching
	 * on the ObjectName and/or a Query expression, a specific MBean name (equiv
	 * to testing whether an MBean is registered). Filtering is done at the
	 * server side.
	 * 
	 * @param name -
	 *            The object name pattern identifying the MBeans to be
	 *            retrieved.
	 * @param query -
	 *            The query expression to be applied for selecting MBeans. If
	 *            null no query expression will be applied for selecting
	 *            MBeans.
	 * @return A set containing the ObjectNames for the MBeans selected.
	 */
	@Override
	public Set queryNames(ObjectName name, QueryExp query) throws IOException {
		// A null query is left out of the trace instead of being printed.
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Query names for " + name.toString() 
					+ (query == null ? ""
					: (" query:  " + query.toString())));
		}
		// The connection's Set is returned untyped. The class-level unchecked suppression covers
		// the raw Set in this signature.
		return mBeanServerConnection_.queryNames(name, query);
	}

	/**
	 * JSR88_SPI Dev Docs: Get the MBeans matching the given pattern.
	 * 
	 * @param name -
	 *            The object name pattern identifying the MBeans to be
	 *            retrieved.
	 * @param query -
	 *            The query expression to be applied for selecting MBeans.
	 * @return A set containing the ObjectInstance objects for the
	 *         selected MBeans. If no MBean satisfies the query an empty list is
	 *         returned.
	 */
	@Override
	public Set queryMBeans(ObjectName name, QueryExp query) throws IOException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Query MBeans for " + name.toString()
					+ " query:  " + query);
		}
		// Returns ObjectInstance objects, each carrying a name plus a class name, instead of bare
		// ObjectNames.
		return mBeanServerConnection_.queryMBeans(name, query);
	}

	/**
	 * JSR88_SPI Dev Docs: Test wether the given MBean is registered in the server it's
	 * deploying to.
	 * 
	 * @param name -
	 *            The object name of the MBean to be tested.
	 */
	@Override
	public boolean isRegistered(ObjectName name) throws IOException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("isRegistered for " + name.toString());
		}
		return mBeanServerConnection_.isRegistered(name);
	}

	/**
	 * JSR88_SPI Dev Docs: Return the number of MBeans registered in the MBeanServer.
	 */
	@Override
	public Integer getMBeanCount() throws IOException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Calling getMBeanCount");
		}
		// The count reflects the moment of the call and can change as soon as it returns.
		return mBeanServerConnection_.getMBeanCount();
	}

	/**
	 * JSR88_SPI Dev Docs: Return the value of a specific attribute of an MBean registered in the MBeanServer.
	 *
	 * @param name -
	 *            The object name of the MBean from which the attribute is to be
	 *            retrieved.
	 * @param attribute -
	 *            A String specifying the name of the attribute to be
	 *            retrieved.
	 */
	@Override
	public Object getAttribute(ObjectName name, String attribute)
			throws MBeanException, AttributeNotFoundException,
			InstanceNotFoundException, ReflectionException, IOException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Get attribute for " + name.toString()
					+ " attribute:  " + attribute);
		}
		// attribute is a name string. A name the MBean lacks gives AttributeNotFoundException.
		return mBeanServerConnection_.getAttribute(name, attribute);
	}

	/**
	 * JSR88_SPI Dev Docs: Get the values of several attributes of an
	 * MBean from the MBean server it's deploying to.
	 * 
	 * @param name -
	 *            The object name of the MBean from which the attributes are to
	 *            be retrieved.
	 * @param attributes -
	 *            A String array specifying the names of the attributes to be
	 *            retrieved.
	 */
	@Override
	public AttributeList getAttributes(ObjectName name, String[] attributes)
			throws InstanceNotFoundException, ReflectionException, IOException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Get attributes for " + name.toString());
		}
		// Unlike getAttribute, attributes that cannot be read are left out of the returned list
		// instead of causing an exception.
		return mBeanServerConnection_.getAttributes(name, attributes);
	}

	/**
	 * JSR88_SPI Dev Docs: Set the value of a specific attribute of an MBean
	 * registered in the MBeanServer.
	 * 
	 * @param name -
	 *            The object name of the MBean within which the attribute is to
	 *            be set.
	 * @param attribute -
	 *            The identification of the attribute to be set and the new
	 *            value.
	 */
	@Override
	public void setAttribute(ObjectName name, Attribute attribute)
			throws InstanceNotFoundException, AttributeNotFoundException,
			InvalidAttributeValueException, MBeanException,
			ReflectionException, IOException {
		if (logger_.isLoggable(Level.FINE)) {
			// The Attribute's toString goes into the trace, so the new value appears in FINE logs.
			logger_.fine("Set attribute for " + name.toString()
					+ " attribute:  " + attribute);
		}
		mBeanServerConnection_.setAttribute(name, attribute);
	}

	/**
	 * JSR88_SPI Dev Docs: Set the values of several attributes of an MBean in the MBean
	 * Server.
	 * 
	 * @param name -
	 *            The object name of the MBean within which the attributes are
	 *            to be set.
	 * @param attributes -
	 *            A list of attributes: The identification of the attributes to
	 *            be set and the new values.
	 */
	@Override
	public AttributeList setAttributes(ObjectName name,
			AttributeList attributes) throws InstanceNotFoundException,
			ReflectionException, IOException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Set attributes for " + name.toString());
		}
		// Only the attributes actually set are returned. Compare the result with the input to find
		// the ones that failed.
		return mBeanServerConnection_.setAttributes(name, attributes);
	}

	/**
	 * JSR88_SPI Dev Docs: Invoke an operation on an MBean in the MBeanServer.
	 * Any failure is wrapped in a JMXRuntimeException.
	 * 
	 * @param name -
	 *            The object name of the MBean on which the method is to be
	 *            invoked.
	 * @param operationName -
	 *            The name of the operation to be invoked.
	 * @param params -
	 *            An array containing the parameters to be set when the
	 *            operation is invoked
	 * @param signature -
	 *            An array containing the signature of the operation.
	 */
	@Override
	public Object invoke(ObjectName name, String operationName,
			Object[] params, String[] signature)
			throws InstanceNotFoundException, MBeanException,
			ReflectionException, IOException {
		// The try also covers the trace. Any Throwable, including Errors and the declared checked
		// exceptions, reaches the caller as JMXRuntimeException, so callers must unwrap the cause.
		try {
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Calling invoke for " + name.toString()
						+ " operation: " + operationName);
			}
			return mBeanServerConnection_.invoke(name, operationName, params,
					signature);
		} catch (Throwable t) {
			throw new JMXRuntimeException(t);
		}
	}

	/**
	 * JSR88_SPI Dev Docs: Return the the MBeanServer's default domain.
	 */
	@Override
	public String getDefaultDomain() throws IOException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Calling getDefaultDomain");
		}
		return mBeanServerConnection_.getDefaultDomain();

	}

	/**
	 * JSR88_SPI Dev Docs: Return a String array containing the names of all the domains
	 * of the MBeanServer that it's deploying to.
	 */
	@Override
	public String[] getDomains() throws IOException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Calling getDefaultDomain");
		}
		return mBeanServerConnection_.getDomains();

	}

	/**
	 * JSR88_SPI Dev Docs: Return an instance of an MBean of the MBeanServer that it's deploying to.
	 *
	 * @param name -
	 *            The object name of the MBean to be returned.
	 */
	@Override
	public ObjectInstance getObjectInstance(ObjectName name)
			throws InstanceNotFoundException, IOException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Calling getObjectInstance for " + name.toString());
		}
		return mBeanServerConnection_.getObjectInstance(name);
	}

	/**
	 * JSR88_SPI Dev Docs: Return the MBeanInfo of an MBean of a MBeanServer.
	 * 
	 * @param name -
	 *            The object name of the MBean from which the MBeanInfo is to
	 *            be retrieved.
	 */
	@Override
	public MBeanInfo getMBeanInfo(ObjectName name)
			throws InstanceNotFoundException, IntrospectionException,
			ReflectionException, IOException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Calling getMBeanInfo for " + name.toString());
		}
		return mBeanServerConnection_.getMBeanInfo(name);
	}

	/**
	 * JSR88_SPI Dev Docs: Return the result of the MBeanServer.isInstanceOf method invoked on the MBeanServer it's
	 * deploying to.
	 * 
	 * @param name -
	 *            The ObjectName of the MBean.
	 * @param className -
	 *            The name of the class.
	 */
	@Override
	public boolean isInstanceOf(ObjectName name, String className)
			throws InstanceNotFoundException, IOException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Calling isInstanceof for " + name.toString()
					+ " class name: " + className);
		}
		return mBeanServerConnection_.isInstanceOf(name, className);
	}

	/**
	 * JSR88_SPI Dev Docs: Unregister an MBean from the MBeanServer it's deploying to.
	 * 
	 * @param name -
	 *            The object name of the MBean to be unregistered.
	 */
	@Override
	public void unregisterMBean(ObjectName name)
			throws InstanceNotFoundException, MBeanRegistrationException,
			IOException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Calling unregisterMBean for " + name.toString());
		}
		mBeanServerConnection_.unregisterMBean(name);
	}

}
