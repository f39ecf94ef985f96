/*
 * A configuration bean for a "runtime" element that holds at most one each of security, auditing,
 * reliability and logging sub-beans. At construction, init reads those sub-beans from the DOM
 * node's direct children. Each setter stores the new value and fires a property change with the
 * old and new values. For each section, the default method builds a detached instance, the add
 * method creates and stores one only when none exists, and the remove method clears it only when
 * one exists. writeXML emits the runtime element with its non-null sections nested one tab deeper.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Bean for handling server-operation runtime
 */
public class ServerOperationRuntimeType extends ConfigBeanNode
{								
	
	/**
	 * A null field means the section is absent; the tree node and writeXML both rely on that.
	 */
	SecurityOperationConfigType _security;
	AuditingType _auditing;
	protected ReliabilityServerOperationType _reliability;
	LoggingOperationType _logging;
	
	public ServerOperationRuntimeType(DDBean stdBean, ConfigBeanNode parent, Node node) throws ConfigurationException
	{
		super(stdBean,parent,node);
		// These assignments must come before init(), otherwise they would wipe out the sections
		// that init just read from the DOM node.
		_security = null;
		_auditing = null;
		_reliability = null;
		_logging = null;
		init();
	}

	public ServerOperationRuntimeType(ConfigBeanNode parent, Node node) throws ConfigurationException
	{
		// Used when there is no standard deployment-descriptor bean; it passes null for stdBean.
		this(null,parent,node);
	}

	
	public void setSecurity(SecurityOperationConfigType security) throws ConfigurationException
	{
		SecurityOperationConfigType oldValue = _security;
		this._security = security;
		// Firing with both values lets listeners tell an addition (null to value) from a removal
		// (value to null).
		firePropertyChange("security",oldValue,_security);
	}
	/** Getter for property security.
	 * @return Value of property security.
	 */
	public SecurityOperationConfigType getSecurity()
	{
		return _security;
	}
	
	/**
	 * Any failure while building the default is wrapped as ExtendedRuntimeException, whereas
	 * addSecurity lets a ConfigurationException from the constructor propagate.
	 */
	public SecurityOperationConfigType defaultSecurity() throws ConfigurationException
	{
		try
		{
			return new SecurityOperationConfigType(this, null);
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}
	}
 
	public void addSecurity() throws ConfigurationException
	{
		// Returning early keeps an existing section and its settings, so repeated adds never
		// replace it. A new section is created with a null DOM node.
		if (_security != null)
		{
			return;
		}
		
		SecurityOperationConfigType security = new SecurityOperationConfigType(this, null);
		setSecurity(security);
	}

	public void removeSecurity() throws ConfigurationException
	{
		// Returning early when already absent means no change event is fired for a redundant
		// remove.
		if (_security == null)
		{
			return;
		}
		
		setSecurity(null);
	}
	
	public void setAuditing(AuditingType Auditing) throws ConfigurationException
	{
		AuditingType oldValue = _auditing;
		this._auditing = Auditing;
		firePropertyChange("auditing",oldValue,_auditing);
	}
	/** Getter for property Auditing.
	 * @return Value of property Auditing.
	 */
	public AuditingType getAuditing()
	{
		return _auditing;
	}

	public AuditingType defaultAuditing() throws ConfigurationException
	{
		try
		{
			return new AuditingType(this, null);
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}
	}
 
	/**
	 * Same contract as addSecurity: a no-op when auditing exists, otherwise a fresh default is
	 * stored via setAuditing.
	 */
	public void addAuditing() throws ConfigurationException
	{
		if (_auditing != null)
		{
			return;
		}
		
		AuditingType auditing = new AuditingType(this, null);
		setAuditing(auditing);
	}

	public void removeAuditing() throws ConfigurationException
	{
		if (_auditing == null)
		{
			return;
		}
		
		setAuditing(null);
	}

	public void setReliability(ReliabilityServerOperationType reliability) throws ConfigurationException
	{
		ReliabilityServerOperationType oldValue = this._reliability;
		this._reliability = reliability;
		firePropertyChange("reliability",oldValue,_reliability);
	}

