/*
 * Stand-in for the web-services runtime's deployment descriptor contents: holds a module's
 * webservices.xml (read or new, version 1.2) and adds a port component per EJB endpoint.
 */
package oracle.j2ee.ws.server.deployment;

import com.dorbevel.server.deployment.DescriptorUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WebServicesDescriptorContents
{
  private final Document doc;

  /** @param existing the module's webservices.xml, or null to start a new one */
  public WebServicesDescriptorContents(String existing) throws IOException
  {
    doc = existing == null ? DescriptorUtils.newDocument("webservices", "1.2", "javaee_web_services_1_2.xsd")
      : DescriptorUtils.parse(existing.getBytes(Charset.defaultCharset()));
  }

  /** Adds a webservice-description with one port component served by the EJB, if not there. */
  public void addEjbEndpoint(String ejbName, String serviceName, String portName,
                             String endpointInterface, String wsdlLocation)
  {
    Element root = doc.getDocumentElement();
    for (Element desc : DescriptorUtils.children(root, "webservice-description"))
      for (Element port : DescriptorUtils.children(desc, "port-component"))
      {
        Element impl = DescriptorUtils.child(port, "service-impl-bean");
        if (impl != null && ejbName.equals(DescriptorUtils.childText(impl, "ejb-link")))
          return;
      }
    Element desc = DescriptorUtils.insert(root, "webservice-description", null, null);
    DescriptorUtils.insert(desc, "webservice-description-name", serviceName, null);
    if (wsdlLocation != null)
      DescriptorUtils.insert(desc, "wsdl-file", wsdlLocation, null);
    Element port = DescriptorUtils.insert(desc, "port-component", null, null);
    DescriptorUtils.insert(port, "port-component-name", portName, null);
    if (endpointInterface != null)
      DescriptorUtils.insert(port, "service-endpoint-interface", endpointInterface, null);
    DescriptorUtils.insert(DescriptorUtils.insert(port, "service-impl-bean", null, null),
                           "ejb-link", ejbName, null);
  }

  public String getStandardDescriptorContents() throws IOException
  {
    return DescriptorUtils.toString(doc);
  }
}
