/*
 * Holds one location string for a config bean and writes it out as a "location" XML attribute.
 * Setting it notifies listeners on this bean first, then on its XML parent under
 * "locationMapping".
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

/**
 *  LocationMapping Config Bean.
 */
public class LocationMappingType extends ConfigBeanNode {
  String _location = null;
  
  public LocationMappingType(ConfigBeanNode parent) {
  	super(null, parent);
  	init();
  }
                 
  public void setLocation(String location) {
  	String oldValue = _location;
  	_location = location;
  	firePropertyChange("location", oldValue, _location);
    // The parent is notified as well, with this bean as the new value, so listeners on the parent
    // learn that the mapping changed.
    if (getXmlParent() != null) {
    	ConfigBeanNode parent = (ConfigBeanNode)getXmlParent();
      parent.firePropertyChange("locationMapping", null, this);
    }
  }
  
  public String getLocation() {
    return _location;
  }
  
  public String defaultLocation() {
    return "";
  }

  public String toString() {
    return _location;
  }

  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException {
    // A null or empty location writes nothing, so an unset mapping leaves no attribute in the
    // output.
    if (_location != null && _location.length() > 0)
      XMLUtils.writeAttribute(out, indentation, "location", _location);
  }

  private void init() {
    setXpath("");
  }
}
