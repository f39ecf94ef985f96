package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Config bean for a form-login-config element, holding the login page and error page read from its
 * child elements.
 */
public class FormLoginConfigType extends ConfigBeanNode
{
  String formLoginPage;
  String formErrorPage;


  /**
   * Creates a new instance of the FormLoginConfigType
   * @param parent   Parent configuration bean that contains this bean.
   * @param node     The node that this bean maps to
   */
  public FormLoginConfigType(ConfigBeanNode parent, Node node)
  {
     super(null, parent, node);

     // init runs from the constructor, so both fields are filled before any getter or writeXML
     // call.
     init();
  }



  // initialize the data
  public void init()
  {


    setXpath("form-login-config");

    Node node = getNode();

    // With no node, both pages stay null.
    if(node != null)
    {
      NodeList childNodes = node.getChildNodes();

      // Children are matched by name. Unknown children are ignored, and if an element repeats, the
      // last one wins.
      for(int i=0; i<childNodes.getLength(); i++)
      {
        String name = childNodes.item(i).getNodeName();

        if(name.equals("form-login-page"))
        {
          formLoginPage = XMLUtils.getValue(childNodes.item(i));
        }
        else if(name.equals("form-error-page"))
        {
          formErrorPage = XMLUtils.getValue(childNodes.item(i));
        }
      }
    }

  }


  /**
   * Write out the XML for this form login config
   * @param os PrintWriter to write the XML content to
   * @param indent Indentation spaces for formatting the XML output
   */
  public void writeXML(PrintWriter os, String indent) throws ExtendedRuntimeException
  {
    // create the base form-login-config tag
    XMLUtils.writeTagStart(os, indent, "form-login-config");


    // write out the tag for form-login-page
    XMLUtils.writeTagWithValue(os, indent + "\t",
                               "form-login-page", formLoginPage);


    // write out the tag for form-error-page
    XMLUtils.writeTagWithValue(os, indent + "\t",
                               "form-error-page", formErrorPage);



    // write the closing form-login-config tag
    XMLUtils.writeTagEnd(os, indent, "form-login-config");
  }

  public String getFormErrorPage()
  {
    return formErrorPage;
  }

  public String getFormLoginPage()
  {
    return formLoginPage;
  }

}
