/*
 * Holds one mime-mapping pair, a file extension and its MIME type, read from the extension and
 * mime-type child elements of a DOM node and written back as nested elements. It is built with a
 * null DDBean.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MimeMappingType extends ConfigBeanNode {

  String extension;
  String mimeType;
  
  public MimeMappingType(ConfigBeanNode parent, Node node){
    super(null, parent, node);
    init();
  }

  /**
   * With a null node both fields stay null; if a child element repeats, the last one read wins.
   */
  public void init(){
    setXpath("mime-mapping");
    Node node = getNode();
    if(node != null){
      NodeList childNodes = node.getChildNodes();
      for(int i=0; i<childNodes.getLength(); i++){
        String nodeName = childNodes.item(i).getNodeName();
        if(nodeName.equals("extension")){
          extension = XMLUtils.getValue(childNodes.item(i));
        }else if(nodeName.equals("mime-type")){
          mimeType = XMLUtils.getValue(childNodes.item(i));
        }
      }
    }
  }

  public void writeXML(PrintWriter out, String indentation)
    throws
      ExtendedRuntimeException
  {
    XMLUtils.writeTagStart(out, indentation, "mime-mapping");
    // Child elements are indented one tab deeper than the enclosing tag.
    XMLUtils.writeTagWithValue(out, indentation + "\t", "extension", extension);
    XMLUtils.writeTagWithValue(out, indentation + "\t", "mime-type", mimeType);
    XMLUtils.writeTagEnd(out, indentation, "mime-mapping");
  }

  public String getExtension(){
    return extension;
  }

  public String getMimeType(){
    return mimeType;
  }

}
