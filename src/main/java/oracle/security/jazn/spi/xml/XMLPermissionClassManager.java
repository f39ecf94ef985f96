/*
 * Keeps an in-memory list of permission class descriptors for the XML policy store. init builds
 * the list from the element children of a DOM node, the add and remove methods change it and call
 * the inherited conditionalPersist after each change, and writeXML writes it back as a
 * jazn-permission-classes element. Each descriptor carries a type code, an ItemDesc of class,
 * description and name, and arrays of target and action name/description pairs. Lookup and removal
 * match on the descriptor's display name. The list is the only state, and every constructor calls
 * init, so the list exists before any other method runs.
 */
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
import oracle.security.jazn.policy.PermissionClassDesc;
import oracle.security.jazn.policy.PermissionClassManager;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.ItemDesc;
import oracle.security.jazn.util.NVPair;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  A manager for permission classes.
 */
public class XMLPermissionClassManager extends PersistableObject implements PermissionClassManager
{
    private Document _permClassDoc;
    /**
     * Holds PermissionClassDesc objects in insertion order, which is also the order writeXML emits
     * them.
     */
    private ArrayList _permClasses;

    /**
     * Every FINER message below is wrapped in an isLoggable check, so the concatenated strings are
     * built only when that level is enabled.
     */
    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger()
    {
        return LOGGER;
    }
    /**
     * Matched case-insensitively against child node names in the two descriptor parsers; the
     * enclosing actions and targets elements are recognised separately in init.
     */
    private static final String ACTION_DESC_TAG = "action-descriptor";
    private static final String TARGET_DESC_TAG = "target-descriptor";

    /**
     * A null config and a null node give an empty list.
     */
    public XMLPermissionClassManager()
    {
        this((JAZNConfig)null, (Node)null);
    }

    public XMLPermissionClassManager(JAZNConfig config)
    {
        this(config, (Node)null);
    }

    /**
     * The base constructor receives the config before init runs. init always replaces the list, so
     * calling it again discards existing entries.
     */
    public XMLPermissionClassManager(JAZNConfig config, Node rootNode)
    {
        super(config);
        init(rootNode);
    }

    /**
     * Each element child of rootNode becomes one descriptor. Within it, name, description, type
     * and class are compared case-insensitively and take the value of their first child node, and
     * a later duplicate element overwrites an earlier one.
     */
    public void init(Node rootNode)
    {
        if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "rootNode=" + rootNode);

