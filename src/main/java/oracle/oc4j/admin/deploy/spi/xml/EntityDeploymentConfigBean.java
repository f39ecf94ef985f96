/*
 * Holds the entity-deployment settings for one entity bean. The settings are read from a DOM node
 * by init during construction, changed through setters that fire property-change events, and
 * written back as XML by writeXML. Exclusive write access, isolation and locking mode are kept as
 * typed wrappers, each with a shadow "old" copy that supplies the previous value for the next
 * change event. ior-security-config entries are kept in an array that add and remove replace with
 * a new copy, and commit-option is a single optional child. subTrees supplies the editor tree
 * rooted at EntityMappingsTreeNode, and thisXpath pairs standard reference elements with their
 * mapping elements.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EntityDeploymentConfigBean extends DeploymentConfigBean
{

    String                    clusteringSchema_     = null;
    String                    dataSource_           = null;
    BooleanType               exclusiveWriteAccess_ = null;
    /**
     * Shadow of exclusiveWriteAccess_. After each set it is a separate object whose value is
     * copied from the current one, so the next event reports the previous value even if the caller
     * later changes the object it passed in. The same scheme applies to oldIsolation_ and
     * oldLockingMode_.
     */
    BooleanType               oldExclusiveWriteAccess_ = null;
    StringType                isolation_            = null;
    StringType                oldIsolation_         = null;
    StringType                lockingMode_          = null;
    StringType                oldLockingMode_       = null;
    /**
     * Stays null when there are none; init sets it only when at least one ior-security-config
     * child was read.
     */
    IorSecurityConfigType[]   iorSecurityConfigs_   = null;
    CommitOptionType          commitOption_         = null;

    /**
     * init runs after the superclass constructor, so getNode() already returns the parsed element;
     * stdBean may be null, as the second constructor passes.
     */
    public EntityDeploymentConfigBean(DDBean stdBean, ConfigBeanNode parent, Node node) throws ConfigurationException
    {
        super(stdBean, parent, node);
        init();
    }


    public EntityDeploymentConfigBean(ConfigBeanNode parent, Node node) throws ConfigurationException
    {
        this(null, parent, node);
    }

    /**
     * Fires a "clusteringSchema" change carrying the previous and the new string; a null argument
     * clears the setting.
     */
    public void setClusteringSchema(String clusteringSchema) throws ConfigurationException
    {
        String oldValue = clusteringSchema_;
        clusteringSchema_ = clusteringSchema;
        firePropertyChange("clusteringSchema", oldValue, clusteringSchema_);
    }

    public String getClusteringSchema()
    {
        return clusteringSchema_;
    }

    public String defaultClusteringSchema()
    {
        return "";
    }

    public void setDataSource(String dataSource) throws ConfigurationException
    {
        String oldValue = dataSource_;
        dataSource_ = dataSource;
        firePropertyChange("dataSource", oldValue, dataSource_);
    }

    public String getDataSource()
    {
        return dataSource_;
    }

    public String defaultDataSource()
    {
        return "";
    }

    /**
     * The event is fired before the shadow is updated, so listeners see the previous value as old.
     * Example: a first call with "true" fires old null, new "true", then creates the shadow from
     * the default and copies "true" into it. A later call with "false" fires old "true", new
     * "false". Passing null fires the change and drops the shadow.
     */
    public void setExclusiveWriteAccess(BooleanType exclusiveWriteAccess) throws ConfigurationException
    {
        exclusiveWriteAccess_ = exclusiveWriteAccess;
        firePropertyChange("exclusiveWriteAccess", oldExclusiveWriteAccess_, exclusiveWriteAccess_);
        if (exclusiveWriteAccess_ != null)
        {
            if (oldExclusiveWriteAccess_ == null)
            {
                oldExclusiveWriteAccess_ = defaultExclusiveWriteAccess();
            }
            oldExclusiveWriteAccess_.setValue(exclusiveWriteAccess_.getValue());
        }
        else
        {
            oldExclusiveWriteAccess_ = null;
        }
    }

    public BooleanType getExclusiveWriteAccess()
    {
        return exclusiveWriteAccess_;
    }

    /**
     * Any failure while building the wrapper is rethrown unchecked, so callers such as init and
     * the setters need no extra handling; the default value is "false".
     */
    public BooleanType defaultExclusiveWriteAccess()
    {
        try
        {
            return new BooleanType(this, "false");
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Follows the same fire-then-shadow order as setExclusiveWriteAccess, so oldIsolation_ always
     * holds a copy of the value current before the call.
     */
    public void setIsolation(StringType isolation) throws ConfigurationException
    {
        isolation_ = isolation;
        firePropertyChange("isolation", oldIsolation_, isolation_);
        if (isolation_ != null)
        {
            if (oldIsolation_ == null)
            {
                oldIsolation_ = defaultIsolation();
            }
            oldIsolation_.setValue(isolation_.getValue());
        }
        else
        {
            oldIsolation_ = null;
        }
    }

    public StringType getIsolation()
    {
        return isolation_;
    }

    public StringType defaultIsolation()
    {
        // These are the allowed values passed to StringType, with "committed" as the starting
        // value; init then overwrites the value with the parsed attribute.
        String[] tags = {"committed", "repeatable_read", "serializable", "uncommitted", "none", "default"};
        return new StringType(this, tags, "committed");
    }

    public void setLockingMode(StringType lockingMode) throws ConfigurationException
    {
        lockingMode_ = lockingMode;
        firePropertyChange("lockingMode", oldLockingMode_, lockingMode_);
        if (lockingMode_ != null)
        {
            if (oldLockingMode_ == null)
            {
                oldLockingMode_ = defaultLockingMode();
            }
            oldLockingMode_.setValue(lockingMode_.getValue());
        }
        else
        {
            oldLockingMode_ = null;
        }

    }

    public StringType getLockingMode()
    {
        return lockingMode_;
    }

    public StringType defaultLockingMode()
    {
        // The locking-mode values allowed by StringType, with "optimistic" as the default value.
        String[] tags = {"optimistic", "read-only", "pessimistic", "old_pessimistic"};
        return new StringType(this, tags, "optimistic");
    }

 
    public void setCommitOption(CommitOptionType commitOption) throws ConfigurationException
    {
        CommitOptionType oldValue = commitOption_;
        commitOption_ = commitOption;
        firePropertyChange("commitOption", oldValue, commitOption_);
    }

    public CommitOptionType getCommitOption()
    {
        return commitOption_;
    }

    public CommitOptionType defaultCommitOption()
    {
        try
        {
            // Built with no DOM node, so the new commit option starts without any parsed content.
            return new CommitOptionType(this, null);
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Does nothing if a commit option already exists, so this method never replaces one.
     */
    public void addCommitOption() throws ConfigurationException
    {
        if (commitOption_ != null)
        {
            return;
        }
        CommitOptionType commitOption = new CommitOptionType(this, null);
        setCommitOption(commitOption);
    }

    /**
     * Does nothing when no commit option is set; otherwise clears it through the setter so that a
     * change event is fired.
     */
    public void removeCommitOption() throws ConfigurationException
    {
        if (commitOption_ == null)
        {
            return;
        }
        setCommitOption(null);
    }

    /**
     * Writes the attributes in a fixed order and then the child elements one tab deeper, also in a
     * fixed order: ior-security-config, env-entry, ejb-ref, service-ref, resource-ref and
     * resource-env-ref mappings, the commit option if present, and message-destination-ref
     * mappings. Fields with a leading underscore belong to the superclass.
     */
    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
        XMLUtils.writeTagAttributeStart(out, indentation, "entity-deployment");
        XMLUtils.writeAttribute(out, indentation, "call-timeout", _callTimeout);
        XMLUtils.writeAttribute(out, indentation, "clustering-schema", clusteringSchema_);
        XMLUtils.writeAttribute(out, indentation, "copy-by-value", _copyByValue);
        XMLUtils.writeAttribute(out, indentation, "data-source", dataSource_);
        XMLUtils.writeAttribute(out, indentation, "exclusive-write-access", exclusiveWriteAccess_);
        XMLUtils.writeAttribute(out, indentation, "location", _location);
        XMLUtils.writeAttribute(out, indentation, "local-location", _localLocation);
        
        XMLUtils.writeAttribute(out, indentation, "isolation", isolation_);
        XMLUtils.writeAttribute(out, indentation, "locking-mode", lockingMode_);
        XMLUtils.writeAttribute(out, indentation, "max-instances", _maxInstances);
        XMLUtils.writeAttribute(out, indentation, "min-instances", _minInstances);
        XMLUtils.writeAttribute(out, indentation, "max-tx-retries", _maxTxRetries);
        XMLUtils.writeAttribute(out, indentation, "tx-retry-wait", _txRetryWait);
        XMLUtils.writeAttribute(out, indentation, "name", _name);
        XMLUtils.writeAttribute(out, indentation, "pool-cache-timeout", _poolCacheTimeout);
        XMLUtils.writeTagAttributeEnd(out, indentation, "entity-deployment");

        // The static writer receives the array itself, which may be null when no configs exist.
        IorSecurityConfigType.writeXML(out, indentation + "\t", iorSecurityConfigs_);
        writeAll(getChildBean("env-entry-mapping"), out, indentation + "\t");
        writeAll(getChildBean("ejb-ref-mapping"), out, indentation + "\t");
        writeAll(getChildBean("service-ref-mapping"), out, indentation + "\t");
        writeAll(getChildBean("resource-ref-mapping"), out, indentation + "\t");
        writeAll(getChildBean("resource-env-ref-mapping"), out, indentation + "\t");
        if (commitOption_ != null)
        {
            commitOption_.writeXML(out, indentation + "\t");
        }
        writeAll(getChildBean("message-destination-ref-mapping"), out, indentation + "\t");
        
        XMLUtils.writeTagEnd(out, indentation, "entity-deployment");
    }

    /**
     * Writes only the ior-security-config elements. EntityMappingsTreeNode looks this method up by
     * reflection, by name and by its (PrintWriter, String) parameters, so renaming it or changing
     * its signature fails only at run time.
     */
    public void writeIorSecurityConfigsXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
        IorSecurityConfigType.writeXML(out, indentation, iorSecurityConfigs_);
    }

    /**
     * The two arrays are parallel: entry i of xpaths maps to entry i of configXpaths, so both
     * "ejb-ref" and "ejb-local-ref" map to "ejb-ref-mapping". Reordering one array without the
     * other would mismatch the pairs. Each call also stores both arrays as a side effect.
     */
    public String thisXpath()
    {
        String[] xpaths = 
        						{
        							"resource-ref", 
        							"resource-env-ref",
        							"ejb-ref",
        							"ejb-local-ref",
        							"env-entry",
        							"service-ref",
        							"message-destination-ref"
        						};
        setXpaths(xpaths);

        String[] configXpaths =
        						{
        							"resource-ref-mapping", 
        							"resource-env-ref-mapping",
        							"ejb-ref-mapping",
        							"ejb-ref-mapping",
        							"env-entry-mapping",
        							"service-ref-mapping",
        							"message-destination-ref-mapping"
        						};
        setConfigXpaths(configXpaths);

        return "enterprise-beans/entity-deployment";
    }

    /**
     * Only non-blank attributes are applied, so a missing or whitespace-only attribute leaves its
     * field null. Values go through the setters, so property-change events fire during
     * construction.
     */
    private void init() throws ConfigurationException
    {
        Vector<IorSecurityConfigType> iorSecurityConfigs = new Vector<IorSecurityConfigType>();
        if (getNode() != null)
        {
            String  val      = null;
            Integer intVal   = null;
            Long    longVal  = null;
            Node    node     = getNode();

            val = XMLUtils.getAttribute(node, "clustering-schema");
            if (val != null && ! val.trim().equals(""))
            {
                setClusteringSchema(val);
            }

            val = XMLUtils.getAttribute(node, "data-source");
            if (val != null && ! val.trim().equals(""))
            {
                setDataSource(val);
            }

            val = XMLUtils.getAttribute(node, "exclusive-write-access");
            if (val != null && ! val.trim().equals(""))
            {
                // The wrapper is built from the default so that it carries this bean as parent,
                // and its "false" value is then replaced by the parsed text.
                BooleanType exclusiveWriteAccess = defaultExclusiveWriteAccess();
                exclusiveWriteAccess.setValue(val);
                setExclusiveWriteAccess(exclusiveWriteAccess);
            }



            val = XMLUtils.getAttribute(node, "isolation");
            if (val != null && ! val.trim().equals(""))
            {
                StringType isolation = defaultIsolation();
                isolation.setValue(val);
                setIsolation(isolation);
            }

            val = XMLUtils.getAttribute(node, "locking-mode");
            if (val != null && ! val.trim().equals(""))
            {
                StringType lockingMode = defaultLockingMode();
                lockingMode.setValue(val);
                setLockingMode(lockingMode);
            }

       

            // The local node variable is reused for each child below, so every attribute read has
            // to stay above this loop.
            NodeList nodes = node.getChildNodes();
            for (int i=0; i < nodes.getLength(); i++)
            {
                node = nodes.item(i);
                String name = node.getNodeName();
                if (name.equals("ior-security-config"))
                {
                    IorSecurityConfigType iorSecurityConfig = new IorSecurityConfigType(this, node);
                    iorSecurityConfigs.add(iorSecurityConfig);
                }
                else if (name.equals("commit-option"))
                {
                    // If several commit-option children are present, each one replaces the
                    // previous, and the last one wins.
                    setCommitOption(new CommitOptionType(this, node));
                }
            }
        }

        // With no node or no matching children, the array stays null rather than becoming empty.
        if (iorSecurityConfigs.size() > 0)
        {
            setIorSecurityConfigs(iorSecurityConfigs.toArray(new IorSecurityConfigType[0]));
        }
    }

    /**
     * Builds a single tree whose root is an EntityMappingsTreeNode, then links the node and the
     * tree to each other through setTreePath and setTree.
     */
    public ViewableJTree[] subTrees()
    {
        EntityMappingsTreeNode treeNode = new EntityMappingsTreeNode(this);
        treeNode.setTreePath(new TreePath(treeNode));
        ViewableJTree tree = new ConfigTree(treeNode);
        treeNode.setTree(tree);
        
        return new ViewableJTree[]{tree};
    }

    /**
     * Replaces the whole array, and null is accepted to mean none; the event carries both the old
     * and the new array.
     */
    public void setIorSecurityConfigs(IorSecurityConfigType[] iorSecurityConfigs) throws ConfigurationException
    {
        IorSecurityConfigType[] oldValue = iorSecurityConfigs_;
        iorSecurityConfigs_ = iorSecurityConfigs;
        firePropertyChange("iorSecurityConfigs", oldValue, iorSecurityConfigs_);
    }

    public IorSecurityConfigType[] getIorSecurityConfigs()
    {
        return iorSecurityConfigs_;
    }

    /**
     * The default is an empty array, unlike the null that the field holds when no configs are set.
     */
    public IorSecurityConfigType[] defaultIorSecurityConfigs()
    {
        return new IorSecurityConfigType[0];
    }

    /**
     * Adds one new, empty config only when none are set; otherwise it does nothing.
     */
    public void addIorSecurityConfigs() throws ConfigurationException
    {
        if (iorSecurityConfigs_ != null)
        {
            return;
        }
        IorSecurityConfigType[] iorSecurityConfigs = new IorSecurityConfigType[1];
        iorSecurityConfigs[0] = new IorSecurityConfigType(this, null);
        setIorSecurityConfigs(iorSecurityConfigs);
    }

    public void removeIorSecurityConfigs() throws ConfigurationException
    {
        if (iorSecurityConfigs_ == null)
        {
            return;
        }
        setIorSecurityConfigs(null);
    }

    /**
     * Re-parents the config, then copies the array into one that is a slot longer. Example: with 2
     * existing entries the new array has length 3 and the added config sits at index 2; with a
     * null array it has length 1. The event reports the old and the new array as different
     * objects.
     */
    public void addIorSecurityConfig(IorSecurityConfigType iorSecurityConfig) throws ConfigurationException
    {
        iorSecurityConfig.setParent(this);

        int existingIorSecurityConfigsCnt = 0;
        if (iorSecurityConfigs_ != null)
        {
            existingIorSecurityConfigsCnt = iorSecurityConfigs_.length;
        }

        IorSecurityConfigType[] newIorSecurityConfigs = new IorSecurityConfigType[existingIorSecurityConfigsCnt + 1];
        for (int n = 0; n < existingIorSecurityConfigsCnt; n++)
        {
            newIorSecurityConfigs[n] = iorSecurityConfigs_[n];
        }
        newIorSecurityConfigs[existingIorSecurityConfigsCnt] = iorSecurityConfig;

        IorSecurityConfigType[] oldValue = iorSecurityConfigs_;
        iorSecurityConfigs_ = newIorSecurityConfigs;
        firePropertyChange("iorSecurityConfigs", oldValue, iorSecurityConfigs_);
    }

    /**
     * Requires a non-null array in which exactly one entry equals the argument, because the new
     * array is sized one less than the current one. Example: with 3 entries, removing the second
     * leaves the first and third in a length-2 array. When the result is empty it is stored as
     * null, the same form init and removeIorSecurityConfigs use for none.
     */
    public void removeIorSecurityConfig(IorSecurityConfigType iorSecurityConfig) throws ConfigurationException
    {
        int existingIorSecurityConfigsCnt = 0;
        if (iorSecurityConfigs_ != null)
        {
            existingIorSecurityConfigsCnt = iorSecurityConfigs_.length;
        }

        IorSecurityConfigType[] newIorSecurityConfigs = new IorSecurityConfigType[existingIorSecurityConfigsCnt - 1];
        int newIndex = 0;
        for (int n = 0; n < existingIorSecurityConfigsCnt; n++)
        {
            if (! iorSecurityConfig.equals(iorSecurityConfigs_[n]))
            {
                newIorSecurityConfigs[newIndex++] = iorSecurityConfigs_[n];
            }
        }

        if (newIorSecurityConfigs.length == 0)
        {
            newIorSecurityConfigs = null;
        }

        IorSecurityConfigType[] oldValue = iorSecurityConfigs_;
        iorSecurityConfigs_ = newIorSecurityConfigs;
        firePropertyChange("iorSecurityConfigs", oldValue, iorSecurityConfigs_);
    }





}
