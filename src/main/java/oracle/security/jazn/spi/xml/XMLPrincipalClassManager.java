package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.policy.PrincipalClassDesc;
import oracle.security.jazn.policy.PrincipalClassManager;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.ItemDesc;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.NVPair;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the principal class descriptions read from the XML, in document order, and writes them
 * back under a single jazn-principal-classes element.
 */
public class XMLPrincipalClassManager extends PersistableObject
    implements PrincipalClassManager {

    ////////////////////////////////////////////////////////////////
    // Instance variables

    //Singleton instance of this class
    private static XMLPrincipalClassManager _prncplClsMgr = null;
    private JAZNConfig _config;
    private ArrayList _prncplClasses;
    private final static Logger LOGGER = SecurityLogger.getLogger();

    // ----------------------------------------------------------------------
    // PRIVATE METHODS
    // ----------------------------------------------------------------------
    private final static Logger getLogger() {
        return LOGGER;
    }


    public XMLPrincipalClassManager(){
        // With a null root node, init leaves an empty list.
        this(null, null);
    }

    public XMLPrincipalClassManager(JAZNConfig config){
        this(config, null);
    }

    public XMLPrincipalClassManager(JAZNConfig config, Node rootNode){
        super(config);
        init(rootNode);
    }

    /**
     * @see PersistableObject
     */
    public void init(Node rootNode){


        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "rootNode="+rootNode);
        // A null root yields an empty, non-null list, so the lookup, add and write methods work
        // without a check.
        if (rootNode == null){
            _prncplClasses = new ArrayList();
            return;
        }

        try {
            NodeList principals = rootNode.getChildNodes();
            _prncplClasses = new ArrayList();
            for (int i=0; i<principals.getLength(); i++) {
                // Each element child of the root is one principal class. Whitespace text and
                // comment nodes between them are skipped.
                if (principals.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    // The defaults are empty strings and type -1, so a missing element yields ""
                    // or the unknown type, never null.
                    String prncplName = "", prncplDesc = "", prncplClass ="";
                    int prncplType = -1;
                    NVPair[] prncplParams = null;
                    NodeList principal = (principals.item(i).getChildNodes());
                    for (int j=0; j<principal.getLength(); j++) {
                        Node curNode = principal.item(j);
                        if (curNode.getNodeType() == Node.ELEMENT_NODE) {
                            String curNodeName = curNode.getNodeName();
                            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "curNodeName="+curNodeName);
                            if (curNodeName.equalsIgnoreCase("name")) {
                                Node nd = curNode.getFirstChild();
                                if (nd != null) prncplName = nd.getNodeValue();
                            }
                            else if (curNodeName.equalsIgnoreCase("description")) {
                                Node nd = curNode.getFirstChild();
                                if (nd != null) prncplDesc = nd.getNodeValue();
                            }
                            else if (curNodeName.equalsIgnoreCase("type")) {
                                Node nd = curNode.getFirstChild();
                                if (nd != null) prncplType = getType(nd.getNodeValue());
                            }
                            else if (curNodeName.equalsIgnoreCase("class")) {
                                Node nd = curNode.getFirstChild();
                                if (nd != null) prncplClass = nd.getNodeValue();
                            }
                            else if (curNodeName.equalsIgnoreCase("name-description-map")) {
                                NodeList prncplParamNodes = curNode.getChildNodes();
                                // Only element children become pairs. Whitespace text and
                                // comment nodes between the pair elements are skipped.
                                ArrayList paramList = new ArrayList();//we have List of names and descriptions
                                for (int k=0; k<prncplParamNodes.getLength(); k++) {
                                    if (prncplParamNodes.item(k).getNodeType() != Node.ELEMENT_NODE) continue;
                                    String paramName = "", paramDesc = "";
                                    NodeList paramPair  = prncplParamNodes.item(k).getChildNodes();//children of nvPair node
                                    for (int l=0; l<paramPair.getLength(); l++) {
                                        Node paramPairNode = paramPair.item(l);
                                        if (paramPairNode.getNodeType() == Node.ELEMENT_NODE) {
                                            String paramPairNodeName = paramPairNode.getNodeName();
                                            Node nd = paramPairNode.getFirstChild();
                                            if (nd != null) {
                                                if (paramPairNodeName.equalsIgnoreCase("name")) {
                                                    paramName = nd.getNodeValue();
                                                }
                                                else if (paramPairNodeName.equalsIgnoreCase("description")) {
                                                    paramDesc = nd.getNodeValue();
                                                }
                                            }
                                        }
                                    }
                                //paramPair has gone, we create new NVPair
                                    paramList.add(new NVPair(paramName, paramDesc));
                                }
                                prncplParams = (NVPair[])paramList.toArray(new NVPair[paramList.size()]);
                            }
                        }
                    }
                //this principalClass is finished, let's create PrincipalClassDesc for it
                    _prncplClasses.add( new PrincipalClassDesc(prncplType, new ItemDesc(prncplClass, prncplDesc, prncplName), prncplParams) );
                }
            }
        }
        catch(Exception e) {
            // A parsing exception is printed and swallowed. Descriptions added before it stay in
            // the list.
            e.printStackTrace();
        }
    }

    /**
     * Gets a singleton instance for the PrincipalClassManager.
     */
    public synchronized static PrincipalClassManager getPrincipalClassManager()  {
        // Created once, lazily, under the class lock, with no config and no root node, so the
        // singleton starts with an empty list.
        if (_prncplClsMgr == null) {//Load it only if it was not loaded before
            _prncplClsMgr = new XMLPrincipalClassManager();
        }

        return _prncplClsMgr;
   }

    /**
     * Returns a Collection of the principal classes.
     * The type of this collection is PrincipalClassDesc.
     *
     * @see		PrincipalClassDesc
     */
    public Collection getPrincipalClasses() throws JAZNException {
		// The live list itself is returned. Changes made through it do not trigger
		// conditionalPersist.
		return  _prncplClasses;
    }


    /**
     * Adds a new principal class.
     * Throws a <CODE>JAZNException</CODE> if an equal principal class has already
     * been added.
     * @param   prinClassDesc        an instance of the <CODE>PrincipalClassDesc</CODE>
     * @return  <CODE>true</CODE> if this principal class has been successfully added.
     * @see     PrincipalClassManager#removePrincipalClass
     */
    public boolean addPrincipalClass(PrincipalClassDesc prinClassDesc) throws JAZNException {
        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "prinClassDesc="+prinClassDesc);
        // Duplicates are found by PrincipalClassDesc.equals. A duplicate throws, otherwise the
        // entry is appended and persisted, and true is returned.
        if (_prncplClasses.contains(prinClassDesc))
            throw new JAZNException(Misc.getResourceBundle().getString(
                "The operation is not permitted."));
        else _prncplClasses.add(prinClassDesc);
        conditionalPersist();
        return true;
    }

    /**
     * Retrieves a <CODE>PrincipalClassDesc</CODE> instance of a principal class whose
     * display name matches the specified name.
     * @param  prinClassName  the display name of the principal class
     * @return an instance of the PrincipalClassDesc of type <CODE>PrincipalClassDesc</CODE>,
     *		   or <CODE>null</CODE> if the specified name is not found.
     * @see PrincipalClassDesc
     */
    public PrincipalClassDesc getPrincipalClass(String prinClassName) {
        Iterator prinIter = _prncplClasses.iterator();
        while (prinIter.hasNext()) {
            PrincipalClassDesc curPrin = (PrincipalClassDesc)prinIter.next();
            // Returns the first description whose display name matches exactly, case included.
            if (curPrin.getClassDesc().getDisplayName().equals(prinClassName))
                return curPrin;
        }
        return null;
    }

    /**
     * Deletes every principal class whose display name matches the specified name.
     * @param  prinClassName  the display name of the principal class
     * @param  cascade        not used
     * @return always <CODE>true</CODE>
     * @see	PrincipalClassManager#addPrincipalClass
     */

    public boolean removePrincipalClass(String prinClassName, boolean cascade) throws JAZNException {
        // Iterating over a clone allows removals from the live list during the loop. Every match
        // is removed, with a persist after each removal, and cascade is ignored.
        Iterator prinIter = ((ArrayList)_prncplClasses.clone()).iterator();
        while (prinIter.hasNext()) {
            PrincipalClassDesc prin = (PrincipalClassDesc)prinIter.next();
            if (prin.getClassDesc().getDisplayName().equals(prinClassName)) {
                _prncplClasses.remove(_prncplClasses.indexOf(prin));
                conditionalPersist();
            }
        }
    	return true;
    }
    /**
      * Gets principal class type in PrincipalClassDesc representation
      * jdk - 0; jazn - 1; orcl - 2; ext - 3; anything else - -1.
     */
    private static int getType(String type) {
        // Matching ignores case, so "Ext" gives TYPE_EXT.
        if (type.equalsIgnoreCase("jdk")) return PrincipalClassDesc.TYPE_JDK;
        else if (type.equalsIgnoreCase("jazn")) return PrincipalClassDesc.TYPE_JAZN;
        else if (type.equalsIgnoreCase("orcl")) return PrincipalClassDesc.TYPE_ORCL;
        else if (type.equalsIgnoreCase("ext")) return PrincipalClassDesc.TYPE_EXT;
        return -1;
    }
    public void writeXML(Writer writer) throws IOException {
        writeXML(0, writer);
    }

    public void writeXML(int indentation, Writer writer) throws IOException {
        // A negative indentation or a null writer is rejected before anything is written.
        if (indentation < 0 || writer == null) {
            throw new IllegalArgumentException();
        }
        FormattedWriter fwriter = new FormattedWriter(writer, indentation);
        Iterator prncplIter = _prncplClasses.iterator();

        fwriter.writeln("<jazn-principal-classes>");
        while (prncplIter.hasNext()) {
            ((PrincipalClassDesc)prncplIter.next()).writeXML(indentation + 1, writer);
        }
        fwriter.writeln("</jazn-principal-classes>");
    }

}
