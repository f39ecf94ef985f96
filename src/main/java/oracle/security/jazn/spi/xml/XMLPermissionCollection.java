/*
 * Wraps a java.security.Permissions set as a PermissionCollection that can be read from and
 * written to the XML policy format. The node constructor turns each permission child element into
 * a Permission, falling back to UnresolvedPermission when the class cannot be loaded. add, remove,
 * implies and elements then work on the wrapped set, and add and remove are refused once
 * setReadOnly has been called. writeXML emits a permissions element holding one permission element
 * per entry.
 */
package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.UnresolvedPermission;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.css.HTMLLatin1CharEncoder;
import oracle.security.jazn.spi.PermissionWrapper;
import oracle.security.jazn.spi.PolicyUtil;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLPermissionCollection extends PermissionCollection implements XMLJAZNObject
{
    private JAZNConfig _config;
    /**
     * Replaced wholesale by remove, because Permissions offers no way to drop a single entry.
     */
    private Permissions _pc;
    /**
     * Read-only state is kept here instead of in the base class, and add and remove check this
     * flag.
     */
    private boolean _readOnly;

    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger()
    {
        return LOGGER;
    }
    public XMLPermissionCollection()
    {
        this((JAZNConfig)null);
    }

    /**
     * A null config falls back to JAZNConfig.getJAZNConfig().
     */
    public XMLPermissionCollection(JAZNConfig config)
    {
         _pc = new Permissions();

        _config = (config == null? JAZNConfig.getJAZNConfig() : config);
    }

    /**
     * Stores config as given, without that fallback. node must not be null. Only children named
     * permission, in any case, are parsed, and an exception from any of them escapes the
     * constructor.
     */
    public XMLPermissionCollection(JAZNConfig config, Node node)
    {
        if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "config=" + config +", node=" + node);

         _pc = new Permissions();

        _config = config;

        NodeList nl = node.getChildNodes();
        Node n = null;

        for (int i = 0; i < nl.getLength(); i++)
        {
            n = nl.item(i);
            if (n.getNodeName().equalsIgnoreCase("permission"))
            {
                Permission p = parsePermissionNode(n);
                _pc.add(p);
            }
        }
    }

    /**
     * Reads the first child value of the class, name and actions children, in any case; children
     * with no first child, such as whitespace text, are skipped. class is required, while name and
     * actions may stay null.
     */
    private Permission parsePermissionNode(Node permNode)
    {
        NodeList nl = permNode.getChildNodes();

        String permCls = null;
        String permName = null;
        String permActions = null;

        for (int i = 0; i < nl.getLength(); i++)
        {
            Node n = nl.item(i);
            String name = n.getNodeName();
            Node nd = n.getFirstChild();

            if (nd != null)
            {
                if (name.equalsIgnoreCase("class"))
                {
                    permCls = nd.getNodeValue();
                    if(getLogger().isLoggable(Level.FINER))
                        getLogger().log(Level.FINER, "permCls=" + permCls);
                }
                else
                {
                    if (name.equalsIgnoreCase("name"))
                    {
                        permName = nd.getNodeValue();
                    if(getLogger().isLoggable(Level.FINER))
                        getLogger().log(Level.FINER, "permName=" + permName);
                    }
                    else if (name.equalsIgnoreCase("actions"))
                    {
                        permActions = nd.getNodeValue();
                        if(getLogger().isLoggable(Level.FINER))
                            getLogger().log(Level.FINER, "permActions=" + permActions);
                    }
                }
            }
        }

        if (permCls == null)
        {
            throw new IllegalArgumentException(Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
        }

        Permission perm = null;

        try
        {
            // Class-loading failure is the only error recovered from; any other exception from
            // creating the instance is wrapped in JAZNRuntimeException.
            perm = PolicyUtil.getPermissionInstance(permCls, permName, permActions);
        }
        catch (java.lang.ClassNotFoundException cnfe)
        {
            if(getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, cnfe.getMessage(), cnfe);

            // Permission class cannot be loaded - keep it as an UnresolvedPermission.
            perm = new UnresolvedPermission(permCls, permName, permActions, null);

            if(getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "Permission cannot be resolved. Added URP="+perm);
        }
        catch (Exception e)
        {
            if(getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, e.getMessage(), e);

            throw new JAZNRuntimeException(e.getMessage(), e);
        }

        return perm;
    }

    /**
     * Writes one permission element. class is always written; for java.security.AllPermission
     * nothing else is written. For other classes, name and actions pass through htmlEncode, and
     * actions is left out when null or empty. Child elements are indented one level past the
     * permission tags.
     */
    public void writeXML(int indentation, Writer writer, Permission perm)
        throws IOException
    {
        if (indentation < 0 || writer == null) {
            throw new IllegalArgumentException();
        }

        FormattedWriter fwriter = new FormattedWriter(writer, indentation);
        FormattedWriter fwriter1 = new FormattedWriter(writer, indentation + 1);

        fwriter.writeln("<permission>");
        PermissionWrapper pw = new PermissionWrapper(perm);
            fwriter1.writeln("<class>" + pw.getClassName() + "</class>");
        if (!pw.getClassName().equals("java.security.AllPermission"))
        {
            fwriter1.writeln("<name>" + htmlEncode(pw.getName()) + "</name>");

            if(pw.getActions()!=null && !pw.getActions().equals("") ) {
                fwriter1.writeln("<actions>" + htmlEncode(pw.getActions()) + "</actions>");
            }
        }
        fwriter.writeln("</permission>");
    }

    public void writeXML(Writer writer) throws IOException
    {
         writeXML(0, writer);
    }

    /**
     * Applies the same argument checks as the single-permission writer. Entries come from
     * elements() in the order Permissions returns them, each written one level deeper than the
     * permissions tags.
     */
    public void writeXML(int indentation, Writer writer)
        throws IOException
    {
        if (indentation < 0 || writer == null) {
            throw new IllegalArgumentException();
        }
        FormattedWriter fwriter = new FormattedWriter(writer, indentation);

        fwriter.writeln("<permissions>");

        Enumeration elements = elements();
        while (elements.hasMoreElements()) {
            Permission perm = (Permission)elements.nextElement();
            writeXML(indentation+1, writer, perm);
        }

        fwriter.writeln("</permissions>");
    }

    /**
     * Rebuilds the set without any entry equal to perm and swaps it in only if something matched,
     * so a miss leaves _pc untouched and returns false. Throws SecurityException when read-only.
     */
    public synchronized boolean remove(Permission perm){
        if(_readOnly)
            throw new SecurityException();
        boolean permRemoved = false;
        Permissions perms = new Permissions();
        for (Enumeration e = this._pc.elements();
                e.hasMoreElements();)
        {
            Permission p = (Permission) e.nextElement();
            if(p.equals(perm))
                permRemoved = true;
            else
                perms.add(p);
        }
        if(permRemoved)
            _pc = perms; 
        return permRemoved;
    }
    
    @Override
    public synchronized void add(Permission permission)
    {
        if(_readOnly)
            throw new SecurityException();
        // A null permission is ignored rather than passed to Permissions.add.
        if(permission != null)
            _pc.add(permission);
    }

    /**
     * Delegates to Permissions, which also tries to resolve stored UnresolvedPermission entries of
     * the checked permission's type.
     */
    @Override
    public boolean implies(Permission permission)
    {
        return _pc.implies(permission);
    }

    @Override
    public Enumeration elements()
    {
        return _pc.elements();
    }

    @Override
    public void setReadOnly()
    {
        _readOnly = true;
    }

    @Override
    public boolean isReadOnly()
    {
        return _readOnly;
    }

    /**
     * Shared static encoder for name and actions text; null is returned unchanged.
     */
    private static HTMLLatin1CharEncoder s_encoder = new HTMLLatin1CharEncoder();
    private static String htmlEncode(String s) {
        return s == null? s : s_encoder.process(s);
    }
}
