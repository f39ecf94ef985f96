/*
 * Models a default-mapping element with two optional attributes, db-table-gen and
 * extended-table-names, read from a DOM node in init and written back by writeXML. Each attribute
 * has a shadow field of the same type. Its setter fires a property change with the shadow as the
 * old value, then copies the new value into the shadow so the next event reports it. The element
 * has no child content: writeXML closes it right after the attributes.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PmDefaultMappingType extends ConfigBeanNode {

    /**
     * _oldDbTableGen and _oldExtendedTableNames are the shadow copies; they stay null until a
     * non-null value is set and are cleared along with it.
     */
    DbTableGenType _dbTableGen = null;
    DbTableGenType _oldDbTableGen = null;
    BooleanType _extendedTableNames = null;
    BooleanType _oldExtendedTableNames = null;

    public PmDefaultMappingType(ConfigBeanNode parent) throws ConfigurationException {
        this(parent, null);
    }

    public PmDefaultMappingType(ConfigBeanNode parent, Node node) throws ConfigurationException {
        super(null, parent, node);
        init();
    }

    public void setDbTableGen(DbTableGenType dbTableGen) throws ConfigurationException {
        _dbTableGen = dbTableGen;
        // Because the event fires before the shadow is updated, the first event after construction
        // has a null old value.
        firePropertyChange("dbTableGen", _oldDbTableGen, _dbTableGen);
        if(_dbTableGen != null) {
            if(_oldDbTableGen==null)
                _oldDbTableGen = defaultDbTableGen();

            _oldDbTableGen.setValue(_dbTableGen.getValue());
        }
        else
            _oldDbTableGen = null;
    }

    public DbTableGenType getDbTableGen() {
        return _dbTableGen;
    }

    /**
     * Returns a fresh DbTableGenType owned by this bean, used both as the shadow and as the holder
     * for parsed values.
     */
    public DbTableGenType defaultDbTableGen() {
        return new DbTableGenType(this);
    }

    public void setExtendedTableNames(BooleanType extendedTableNames) throws ConfigurationException {
        _extendedTableNames = extendedTableNames;
        firePropertyChange("extendedTableNames", _oldExtendedTableNames, _extendedTableNames);
        if(_extendedTableNames != null) {
            if(_oldExtendedTableNames==null)
                _oldExtendedTableNames = defaultExtendedTableNames();

            _oldExtendedTableNames.setValue(_extendedTableNames.getValue());
        }
        else
            _oldExtendedTableNames = null;
    }

    public BooleanType getExtendedTableNames() {
        return _extendedTableNames;
    }

    /**
     * Returns a new BooleanType preset to false; construction failures are rethrown unchecked.
     */
    public BooleanType defaultExtendedTableNames() {
        try {
            return new BooleanType(this,"false");
        }
        catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Each attribute is skipped when null and written with one extra tab of indentation.
     */
    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        XMLUtils.writeTagAttributeStart(out, indentation, "default-mapping");
        if(_dbTableGen != null) 
            XMLUtils.writeAttribute(out, indentation + "\t", "db-table-gen", _dbTableGen);
        if(_extendedTableNames != null)
            XMLUtils.writeAttribute(out, indentation + "\t", "extended-table-names", _extendedTableNames);
        XMLUtils.writeTagAttributeEnd(out, indentation, "default-mapping");
        XMLUtils.writeTagEnd(out, indentation, "default-mapping");
    }

    private void init() throws ConfigurationException {

        setXpath("default-mapping");
        Vector beans = new Vector();
        if (getNode() != null) {
            String val = null;
            Node node = getNode();
            val = XMLUtils.getAttribute(node, "db-table-gen");
            // Whitespace-only values are treated as absent. Present ones are parsed into a default
            // object and applied through the setter, so loading fires events.
            if (val != null && !val.trim().equals("")) {
                DbTableGenType dbTableGen = defaultDbTableGen();
                dbTableGen.setValue(val);
                setDbTableGen(dbTableGen);
            }
            val = XMLUtils.getAttribute(node, "extended-table-names");
            if (val != null && !val.trim().equals("")) {
                BooleanType extendedTableNames = defaultExtendedTableNames();
                extendedTableNames.setValue(val);
                setExtendedTableNames(extendedTableNames);
            }
            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();
            }
        }
    }
}
