/*
 * Reads the runas-mode and doasprivileged-mode attributes of a jazn-web-app node into BooleanType
 * values that default to "false", and writes them back as attributes of an empty element. Both
 * setters fire their change event with the saved old value first. They then copy the new value
 * into the old-value instance, creating it on first use, and passing null clears both fields.
 * Because init goes through the setters, reading a node fires change events.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

/**
 * Bean for a jazn-web-app element: whether a web application's requests run as the
 * authenticated subject (runas-mode), and whether with doAsPrivileged (doasprivileged-mode).
 * Each BooleanType property keeps a separate copy of the last value set as the old value of its
 * next change event.
 */
public class JaznWebAppType extends ConfigBeanNode
{
    /**
     * null means the attribute is unset, and writeXML leaves it out.
     */
    BooleanType _runasMode = null;
    BooleanType _oldRunasMode = null;
    BooleanType _doasprivilegedMode = null;
    BooleanType _oldDoasprivilegedMode = null;

    /**
     * This is the only constructor. A null node leaves both modes null.
     */
    public JaznWebAppType(ConfigBeanNode parent, Node node) throws ConfigurationException
    {
        super(null, parent, node);
        init();
    }

    public void setRunasMode(BooleanType runasMode) throws ConfigurationException
    {
        _runasMode = runasMode;
        // The event fires before _oldRunasMode is updated, so it reports the value from the
        // previous call, or null on the first call. Example: setting true and then false fires
        // events whose old values are null and then true.
        firePropertyChange("runasMode", _oldRunasMode, _runasMode);
        if (_runasMode != null) {
            if (_oldRunasMode == null)
                _oldRunasMode = defaultRunasMode();
            // The value is copied into a separate instance, so later setValue calls on runasMode
            // leave the saved old value unchanged.
            _oldRunasMode.setValue(_runasMode.getValue());
        } else
            _oldRunasMode = null;
    }

    public BooleanType getRunasMode()
    {
        return _runasMode;
    }

    public BooleanType defaultRunasMode()
    {
        try {
            // Each call builds a new instance set to "false". A constructor failure is rethrown
            // unchecked so that callers need not declare it.
            return new BooleanType(this, "false");
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void setDoasprivilegedMode(BooleanType doasprivilegedMode) throws ConfigurationException
    {
        _doasprivilegedMode = doasprivilegedMode;
        // Follows the same steps as setRunasMode, applied to doasprivileged-mode.
        firePropertyChange("doasprivilegedMode", _oldDoasprivilegedMode, _doasprivilegedMode);
        if (_doasprivilegedMode != null) {
            if (_oldDoasprivilegedMode == null)
                _oldDoasprivilegedMode = defaultDoasprivilegedMode();
            _oldDoasprivilegedMode.setValue(_doasprivilegedMode.getValue());
        } else
            _oldDoasprivilegedMode = null;
    }

    public BooleanType getDoasprivilegedMode()
    {
        return _doasprivilegedMode;
    }

    public BooleanType defaultDoasprivilegedMode()
    {
        try {
            return new BooleanType(this, "false");
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Unset properties are left out of the element.
     */
    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
        // The start and end calls bracket the attributes, and writeTagEnd then closes the element,
        // which has no children.
        XMLUtils.writeTagAttributeStart(out, indentation, "jazn-web-app");
        if (_runasMode != null)
            XMLUtils.writeAttribute(out, indentation, "runas-mode", _runasMode);
        if (_doasprivilegedMode != null)
            XMLUtils.writeAttribute(out, indentation, "doasprivileged-mode", _doasprivilegedMode);
        XMLUtils.writeTagAttributeEnd(out, indentation, "jazn-web-app");
        XMLUtils.writeTagEnd(out, indentation, "jazn-web-app");
    }

    private void init() throws ConfigurationException
    {
        setXpath("jazn-web-app");
        if (getNode() != null) {
            String val = XMLUtils.getAttribute(getNode(), "runas-mode");
            // A missing or blank attribute leaves the mode null, not false.
            if (val != null && !val.trim().equals("")) {
                BooleanType runasMode = defaultRunasMode();
                runasMode.setValue(val);
                // Going through the setter fires a change event during parsing and seeds
                // _oldRunasMode with the value read.
                setRunasMode(runasMode);
            }
            val = XMLUtils.getAttribute(getNode(), "doasprivileged-mode");
            if (val != null && !val.trim().equals("")) {
                BooleanType doasprivilegedMode = defaultDoasprivilegedMode();
                doasprivilegedMode.setValue(val);
                setDoasprivilegedMode(doasprivilegedMode);
            }
        }
    }
}
