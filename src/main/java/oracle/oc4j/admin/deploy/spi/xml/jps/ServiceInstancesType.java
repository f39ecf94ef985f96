/*
 * Keeps the serviceInstances element as a bean that holds an array of ServiceInstanceType
 * children, read from the DOM node at construction and written back by writeXML. The setters and
 * the add/remove methods replace the array as a whole and fire a "serviceInstances" property
 * change with the old and new arrays. Null means there are no children, while
 * defaultServiceInstances returns an empty array.
 */
package oracle.oc4j.admin.deploy.spi.xml.jps;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServiceInstancesType extends ConfigBeanNode {

  /**
   * Null until at least one serviceInstance child is parsed or added.
   */
  ServiceInstanceType[] serviceInstances_ = null;

  public ServiceInstancesType(ConfigBeanNode parent, Node node) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    super(null, parent, node);
    init();
  }

  public void setServiceInstances(ServiceInstanceType[] serviceInstances) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    ServiceInstanceType[] oldValue = serviceInstances_;
    serviceInstances_ = serviceInstances;
    firePropertyChange("serviceInstances", oldValue, serviceInstances_);
  }

  public ServiceInstanceType[] getServiceInstances() {
    return serviceInstances_;
  }

  public ServiceInstanceType[] defaultServiceInstances() {
    return new ServiceInstanceType[0];
  }

  /**
   * Returns early when instances exist; otherwise seeds the list with one ServiceInstanceType that
   * has no node.
   */
  public void addServiceInstances() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    if (serviceInstances_ != null) {
      return;
    }

    ServiceInstanceType serviceInstances[] = new ServiceInstanceType[1];
    serviceInstances[0] = new ServiceInstanceType(this, null);
    setServiceInstances(serviceInstances);
  }

  public void removeServiceInstances() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    if (serviceInstances_ == null) {
      return;
    }
    setServiceInstances(null);
  }

  /**
   * Reparents the instance to this container, copies the old entries into an array one longer and
   * appends it, treating a null list as empty.
   */
  public void addServiceInstance(ServiceInstanceType serviceInstance) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    serviceInstance.setParent(this);
    int existingServiceInstancesCnt = 0;
    if (serviceInstances_ != null) {
      existingServiceInstancesCnt = serviceInstances_.length;
    }
    ServiceInstanceType newServiceInstances[] = new ServiceInstanceType[existingServiceInstancesCnt + 1];
    for (int n = 0; n < existingServiceInstancesCnt; n++) {
      newServiceInstances[n] = serviceInstances_[n];
    }
    newServiceInstances[existingServiceInstancesCnt] = serviceInstance;
    ServiceInstanceType[] oldValue = serviceInstances_;
    serviceInstances_ = newServiceInstances;
    firePropertyChange("serviceInstances", oldValue, serviceInstances_);
  }

  /**
   * Keeps entries not equal to the argument in an array one shorter; a zero-length result is
   * stored as null.
   */
  public void removeServiceInstance(ServiceInstanceType serviceInstance) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    int existingServiceInstancesCnt = 0;
    if (serviceInstances_ != null) {
      existingServiceInstancesCnt = serviceInstances_.length;
    }
    ServiceInstanceType newServiceInstances[] = new ServiceInstanceType[existingServiceInstancesCnt - 1];

    int newIndex = 0;
    for (int n = 0; n < existingServiceInstancesCnt; n++) {
      if (!serviceInstance.equals(serviceInstances_[n])) {
        newServiceInstances[newIndex++] = serviceInstances_[n];
      }
    }

    if (newServiceInstances.length == 0) {
      newServiceInstances = null;
    }

    ServiceInstanceType[] oldValue = serviceInstances_;
    serviceInstances_ = newServiceInstances;
    firePropertyChange("serviceInstances", oldValue, serviceInstances_);
  }

  /**
   * The element has no attributes, so the start tag is opened and closed at once, with each
   * instance written one tab deeper.
   */
  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    XMLUtils.writeTagAttributeStart(out, indentation, "serviceInstances");
    XMLUtils.writeTagAttributeEnd(out, indentation, "serviceInstances");
    writeXML(out, indentation + "\t", serviceInstances_);
    XMLUtils.writeTagEnd(out, indentation, "serviceInstances");
  }

  /**
   * Only serviceInstance children are parsed, and each ServiceInstanceType reads its own node; the
   * array is stored through the setter only when at least one was found.
   */
  private void init() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    setXpath("serviceInstances");
    Vector serviceInstances = new Vector();

    if (getNode() != null) {
      String val = null;
      Node node = getNode();
      NodeList nodes = node.getChildNodes();

      for (int i = 0; i < nodes.getLength(); i++) {

        node = nodes.item(i);

        String name = node.getNodeName();
        if (name.equals("serviceInstance")) {
          ServiceInstanceType configBean = new ServiceInstanceType(this, node);
          serviceInstances.add(configBean);
        }
      }
    }
    if (serviceInstances.size() > 0) {
      setServiceInstances((ServiceInstanceType[]) serviceInstances.toArray(new ServiceInstanceType[0]));
    }
  }
}
