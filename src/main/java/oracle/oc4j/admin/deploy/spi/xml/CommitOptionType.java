package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Config bean for the commit-option element. Its attributes are mode, number-of-buckets and ttl,
 * and it holds at most one oca-field-mapping child and one non-cmr-field child.
 */
public class CommitOptionType extends ConfigBeanNode  {

	/**
	 * Constructor taking the parent.
 	 */
	public CommitOptionType(ConfigBeanNode parent) throws ConfigurationException {
		this(parent, null);
	}

	/**
	 * Constructor taking Node
 	 */
	public CommitOptionType(ConfigBeanNode parent, Node node) throws ConfigurationException {
		// The xpath is set in init(), so the DDBean passed up is always null.
		super(null,parent,node);
		init();
	}


  
	/**
	 * Sets the mode.
	 * @param mode the mode
	 */
	public void setMode(StringType mode) throws ConfigurationException {
		_mode = mode;
		// The event must fire before _oldMode is updated, so listeners get the previous mode value
		// as the old value.
		firePropertyChange("mode", _oldMode, _mode);
		if (_mode!=null) {
			// _oldMode is a separate StringType built from defaultMode(). Only the value is copied
			// into it, so it does not share state with _mode.
			if (_oldMode==null) {
				_oldMode=defaultMode();
			}
			_oldMode.setValue(_mode.getValue());
		} else {
			_oldMode=null;
		}
	}

	/**
	 * Gets the mode.
	 * @return the mode
	 */
	public StringType getMode() {
	 	return _mode;
	}

	/**
	 * Gets the element default value.
 	 */
	public StringType defaultMode() {
		String[] tags = new String[3];
		tags[0]="A";
		tags[1]="B";
		tags[2]="C";
		// The allowed tags are A, B and C, and the default is C. init() also builds parsed modes
		// from this method, so they carry the same tag list.
		return new StringType(this, tags, "C");
	}
	  
	/**
	 * Sets the numberOfBuckets.
	 * @param numberOfBuckets the numberOfBuckets
	 */
	public void setNumberOfBuckets(String numberOfBuckets) {
		String oldValue = _numberOfBuckets;
		_numberOfBuckets = numberOfBuckets;
		firePropertyChange("numberOfBuckets", oldValue, _numberOfBuckets);
	}

	/**
	 * Gets the numberOfBuckets.
	 * @return the numberOfBuckets
	 */
	public String getNumberOfBuckets() {
	 	return _numberOfBuckets;
	}

	/**
	 * Gets the element default value.
 	 */
	public String defaultNumberOfBuckets() {
		return "";
	}
	  
	/**
	 * Sets the ttl.
	 * @param ttl the ttl
	 */
	public void setTtl(String ttl) {
		String oldValue = _ttl;
		_ttl = ttl;
		firePropertyChange("ttl", oldValue, _ttl);
	}

	/**
	 * Gets the ttl.
	 * @return the ttl
	 */
	public String getTtl() {
	 	return _ttl;
	}

	/**
	 * Gets the element default value.
 	 */
	public String defaultTtl() {
		return "";
	}
	  
	/**
	 * Sets the ocaFieldMapping.
	 * @param ocaFieldMapping the ocaFieldMapping
	 */
	public void setOcaFieldMapping(OcaFieldMappingType ocaFieldMapping) throws ConfigurationException {
		OcaFieldMappingType oldValue = _ocaFieldMapping;
		_ocaFieldMapping = ocaFieldMapping;
		firePropertyChange("ocaFieldMapping", oldValue, _ocaFieldMapping);
	}

	/**
	 * Gets the ocaFieldMapping.
	 * @return the ocaFieldMapping
	 */
	public OcaFieldMappingType getOcaFieldMapping() {
	 	return _ocaFieldMapping;
	}

	/**
	 * Gets the element default value.
 	 */
	public OcaFieldMappingType defaultOcaFieldMapping() {
		// Any failure is rethrown unchecked, because this method declares no checked exception.
		try { 
		  return new OcaFieldMappingType(this, null);
		} catch (Throwable t) { 
			throw new ExtendedRuntimeException(t);
		}
	}
	  
	/**
	* Adds the ocaFieldMapping.
	*/
	public void addOcaFieldMapping() throws ConfigurationException {
		// This does nothing if a mapping already exists, so the existing one and its contents are
		// kept.
		if (_ocaFieldMapping!=null) {
			return;
		} else {
			OcaFieldMappingType ocaFieldMapping = new OcaFieldMappingType(this, null);
			setOcaFieldMapping(ocaFieldMapping);
		}
	}
	/**
	* Removes the ocaFieldMapping.
	*/
	public void removeOcaFieldMapping() throws ConfigurationException {
		// This is a no-op when there is nothing to remove. Otherwise setting null fires a change
		// event.
		if (_ocaFieldMapping==null) {
			return;
		} else {
			setOcaFieldMapping(null);
		}
	}
	  