	/** Getter for property Reliability.
	 * @return Value of property reliability.
	 */
	public ReliabilityServerOperationType getReliability()
	{
		return _reliability;
	}
	
	public ReliabilityServerOperationType defaultReliability() throws ConfigurationException
	{
		try
		{
			return new ReliabilityServerOperationType(this, null);
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}
	}
 
	/**
	 * A no-op when reliability already exists; a default built from a null node is stored
	 * otherwise.
	 */
	public void addReliability() throws ConfigurationException
	{
		if (_reliability != null)
		{
			return;
		}
		
		ReliabilityServerOperationType reliability = new ReliabilityServerOperationType(this, null);
		setReliability(reliability);
	}

	public void removeReliability() throws ConfigurationException
	{
		if (_reliability == null)
		{
			return;
		}
		
		setReliability(null);
	}

	public void setLogging(LoggingOperationType logging) throws ConfigurationException
	{
		LoggingOperationType oldValue = _logging;
		this._logging = logging;
		firePropertyChange("logging",oldValue,_logging);
	}
	
	/** Getter for property Logging.
	 * @return Value of property Logging.
	 *
	 */
	public LoggingOperationType getLogging()
	{
		return _logging;
	}
	
	public LoggingOperationType defaultLogging() throws ConfigurationException
	{
		try
		{
			return new LoggingOperationType(this, null);
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}
	}
 
	/**
	 * A no-op when logging already exists, which is what ServerOperationRuntimeTreeNode expects
	 * when it reads getLogging() right after calling it.
	 */
	public void addLogging() throws ConfigurationException
	{
		if (_logging != null)
		{
			return;
		}
		
		LoggingOperationType logging = new LoggingOperationType(this, null);
		setLogging(logging);
	}

	public void removeLogging() throws ConfigurationException
	{
		if (_logging == null)
		{
			return;
		}
		
		setLogging(null);
	}

   	/**
     * write XML representing this bean and its sub-beans 
     * as children of this bean's xml node.
     * @param out writer to write to
     * @param indentation indentation prefix for this bean's tags
     */

   	public void writeXML(PrintWriter out, String indentation) 
		 throws ExtendedRuntimeException
	{
		// Sections are written after the opening tag in a fixed order (security, auditing,
		// reliability, logging), whatever order they had in the source XML, and absent ones are
		// skipped.
		XMLUtils.writeTagAttributeStart(out, indentation, "runtime");
		XMLUtils.writeTagAttributeEnd(out, indentation, "runtime");
		
		if (_security != null)
		{
			_security.writeXML(out, indentation + "\t");
		}
		
		if (_auditing != null)
		{
			_auditing.writeXML(out, indentation + "\t");
		}
		
		if (_reliability != null)
		{
			_reliability.writeXML(out, indentation + "\t");
		}
		
		if (_logging != null)
		{
			_logging.writeXML(out, indentation + "\t");
		}
		XMLUtils.writeTagEnd(out, indentation, "runtime");
    }

	private void init() throws ConfigurationException
	{
		// The xpath is set whether or not a DOM node exists.
		setXpath("runtime");
		
		// A null node, as used by the add and default paths, leaves all four sections absent.
		if (getNode() != null)
		{
			String val = null;

			Node node = getNode();
			NodeList nodes = node.getChildNodes();

			// Only direct children are scanned, and names other than the four are ignored. If a
			// name repeats, the later element replaces the earlier one through its setter and
			// fires another change event.
			for(int i = 0; i < nodes.getLength(); i++) 
			{
				node = nodes.item(i);
				String name = node.getNodeName();
			
				if (name.equals("security"))
				{
						SecurityOperationConfigType securityConfig = new SecurityOperationConfigType(this, node);
						setSecurity(securityConfig);
				}
				else if (name.equals("auditing"))
				{
						AuditingType auditing = new AuditingType(this, node);
						setAuditing(auditing);
				}
				else if (name.equals("reliability"))
				{
						ReliabilityServerOperationType reliability = new ReliabilityServerOperationType(this, node);
						setReliability(reliability);
				}
				else if (name.equals("logging"))
				{
						LoggingOperationType logging = new LoggingOperationType(this, node);
						setLogging(logging);
				}
			}
		}
	}
}