        if (rootNode == null)
        {
            _permClasses = new ArrayList();
        }
        else
        {
            try
            {
                Node curNode;
                NodeList permissions = rootNode.getChildNodes();

                // The list is assigned before parsing starts, so if an exception is caught below,
                // it still holds every descriptor added before the failure.
                _permClasses = new ArrayList();
                for (int i = 0; i < permissions.getLength(); i++) 
                {
                    if (permissions.item(i).getNodeType() == Node.ELEMENT_NODE) 
                    {
                        // -1 is the same value getType returns for an unrecognised string. The
                        // strings default to empty, and the arrays stay null unless an actions or
                        // targets element is present.
                        int permType = -1;
                        String permName = "";
                        String permClass = "";
                        String permDesc = "";
                        NVPair[] permActions = null;
                        NVPair[] permTargets = null;

                        NodeList permission = permissions.item(i).getChildNodes();

                        for (int j = 0; j < permission.getLength(); j++) {
                            curNode = permission.item(j);
                            if (curNode.getNodeType() == Node.ELEMENT_NODE) {

                                String curNodeName = curNode.getNodeName();
                                if(getLogger().isLoggable(Level.FINER))
                                    getLogger().log(Level.FINER, "curNodeName=" + curNodeName);

                                if (curNodeName.equalsIgnoreCase("name")) {                        
                                    // An empty element such as <name/> has no first child and
                                    // leaves the default in place.
                                    Node nd = curNode.getFirstChild();
                                    if(nd!=null) permName = nd.getNodeValue();
                                }
                                else if  (curNodeName.equalsIgnoreCase("description")) {
                                    Node nd = curNode.getFirstChild();
                                    if(nd!=null) permDesc = nd.getNodeValue();
                                }
                                else if  (curNodeName.equalsIgnoreCase("type")) {
                                    Node nd = curNode.getFirstChild();
                                    if(nd!=null) permType = getType(nd.getNodeValue());
                                }
                                else if  (curNodeName.equalsIgnoreCase("class")) {
                                    Node nd = curNode.getFirstChild();
                                    if(nd!=null) permClass = nd.getNodeValue();
                                }
                                else if  (curNodeName.equalsIgnoreCase("actions") || curNodeName.equalsIgnoreCase("action-descriptors") ) {
                                    NodeList actions = curNode.getChildNodes();
                                    permActions = parsePermissionActions(actions);
                                }
                                else if  (curNodeName.equalsIgnoreCase("targets") || curNodeName.equalsIgnoreCase("target-descriptors")) {
                                    NodeList targets = curNode.getChildNodes();
                                    permTargets = parsePermissionTargets(targets);
                                }
                            }
                        }
                        // A descriptor is added even when the element has none of the known
                        // children; for example, <foo/> yields type -1, empty strings and null
                        // arrays.
                        _permClasses.add(new PermissionClassDesc(permType,
                                new ItemDesc(permClass,
                                    permDesc,permName),
                                 permTargets,
                                    permActions));
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the children of an actions element into one NVPair per action-descriptor, with the
     * name first and then the description, each defaulting to an empty string. Children with other
     * names, including whitespace text nodes named #text, are ignored. As a result, an actions
     * element with no descriptors gives an empty array rather than null.
     */
    private NVPair[] parsePermissionActions(NodeList actions)
    {
        NodeList actionParams;
        Node actionParamNode;
        Node nd;
        String actionParamNodeName;
        String permActionName;
        String permActionDesc;

        Collection permActions = new ArrayList();
        // Parse action descriptors
        for (int k = 0; k < actions.getLength(); k++) 
        {
            if (ACTION_DESC_TAG.equalsIgnoreCase(actions.item(k).getNodeName()))
            {
                actionParams = actions.item(k).getChildNodes();
                permActionName = "";
                permActionDesc = "";

                for (int l = 0; l < actionParams.getLength(); l++) 
                {
                    actionParamNode = actionParams.item(l);
                    if (actionParamNode.getNodeType() == Node.ELEMENT_NODE) 
                    {
                        actionParamNodeName = actionParamNode.getNodeName();
                        if(getLogger().isLoggable(Level.FINER))
                            getLogger().log(Level.FINER, "actionParamNodeName=" + actionParamNodeName);
                        if(actionParamNodeName.equalsIgnoreCase("name")) 
                        {    
                            nd = actionParamNode.getFirstChild();
                            if(nd!=null) 
                            {
                                permActionName = nd.getNodeValue();
                                if(getLogger().isLoggable(Level.FINER))
                                    getLogger().log(Level.FINER, "permActionName=" + permActionName);
                            }
                        }
                        else if  (actionParamNodeName.equalsIgnoreCase("description")) 
                        {
                            nd = actionParamNode.getFirstChild();
                            if(nd!=null) 
                            {
                                permActionDesc = nd.getNodeValue();
                                if(getLogger().isLoggable(Level.FINER))
                                    getLogger().log(Level.FINER, "permActionDesc=" + permActionDesc);
                            }
                        }
                    }
                }
                permActions.add(new NVPair(permActionName, permActionDesc));
            }
        }
        return (NVPair [])permActions.toArray(new NVPair[permActions.size()]);
    }

    /**
     * Follows the same walk as parsePermissionActions, but over target-descriptor elements, and
     * applies the ALL_FILES substitution to names.
     */
    private NVPair[] parsePermissionTargets(NodeList targets)
    {
        NodeList targetParams;
        Node targetParamNode;
        Node nd;
        String targetParamNodeName;
        String permTargetName;
        String permTargetDesc;

        Collection permTargets = new ArrayList();
        for (int k = 0; k < targets.getLength(); k++) 
        {
            if (TARGET_DESC_TAG.equalsIgnoreCase(targets.item(k).getNodeName())) 
            {
                targetParams = targets.item(k).getChildNodes();
                permTargetName = "";
                permTargetDesc = "";

                for (int l = 0; l < targetParams.getLength(); l++) 
                {
                    targetParamNode = targetParams.item(l);
                    if (targetParamNode.getNodeType() == Node.ELEMENT_NODE) {
                        targetParamNodeName = targetParamNode.getNodeName();
                        if(targetParamNodeName.equalsIgnoreCase("name")) 
                        {
                            nd = targetParamNode.getFirstChild();
                            if(nd!=null) 
                            {
                                permTargetName = nd.getNodeValue();
                                // Map the plain ALL_FILES name to the <<ALL_FILES>> token
                                if (permTargetName.equals("ALL_FILES"))
                                    permTargetName = "<<ALL_FILES>>";
                                if(getLogger().isLoggable(Level.FINER))
                                    getLogger().log(Level.FINER, "permTargetName=" + permTargetName);
                            }
                        }
                        else if  (targetParamNodeName.equalsIgnoreCase("description")) {
                            nd = targetParamNode.getFirstChild();
                            if(nd!=null) {
                                permTargetDesc = nd.getNodeValue();
                                if(getLogger().isLoggable(Level.FINER))
                                    getLogger().log(Level.FINER, "permTargetDesc=" + permTargetDesc);
                            }
                        }
                    }
                }
                permTargets.add(new NVPair(permTargetName, permTargetDesc));
            }
        }
        return (NVPair [])permTargets.toArray(new NVPair[permTargets.size()]);
    }

    /**
     * Returns the backing list itself rather than a copy, so changes made through it skip the
     * duplicate check and conditionalPersist.
     */
    public Collection getPermissionClasses() throws JAZNException
    {
        return _permClasses;
    }

    /**
     * Duplicates are detected with the list's contains, so equality is whatever
     * PermissionClassDesc.equals defines. A duplicate raises JAZNException and leaves the list
     * untouched; otherwise the descriptor is appended and conditionalPersist runs once.
     */
    public boolean addPermissionClass(PermissionClassDesc permClassDesc) throws JAZNException
    {
        if (_permClasses.contains(permClassDesc)) {
            throw new JAZNException("Permission class already exists");
        } else {
            _permClasses.add(permClassDesc);
            conditionalPersist();
            return true;
        }
    }

    /**
     * Scans the list and compares each descriptor's ItemDesc display name using exact,
     * case-sensitive equals. The first match is returned, and null means nothing matched.
     */
    public PermissionClassDesc getPermissionClass(String permClassName)
    {
        Iterator permIter = _permClasses.iterator();
        PermissionClassDesc curPerm;

        while (permIter.hasNext()) {
            curPerm = (PermissionClassDesc)permIter.next();
            if (curPerm.getClassDesc().getDisplayName().equals(permClassName)) {
                return curPerm;
            }
        }
        return null;
    }


    /**
     * Walks a shallow copy of the list, so removing from the real list cannot break the iterator.
     * Every descriptor whose display name matches is removed, and conditionalPersist runs once per
     * removal; for example, two matches give two calls.
     */
    public boolean removePermissionClass(String permClassName, boolean cascade) 
    throws JAZNException
    {
        PermissionClassDesc perm;
        Iterator permIter = ((ArrayList)_permClasses.clone()).iterator();

        while (permIter.hasNext()) 
        {
            perm = (PermissionClassDesc)permIter.next();
            if (perm.getClassDesc().getDisplayName().equals(permClassName)) 
            {
                // indexOf relies on equals, so the first element equal to perm is the one removed.
                _permClasses.remove(_permClasses.indexOf(perm));
                conditionalPersist();
            }
        }
        return true;
    }

    /**
     * Maps the text of a type element to a PermissionClassDesc constant, ignoring case, so JDK and
     * jdk both give TYPE_JDK. Any other string, such as custom, returns -1.
     */
    private static int getType(String type) 
    {
        if (type.equalsIgnoreCase("jdk")) 
        {
            return PermissionClassDesc.TYPE_JDK;
        } 
        else if (type.equalsIgnoreCase("jazn")) 
        {
            return PermissionClassDesc.TYPE_JAZN;
        } 
        else if (type.equalsIgnoreCase("orcl")) 
        {
            return PermissionClassDesc.TYPE_ORCL;
        } 
        else if (type.equalsIgnoreCase("ext")) 
        {
            return PermissionClassDesc.TYPE_EXT;
        }
        return -1;
    }

    public void writeXML(Writer writer) throws IOException
    {
        writeXML(0, writer);
    }

    /**
     * Rejects a negative indentation or a null writer before writing anything. The wrapper tags go
     * through a FormattedWriter at the given indentation, while each descriptor writes itself to
     * the raw writer one level deeper; for example, indentation 2 puts the tags at level 2 and the
     * descriptors at level 3.
     */
    public void writeXML(int indentation, Writer writer) throws IOException
    {
        if (indentation < 0 || writer == null)
        {
            throw new IllegalArgumentException();
        }
        FormattedWriter fwriter = new FormattedWriter(writer, indentation);
        Iterator permIter = _permClasses.iterator();

        fwriter.writeln("<jazn-permission-classes>");
        while (permIter.hasNext())
        {
            ((PermissionClassDesc)permIter.next()).writeXML(indentation + 1,
                    writer);
        }
        fwriter.writeln("</jazn-permission-classes>");
    }
}
