/*
 * Holds what the 1.0 and 1.5 connector beans share: getters read through nodeValue with paths
 * relative to the connector element (icon values one level deeper), an externally set archive URI,
 * and the tree-view setup. Each subclass supplies init, which builds the child beans these paths
 * rely on.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public abstract class RarModuleBean extends BeanNode
{
   protected String _rarUri;

   public RarModuleBean(Node node, DDBean parent)
   {
      super(node, parent);

      // init is abstract, so this call runs the subclass override before the subclass constructor
      // body and its field initializers have run.
      init(node);
   }

   public String getDisplayName()
   {
      return nodeValue("display-name");
   }

   public String getDescription()
   {
      return nodeValue("description");
   }

   public String getSmallIcon()
   {
      return nodeValue("icon/small-icon");
   }

   public String getLargeIcon()
   {
      return nodeValue("icon/large-icon");
   }

   public String getVendorName()
   {
      return nodeValue("vendor-name");
   }

   public String getEisType()
   {
      return nodeValue("eis-type");
   }

   public String getURI()
   {
      return _rarUri;
   }

   public void setURI(String rarUri)
   {
      _rarUri = rarUri;
   }

   protected String[] listJTreeChildPaths()
   {
      return new String[] { "license", "resourceadapter" };
   }

   protected Collection createSpecialJTreeChildren()
   {
      Vector vec = new Vector();

      return vec;
   }

   public String jtreeToolTip()
   { 	
      return "Rar Module";
   }

   public String toString()
   {
      String val = getDisplayName();
      // A display-name that is missing or empty falls back to the URI, which is null until setURI
      // is called.
      if(( val == null ) || val.equals(""))
      {
         val = getURI();
      }

      return val;
   }

   protected abstract void init(Node rootNode);
}
