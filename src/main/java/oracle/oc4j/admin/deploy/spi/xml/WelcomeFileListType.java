/*
 * Reads the welcome-file children of a welcome-file-list element into a string array, in document
 * order, and writes them back out as the same structure.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.ArrayList;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WelcomeFileListType extends ConfigBeanNode {
  
  String[]  welcomeFiles;
  
  //
  // Constructors
  //
  public WelcomeFileListType(ConfigBeanNode parent, Node node) {
    super(null, parent, node);
    
    init();
  }

  public void init() {

    setXpath("welcome-file-list");
    
    Node node = this.getNode();    
    ArrayList<String> welcomeFileList = new ArrayList();
    
    if (node != null) {
      NodeList childNodes = node.getChildNodes();
      int size = childNodes.getLength();
      
      for (int i=0; i<size; i++) {
        String nodeName = childNodes.item(i).getNodeName();
        // Only direct children named exactly welcome-file are taken, so text and comment nodes
        // fail this check.
        if (nodeName.equals("welcome-file")) {
          welcomeFileList.add(XMLUtils.getValue(childNodes.item(i)));
        }
      }
      
    }
    // With no welcome files the field stays null, so getWelcomeFiles returns null rather than an
    // empty array and writeXML emits nothing.
    if (welcomeFileList.size() != 0) {
      welcomeFiles = welcomeFileList.toArray(new String[0]);
    }
  }
  
  public void writeXML(PrintWriter out, String indent) 
  throws ExtendedRuntimeException {

  if (welcomeFiles != null && welcomeFiles.length != 0) {
    XMLUtils.writeTagStart(out, indent, "welcome-file-list");
    for (String file: welcomeFiles) {
      // Each entry is indented one tab deeper than the list element.
      XMLUtils.writeTagWithValue(out, indent+"\t", "welcome-file", file);
    }  
    XMLUtils.writeTagEnd(out, indent, "welcome-file-list");    
  }
  }

  public String[] getWelcomeFiles() {
    return welcomeFiles;
  }
  

}
