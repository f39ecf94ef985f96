/*
 * Wraps a concrete Principal with the realm name, type, class and name that an XML policy stores
 * for it. One constructor copies these fields from an existing principal. The other reads them
 * from a principal element and then resolves an instance through a realm's user or role manager,
 * or by class and name through PolicyUtil. getPrincipal retries that instantiation while no
 * instance is held, and getName, equals, hashCode and toString delegate to it. writeXML writes the
 * stored fields back as a principal element. Serialization saves a copy of the config properties
 * and rebuilds a config from them on read.
 */
package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.security.Principal;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.spi.PolicyUtil;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents an entity that can be associated with (or "granted") permissions or roles.
 *
 * The Principal has type (i.e. user, role) and information of the realm where it resides.
 */
public class XMLPrincipal implements Principal, XMLJAZNObject, Serializable {

    ////////////////////////////////////////////////////////////////
    // Constants

    public static final String PRINCIPAL_TYPE_USER = "USER";
    public static final String PRINCIPAL_TYPE_ROLE = "ROLE";

    /**
     * Shared bundle used to look up the SEVERE message logged when a realm cannot be found in
     * either config.
     */
    private static ResourceBundle _res = Misc.getResourceBundle();

    ////////////////////////////////////////////////////////////////
    // Instance variables

    private transient JAZNConfig _config;
    /**
     * Set only in writeObject; readObject uses it to rebuild the transient _config.
     */
    private Properties _jaznConfigProps;
    /**
     * Stays null when the realm lookup finds no user or role, or when the class or name is "*";
     * getPrincipal then tries to build it from class and name.
     */
    private Principal _principal;
    private String _principalRealmName;
    /**
     * Holds lowercase "user" or "role" when built from a RealmPrincipal, or the raw element text
     * when read from XML.
     */
    private String _principalType;
    private String _principalClass;
    private String _principalName;

    private final static Logger LOGGER = SecurityLogger.getLogger();

    // ----------------------------------------------------------------------
    // PRIVATE METHODS
    // ----------------------------------------------------------------------

    private final static Logger getLogger() {
        return LOGGER;
    }

    ////////////////////////////////////////////////////////////////
    // Methods

    /**
     * Constructs from existing a concrete Principal object.
     *
     * @param p the concrete Principal object.
     */
    public XMLPrincipal(JAZNConfig config, Principal p){
        super();
        // Refusing an XMLPrincipal keeps the wrapped object concrete. A null p passes this test
        // but fails with NullPointerException once its class name is read.
        if (p instanceof XMLPrincipal) throw new IllegalArgumentException();
        _config = config;
        _principal = p;
        if (_principal instanceof RealmPrincipal){
            // If getRealm or getName is unsupported, both realm name and type stay null, so
            // writeXML omits the realm-name and type elements.
            try {
                RealmPrincipal rp = (RealmPrincipal)p;
                _principalRealmName = rp.getRealm().getName();
                // Any RealmPrincipal that is not a RealmUser counts as a role; processPrincipal
                // compares "user" ignoring case, so this value reads back through the user
                // manager.
                _principalType = rp instanceof RealmUser ? "user" : "role";
            } catch (UnsupportedOperationException ex){
                _principalRealmName = null;
                _principalType = null;
            }
        }
        _principalClass = p.getClass().getName();
        _principalName = p.getName();
    }

    /**
     * Constructs the principal from XML
     *
     * @param prNode the principal node in the XML document
     */
    public XMLPrincipal(JAZNConfig config, Node prNode) {
        super();
        _config = config;
        processPrincipal(prNode);
    }

