/*
 * Wraps a single text element as a leaf bean whose tag name is the relative path given at
 * construction. getValue reads the text of the current node, and writeXML writes it back as one
 * line, <tag>encoded text</tag>.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

/**
 * Represents a text element
 */
public class StringBean extends BeanNode {
    /**
     * Set once by init and used as the tag name in writeXML, so it must match the wrapped
     * element's name for the output to reproduce it.
     */
    private String _relativeXpath = null;

    public StringBean(Node node, DDBean parent, String myXpath){
        super(node, parent);
        init(node, myXpath);
    }

    protected boolean leaf() { return true; }
    
    /**
     * Takes the first entry of getText on the current node. It returns the empty string when there
     * are no entries or the first one is null, so this method never returns null.
     */
    public String getValue(){
        String[] vals = getText(".");
        if (vals != null && vals.length > 0){
            if (vals[0] != null)
                return vals[0];
        }
        return "";
    }

    public void writeXML(PrintWriter out, String indent)
        throws ExtendedRuntimeException
    {
        String tag = _relativeXpath;
        String val = XMLUtils.encode(XMLUtils.getValue(this.getNode()));
        out.println(indent + "<" + tag + ">" + val + "</" + tag + ">");
    }


    private void init(Node rootNode, String myXpath){
        _relativeXpath = myXpath;
        setXpath(myXpath);
    }
    
}
