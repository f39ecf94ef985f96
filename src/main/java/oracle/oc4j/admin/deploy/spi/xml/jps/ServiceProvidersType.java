/*
 * Models the serviceProviders list element. The constructor turns each serviceProvider child of an
 * optional DOM node into a ServiceProviderType bean parented to this one. Mutators replace the
 * array and fire a property change, and writeXML writes a wrapper tag with no attributes around
 * the children. As with properties in ServiceProviderType, the array is null rather than empty
 * when there are no providers.
 */
package oracle.oc4j.admin.deploy.spi.xml.jps;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

/**
 *  Represents the list of service providers as a ConfigBean.
 */
@SuppressWarnings({"unchecked","unused"})
public class ServiceProvidersType extends ConfigBeanNode {

  public ServiceProvidersType(ConfigBeanNode parent) throws ConfigurationException {
    this(parent,null);
  }

  public ServiceProvidersType(ConfigBeanNode parent, org.w3c.dom.Node node) throws ConfigurationException {
    super(null,parent,node);
    init();
  }

  public void setServiceProviders(ServiceProviderType[] serviceProviders) throws ConfigurationException {
    ServiceProviderType[] o = serviceProviders_;
    serviceProviders_ = serviceProviders;
    firePropertyChange("serviceProviders",o,serviceProviders_);
  }

  public ServiceProviderType[] getServiceProviders() {
    return serviceProviders_;
  }

  public ServiceProviderType[] defaultServiceProviders() {
    return new ServiceProviderType[0];
  }

  // Seeds a single blank provider only when the list is absent; it does nothing if any list
  // exists.
  public void addServiceProviders() throws ConfigurationException {
    if (serviceProviders_ != null) {
      return;
    }

    ServiceProviderType[] values = new ServiceProviderType[1];
    values[0] = new ServiceProviderType(this,null);

    setServiceProviders(values);
  }

  public void removeServiceProviders() throws ConfigurationException {
    if (serviceProviders_ == null) {
      return;
    }

    setServiceProviders(null);
  }

  // Reparents the provider and appends it to a new array one longer, so listeners receive the
  // untouched old array; with three providers, the new one goes to index 3.
  public void addServiceProvider(ServiceProviderType serviceProvider) throws ConfigurationException {
    serviceProvider.setParent(this);

    int cnt = 0;
    if (serviceProviders_ != null) {
      cnt = serviceProviders_.length;
    }
    ServiceProviderType[] values = new ServiceProviderType[cnt+1];
    for (int n = 0; n < cnt; n++) {
      values[n] = serviceProviders_[n];
    }
    values[cnt] = serviceProvider;

    ServiceProviderType [] o = serviceProviders_;
    serviceProviders_ = values;
    firePropertyChange("serviceProviders",o,serviceProviders_);
  }

  // Copies every provider not equal to the argument into an array one shorter, and stores null
  // when that array is empty, so the state matches an element parsed with no children.
  public void removeServiceProvider(ServiceProviderType serviceProvider) throws ConfigurationException {
    int cnt = 0;
    if (serviceProviders_ != null) {
      cnt = serviceProviders_.length;
    }
    ServiceProviderType[] values = new ServiceProviderType[cnt-1];
    int index = 0;
    for (int n = 0; n < cnt; n++) {
      if (!serviceProvider.equals(serviceProviders_[n])) {
        values[index++] = serviceProviders_[n];
      }
    }
    if (values.length == 0) {
      values = null;
    }

    ServiceProviderType [] o = serviceProviders_;
    serviceProviders_ = values;
    firePropertyChange("serviceProviders",o,serviceProviders_);
  }

  // The start and end calls for the opening tag have no attributes between them; providers are
  // written one tab deeper by the inherited array writer.
  public void writeXML(PrintWriter writer, String indent) throws ExtendedRuntimeException {
    XMLUtils.writeTagAttributeStart(writer,indent,"serviceProviders");
    XMLUtils.writeTagAttributeEnd(writer,indent,"serviceProviders");
    writeXML(writer,indent+"\t",serviceProviders_);
    XMLUtils.writeTagEnd(writer,indent,"serviceProviders");
  }

  // Only child nodes named serviceProvider become beans; text, comments and other elements are
  // skipped. setServiceProviders runs only when at least one was found, leaving the field null
  // otherwise.
  private void init() throws ConfigurationException {

    setXpath("serviceProviders");
    Vector serviceProviderVector;

    serviceProviderVector = new Vector();

    if (getNode() != null) {
      String val = null;
      org.w3c.dom.Node node = getNode();

      org.w3c.dom.NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++) {
        node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("serviceProvider")) {
          org.w3c.dom.Node n = node;
          ServiceProviderType bean = new ServiceProviderType(this,n);
          serviceProviderVector.add(bean);
        }
      }
    }
    if (serviceProviderVector.size() > 0) {
      setServiceProviders((ServiceProviderType[])serviceProviderVector.toArray(new ServiceProviderType[0]));
    }
  }

  ServiceProviderType[] serviceProviders_ = null;
}
