/*
 * Stand-in for the web-services runtime's annotation listener: each stateless session bean of the
 * module annotated @javax.jws.WebService becomes an endpoint of the module's webservices.xml.
 */
package oracle.j2ee.ws.server.deployment.oc4j;

import com.dorbevel.naming.ContextUtils;
import com.dorbevel.server.ejb.AnnotationListener;
import com.dorbevel.server.ejb.deployment.EJBPackageConfig;

import java.io.IOException;
import java.util.Map;

import javax.naming.Context;

import oracle.j2ee.ws.server.deployment.WebServicesDescriptorContents;
import oracle.oc4j.deployment.ClassInfo;

public class WebServiceAnnotationListener implements AnnotationListener
{
  private final Context ctx;
  private final EJBPackageConfig config;

  public WebServiceAnnotationListener(Context ctx, EJBPackageConfig config)
  {
    this.ctx = ctx;
    this.config = config;
  }

  public void processClass(ClassInfo cls, Context source) throws InstantiationException
  {
    Map<String, Object> ws = cls.getAnnotation("javax.jws.WebService");
    Map<String, Object> bean = cls.getAnnotation("javax.ejb.Stateless");
    if (source != ctx || ws == null || bean == null)
      return;
    String simpleName = cls.getName().substring(cls.getName().lastIndexOf('.') + 1);
    WebServicesDescriptorContents contents = config.getWebserviceDescriptorModule();
    try
    {
      if (contents == null)
      {
        contents = new WebServicesDescriptorContents(
          ContextUtils.readFromContext(ctx, "META-INF/webservices.xml", true));
        config.setWebserviceDescriptorModule(contents);
      }
    }
    catch (IOException e)
    {
      throw new InstantiationException("webservices.xml: " + e.getMessage());
    }
    contents.addEjbEndpoint(value(bean, "name", simpleName),
                            value(ws, "serviceName", simpleName + "Service"),
                            value(ws, "name", simpleName), value(ws, "endpointInterface", null),
                            value(ws, "wsdlLocation", null));
  }

  private static String value(Map<String, Object> values, String name, String dflt)
  {
    Object value = values.get(name);
    return (value == null || value.toString().length() == 0) ? dflt : value.toString();
  }
}
