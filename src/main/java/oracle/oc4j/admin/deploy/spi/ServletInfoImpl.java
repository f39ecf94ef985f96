/*
 * Wraps a servlet's ObjectName together with a Management EJB. The name is read locally from the
 * ObjectName, while stats are fetched from the server through the EJB on each call.
 */
package oracle.oc4j.admin.deploy.spi;

import javax.management.ObjectName;
import javax.management.j2ee.Management;
import javax.management.j2ee.statistics.Stats;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

/**
 * JSR88_SPI Dev Docs:
 * Provide MBeanServer neutral access to interesting Servlet
 * Information. Get/Set methods are used as needed.
 * 
 */
public class ServletInfoImpl implements ServletInfo {

	private Management mejb_ = null;
	private ObjectName servletObject_ = null;

	/**
	 * @param mejb
	 * @param servletObject
	 */
	public ServletInfoImpl(Management mejb, ObjectName servletObject) {
		mejb_ = mejb;
		servletObject_ = servletObject;
	}

	@Override
	public final Stats getstats() {
		try {
			// Each call does a fresh remote lookup, and any failure is rethrown unchecked as
			// JMXRuntimeException.
			return (Stats) mejb_.getAttribute(servletObject_, "stats");
		} catch (Exception e) {
			throw new JMXRuntimeException(e);
		}
	}

	@Override
	public String getName() {
		// Returns null if the ObjectName has no name key.
		return servletObject_.getKeyProperty("name");
	}

	@Override
	public String toString() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("Info for Servlet's named: " + getName());
		// Goes through getstats, so toString makes a remote call and can throw.
		sbuf.append("Stats: \n" + getstats());
		return sbuf.toString();
	}
}