    /**
     * Tags are matched ignoring case, and "realm" and "realm-name" both set the realm. Only each
     * element's first child value is taken, a repeated tag keeps the last value, an empty element
     * leaves its field unchanged, and unknown tags are ignored.
     */
    void processPrincipal(Node prNode){
        try {
            NodeList nl = prNode.getChildNodes();
            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "prNode has "+nl.getLength()+" child nodes.");
            Node n = null;
            for (int i=0; i<nl.getLength(); i++){
                n = nl.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE){
                    String name = n.getNodeName();
                    if (name.equalsIgnoreCase("realm") || name.equalsIgnoreCase("realm-name")){
                        Node child = n.getFirstChild();
                        if (child != null){
                            _principalRealmName = child.getNodeValue();
                            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "principalRealmName="+_principalRealmName);
                        }
                    } else if (name.equalsIgnoreCase("class")){
                        Node child = n.getFirstChild();
                        if (child != null){
                            _principalClass = child.getNodeValue();
                            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "principalClass="+_principalClass);
                        }
                    } else if (name.equalsIgnoreCase("type")){
                        Node child = n.getFirstChild();
                        if (child != null){
                            _principalType = child.getNodeValue();
                            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "principalType="+_principalType);
                        }
                    } else if (name.equalsIgnoreCase("name")){
                        Node child = n.getFirstChild();
                        if (child != null){
                            _principalName = child.getNodeValue();
                            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "principalName="+_principalName);
                        }
                    }
                }
            }
            Realm realm = null;
            // Without a realm name, no manager lookup is made and resolution falls through to the
            // class-and-name path below.
            if (_principalRealmName != null){
                realm = getJAZNConfig().getRealmManager().getRealm(_principalRealmName);
                if (realm == null){
                    if (getLogger().isLoggable(Level.FINE)) getLogger().log(Level.FINE, "JAZN-XML: realm "+_principalRealmName+" not found. Use default JAZNConfig instead.");
                	// Falls back to the default JAZNConfig's realm manager when this principal's
                	// own config does not know the realm.
                	realm = JAZNConfig.getJAZNConfig().getRealmManager().getRealm(_principalRealmName);
                    if (realm == null && getLogger().isLoggable(Level.SEVERE)) getLogger().log(Level.SEVERE,
                               _res.getString("The specified realm does not exist. JAAS Authorization for this realm will fail."));
                }
                if (realm != null){
                    // Any type other than "user" (ignoring case), or none, goes to the role manager.
                    if (PRINCIPAL_TYPE_USER.equalsIgnoreCase(_principalType))
                        _principal = realm.getUserManager().getUser(_principalName);
                    else
                        _principal = realm.getRoleManager().getRole(_principalName);
                }
            }
            // Runs when no realm name was given or the realm was found in neither config. For
            // example, class "*" or name "*" leaves _principal null. A missing class or name
            // element leaves its field null, and the NullPointerException here is wrapped by the
            // catch below.
            if (realm == null && !_principalClass.equals("*") &&
                    !_principalName.equals("*")){
                _principal = PolicyUtil.getPrincipalInstance(_principalClass, _principalName);
            }
            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "principalInstance="+_principal);
        } catch (Exception e){
            if(getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, e.getMessage(), e);
            }
			// Every failure, including realm lookups and instantiation, becomes an unchecked
			// JAZNRuntimeException, so the Node constructor throws instead of returning a partly
			// built object.
			throw new JAZNRuntimeException(e.getMessage(),e);
        }
    }

    /**
     * Used by processPrincipal to reach the realm manager; after deserialization it returns the
     * config rebuilt from saved properties.
     */
    final JAZNConfig getJAZNConfig(){
        return _config;
    }

    /**
     * Returns the principal realm name.
     * @return the name of the realm to which this Principal belongs
     */
    public final String getPrincipalRealmName(){
        return _principalRealmName;
    }

    /**
     * Returns the principal type.
     * @return the type of the Principal (e.g. user, role)
     */
    public final String getPrincipalType(){
        return _principalType;
    }

    /**
     * Returns the principal class name.
     * @return the fully qualified Java class name of the Principal
     */
    public final String getPrincipalClass(){
        return _principalClass;
    }

    /**
     * Returns the principal name.
     * @return the principal name
     */
    public final String getPrincipalName(){
        return _principalName;
    }

    /**
     * Returns the Principal instance.
     * @return the Principal instance
     */
    public final Principal getPrincipal(){
        // Any Throwable from instantiation is logged at INFO and swallowed, so this returns null
        // and the next call tries again.
        if (_principal == null){
            try {
                _principal = PolicyUtil.getPrincipalInstance(getPrincipalClass(), getPrincipalName());
            } catch (Throwable t){
                if(getLogger().isLoggable(Level.INFO)) {
                    getLogger().log(Level.INFO, t.getMessage(), t);
                }
            }
        }
        return _principal;
    }

    public String getName() {
        // Falls back to the stored name while no instance can be built.
        return getPrincipal() == null ? _principalName : getPrincipal().getName();
    }

    public boolean equals(Object o) {
        // o is passed unchanged to the wrapped principal's equals, so an XMLPrincipal matches the
        // concrete principal it wraps; a null instance throws NullPointerException here.
        return getPrincipal().equals(o);
    }

    public int hashCode() {
        // Without an instance, the hash comes from the class name alone, so principals of one
        // class share a hash.
        if (getPrincipal() != null) return getPrincipal().hashCode();
        else return getPrincipalClass().hashCode();
     }

    public String toString(){
        StringBuffer sb = new StringBuffer("{XMLPrincipal: ");
        // With no instance this yields, for example, "{XMLPrincipal: class=C name=N}".
        if (getPrincipal() != null) sb.append(getPrincipal().toString());
        else {
            sb.append("class=").append(getPrincipalClass());
            sb.append(" name=").append(getPrincipalName());
        }
        sb.append("}");
        return sb.toString();
    }

    public void writeXML(Writer writer) throws IOException {
        writeXML(0, writer);
    }

    public void writeXML(int indentation, Writer writer) throws IOException {
        // A negative indentation or null writer is rejected before anything is written.
        if (indentation < 0 || writer == null) {
            throw new IllegalArgumentException();
        }
        FormattedWriter fwriter = new FormattedWriter(writer, indentation);
        // A second writer on the same output puts the child elements one level deeper than the
        // principal tags.
        FormattedWriter fwriter1 = new FormattedWriter(writer, indentation + 1);

        fwriter.writeln("<principal>");

        // Realm-name and type are optional, while class and name are always written. All values
        // are XML-escaped, and every tag written here is one that processPrincipal reads back.
        if (getPrincipalRealmName() != null) {
            fwriter1.writeln("<realm-name>" + Misc.escapeXml(getPrincipalRealmName()) + "</realm-name>");
        }
        if (getPrincipalType() != null) {
            fwriter1.writeln("<type>" + Misc.escapeXml(getPrincipalType()) + "</type>");
        }
        fwriter1.writeln("<class>" + Misc.escapeXml(getPrincipalClass()) + "</class>");
        fwriter1.writeln("<name>" + Misc.escapeXml(getPrincipalName()) + "</name>");

        fwriter.writeln("</principal>");
    }


    /* Required methods for serialization */


    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // The properties are captured just before default serialization because _config is
        // transient and would otherwise be lost.
        _jaznConfigProps = new Properties();
        try {
            _jaznConfigProps = _config.getPropertiesCopy();
            out.defaultWriteObject();

        } catch(IOException ioe) {
            // An IOException while writing is logged at FINER and rethrown.
            if(getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "[XMLPrincipal] Serialization error :" + ioe);
            }
            throw ioe;
        }

    }

    private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
    {
        try {
            in.defaultReadObject();

            // A new JAZNConfig is built from the stored properties, not the instance the principal
            // was serialized with. Any exception here is logged at FINER and rethrown.
            _config = new JAZNConfig(_jaznConfigProps);

        } catch(Exception e) {
            if(getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "[XMLPrincipal] Deserialization error :" + e);
            }
            // The original exception becomes the cause, so a ClassNotFoundException from
            // defaultReadObject also reaches the caller as an IOException.
            throw new IOException("[XMLPrincipal] Deserialization error", e);
        }

    }

}
