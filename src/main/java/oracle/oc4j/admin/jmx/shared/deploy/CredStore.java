/*
 * Models a cred-store element that holds one use-local-store flag, read from a DOM node and
 * written back as a self-closing element.
 */
package oracle.oc4j.admin.jmx.shared.deploy;

import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CredStore implements XMLizable {

    private boolean useLocalStore_ = false;

    public CredStore() {
    }

    public CredStore(Node node) {
        if (node == null) return;
        String val = null;
        
        val = XMLUtils.getNodeAttribute(node, Constants.USE_LOCAL_STORE);
        // A missing or blank attribute keeps the default false. Boolean.parseBoolean gives true
        // only for "true" in any letter case, so "yes" also yields false.
        if (val != null && !val.trim().equals(""))
            setUseLocalStore(Boolean.parseBoolean(val));

        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            node = nodes.item(i);
            node.getNodeName();
        }
    }

    public void setUseLocalStore(boolean useLocalStore){
        useLocalStore_ = useLocalStore;
    }
    
    public boolean getUseLocalStore(){
        return useLocalStore_;
    }
            
    public void writeXML(PrintWriter out, String indentation) throws IOException {
        // The flag is written every time, even when it is false.
        out.print(indentation + "<" + Constants.CRED_STORE);
        out.print(" "  + Constants.USE_LOCAL_STORE + "=\"" + getUseLocalStore() + "\"");
        out.println("/>");
    }
        
}
