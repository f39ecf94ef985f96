/*
 * Represents a whole ra.xml resource adapter descriptor. The constructor hands the document and
 * the in-archive path META-INF/ra.xml to BeanRootNode. init then picks the connector bean for the
 * module's DTD version and registers it as the single connector child. writeConfig and writeXML
 * delegate all element output to that bean, so the output layout follows the version known at
 * construction.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.shared.ModuleType;

import oracle.oc4j.admin.deploy.model.file.DeployableObjectIntf;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

public class RarStdXml extends BeanRootNode
{
   private RarModuleBean _rarModule = null;

   /**
    * Builds a root with no owning deployable object.
    */
   public RarStdXml(XMLDocument doc)
   throws ExtendedRuntimeException
   {
      this(doc, null);
   }

   public RarStdXml(XMLDocument doc,
                    DeployableObjectIntf parent)
   throws ExtendedRuntimeException
   {
      super(doc, parent, "META-INF/ra.xml" );
      init(doc.getDocumentElement());
   }

   public ModuleType getType()
   {
      return ModuleType.RAR;
   }

   public DDBeanRoot getRoot()
   {
      return this;
   }

   public void writeConfig(PrintWriter out)
   throws ExtendedRuntimeException
   {
      // A 1.5 document gets only the XML declaration, because RarModule15Bean writes the schema
      // attributes on the root tag itself. Every other version also gets the Connector 1.0 DOCTYPE
      // and a blank line.
      if("1.5".equals(getModuleDTDVersion()))
      {
         // write header
         out.println("<?xml version=\"1.0\"?>");
      }
      else
      {
         // write header and doctype
         out.println("<?xml version=\"1.0\"?>");
         out.println("<!DOCTYPE connector PUBLIC \"-//Sun Microsystems, Inc.//DTD Connector 1.0//EN\" \"http://java.sun.com/dtd/connector_1_0.dtd\">");
         out.println();
      }

      writeXML(out, "");
   }

   public void writeXML(PrintWriter out, String indentation)
   throws ExtendedRuntimeException
   {
      _rarModule.writeXML(out, indentation);
   }


   private void init(Node rootNode)
   {
      setXpath("/");
      // "1.5" produces the 1.5 connector bean; any other version produces the 1.0 bean.
      if("1.0".equals(this.getModuleDTDVersion()))
      {
         _rarModule = new RarModule10Bean(rootNode, this);
      }
      else if("1.5".equals(this.getModuleDTDVersion()))
      {
         _rarModule = new RarModule15Bean(rootNode, this);
      }
      else
      {
         _rarModule = new RarModule10Bean(rootNode, this);
      }

      Vector v = new Vector(1);
      v.add(_rarModule);
      recordXpathForBeans("connector", v);
   }

}