	/**
	 * Sets the nonCmrField.
	 * @param nonCmrField the nonCmrField
	 */
	public void setNonCmrField(NonCmrFieldType nonCmrField) throws ConfigurationException {
		NonCmrFieldType oldValue = _nonCmrField;
		_nonCmrField = nonCmrField;
		firePropertyChange("nonCmrField", oldValue, _nonCmrField);
	}

	/**
	 * Gets the nonCmrField.
	 * @return the nonCmrField
	 */
	public NonCmrFieldType getNonCmrField() {
	 	return _nonCmrField;
	}

	/**
	 * Gets the element default value.
 	 */
	public NonCmrFieldType defaultNonCmrField() {
		try { 
		  return new NonCmrFieldType(this, null);
		} catch (Throwable t) { 
			throw new ExtendedRuntimeException(t);
		}
	}
	  
	/**
	* Adds the nonCmrField.
	*/
	public void addNonCmrField() throws ConfigurationException {
		if (_nonCmrField!=null) {
			return;
		} else {
			NonCmrFieldType nonCmrField = new NonCmrFieldType(this, null);
			setNonCmrField(nonCmrField);
		}
	}
	/**
	* Removes the nonCmrField.
	*/
	public void removeNonCmrField() throws ConfigurationException {
		if (_nonCmrField==null) {
			return;
		} else {
			setNonCmrField(null);
		}
	}

  
	/**
	 * Write XML for this bean.
 	 */
	public void writeXML( PrintWriter out, String indentation) 
			 throws ExtendedRuntimeException  {
		// start
		XMLUtils.writeTagAttributeStart( out, indentation, "commit-option");

    // All attributes must be written before the start tag is closed.
    XMLUtils.writeAttribute( out, indentation, "mode", _mode);
  	XMLUtils.writeAttribute( out, indentation, "number-of-buckets", _numberOfBuckets);
  	XMLUtils.writeAttribute( out, indentation, "ttl", _ttl);
  	XMLUtils.writeTagAttributeEnd( out, indentation, "commit-option");
		// dump children elements
		if (_ocaFieldMapping!=null) {
			_ocaFieldMapping.writeXML(out, indentation+"\t");
		}
		if (_nonCmrField!=null) {
			_nonCmrField.writeXML(out, indentation+"\t");
		}
		// end
		XMLUtils.writeTagEnd( out, indentation, "commit-option");		
	}


	/**
	Load this bean from XML.
 	*/
	private void init() throws ConfigurationException {

		// The xpath is set before any setter runs, including when there is no DOM node.
		super.setXpath("commit-option");

		Vector subBeans = new Vector();

		if (getNode()!=null) {
			String val = null;
			Node node = getNode();
			val = XMLUtils.getAttribute(node,"mode");
			// An attribute that is missing or only whitespace leaves its field null.
			if ((val != null) && !val.trim().equals("")) {
				StringType obj;
				obj = defaultMode();
				obj.setValue(val);
				this.setMode(obj);
			}
			val = XMLUtils.getAttribute(node,"number-of-buckets");
			if ((val != null) && !val.trim().equals("")) {
				this.setNumberOfBuckets(val);
			}
			val = XMLUtils.getAttribute(node,"ttl");
			if ((val != null) && !val.trim().equals("")) {
				this.setTtl(val);
			}
			NodeList nodes = node.getChildNodes();
			ConfigBeanNode bean;
			String name;
			// If a child element is repeated, the last occurrence replaces the earlier ones.
			for (int i=0; i<nodes.getLength();i++) {
				node=nodes.item(i);
				name=node.getNodeName();
				if (name.equals("oca-field-mapping")) {
					bean = new OcaFieldMappingType(this,node);
					this.setOcaFieldMapping((OcaFieldMappingType)bean);
				}
				if (name.equals("non-cmr-field")) {
					bean = new NonCmrFieldType(this,node);
					this.setNonCmrField((NonCmrFieldType)bean);
				}
			}
		}
	}

  


	StringType _mode = null;
	StringType _oldMode = null;
	String _numberOfBuckets = null;
	String _ttl = null;
	OcaFieldMappingType _ocaFieldMapping = null;
	NonCmrFieldType _nonCmrField = null;
}
