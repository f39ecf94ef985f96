/*
 * Config bean for a web-site-binding element that holds a single WebSiteType reference and fires a
 * property change when it is set. Its own writeXML writes nothing; the static helper calls
 * writeXML on each array element one tab deeper and does nothing for a null array. toString
 * supplies the tree label, and getPropertyDoc supplies help text for the webSite property.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;

public class WebSiteBindingType extends ConfigBeanNode
{
    /**
     * Built with no DDBean and no DOM node; the XPath is fixed to web-site-binding.
     */
    public WebSiteBindingType(ConfigBeanNode parent)
    {
        super(null, parent);
        setXpath("web-site-binding");
    }
    public WebSiteType getWebSite()
    {
        return _webSite;
    }

    public void setWebSite(WebSiteType webSite) 
    {
        WebSiteType oldValue = _webSite;
        _webSite = webSite;
        firePropertyChange("webSite", oldValue, _webSite);
    }

    /**
     * Returns a new WebSiteType parented by this binding without storing it; setWebSite must be
     * called to keep it.
     */
    public WebSiteType defaultWebSite() 
    {
        return new WebSiteType(this);
    }

    protected WebSiteType _webSite = null;

    public void writeXML(PrintWriter out, String indent)
      throws ExtendedRuntimeException
    {
        //do nothing
    }

    public static void writeXML(PrintWriter out, String indent, WebSiteBindingType[] webSiteBindings) 
      throws ExtendedRuntimeException
    {
        if (webSiteBindings == null) 
        {
            return;
        }

        for (int n = 0; n < webSiteBindings.length; n++) 
        {
            webSiteBindings[n].writeXML(out, indent + "\t");
        }
    }

    /**
     * Used as the label of WebSiteBindingTreeNode: the web site's value, or an empty string while
     * no web site is set.
     */
    public String toString()
    {
        if (_webSite != null) 
        {
            return _webSite.getValue();
        }
        return "";
    }

    /**
     * Only webSite is looked up in the deployment message bundle; any other name, including null,
     * goes to the superclass.
     */
    public String getPropertyDoc(String propertyName)
    {
      if (propertyName != null && 
        propertyName.equals("webSite")) 
      {
        return FormattingResourceBundle.DeploymentMessages.getString("webSite");
      }
      return super.getPropertyDoc(propertyName);
    }
}
