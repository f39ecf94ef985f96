/*
 * Converts between LDAP directory attributes and permission entries in both directions. The
 * constructors parse an attribute set whose objectclass includes the permission class into a
 * PermissionEntry (id, permission, signer) plus a set of grantee DNs. Any failure while parsing is
 * caught and only marks the instance invalid, and every accessor except toString then throws
 * IllegalStateException through checkValidity. The static getAttrsToBind overloads go the other
 * way, building the attribute set to write for a permission.
 */
package oracle.security.jazn.spi.ldap;

import java.security.Permission;
import java.security.UnresolvedPermission;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;

import oracle.ldap.util.Guid;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.spi.PermissionEntry;
import oracle.security.jazn.spi.PolicyUtil;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * LDAPPermissionEntry represents Permission objectclass in oracle context.
 */
public class LDAPPermissionEntry {

    /**
     * Set by init from the caller's argument, or from the default configuration when the argument
     * is null.
     */
    private JAZNConfig _config;

    /**
     * Assigned only after inAttrs passes its null check, so it stays null when the attributes were
     * null.
     */
    private Name _name;
    
    /**
     * Built only when the objectclass includes the permission class and both the id and java class
     * attributes are present; otherwise null.
     */
    private PermissionEntry _permEntry;

    /**
     * Member DNs taken from the unique member attribute; being a set, repeated DNs collapse to
     * one. Stays null when the permission objectclass is absent.
     */
    private HashSet _grantees;

    private Attributes _attrs;

    /**
     * Defaults to false, so an entry without the permission objectclass is invalid even though
     * nothing was thrown.
     */
    private boolean _isValid;
    
    private static final Logger LOGGER = SecurityLogger.getLogger();
    /**
     * Returns the logger.
     */    
    private static final Logger getLogger(){
        return LOGGER;
    }

    public LDAPPermissionEntry(Name name, Attributes inAttrs) {
        // Passes a null config so that init falls back to the default configuration.
        this(null, name, inAttrs);
    }

    public LDAPPermissionEntry(JAZNConfig config, Name name, Attributes inAttrs) {
        init(config, name, inAttrs);
    }

    /**
     * The catch-all at the end swallows the IllegalArgumentException and JAZNRuntimeException
     * thrown here, so a constructor never reports a bad entry by throwing; callers must check
     * isValid instead.
     */
    private void init(JAZNConfig config, Name name, Attributes inAttrs) {
        // Get JAZNConfig
        if (config == null) {
            _config = JAZNConfig.getJAZNConfig();
        } else {
            _config = config;
        }
        try {
            // Check inAttributes
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "inAttrs=" + inAttrs);
            }
            
            // Thrown inside the try, so null attributes end as an invalid entry rather than an
            // exception to the caller.
            if (inAttrs == null) {
                throw new IllegalArgumentException(Misc.getResourceBundle().getString(
                    "INVALID_ARGUMENT"));
            }
            _name = name;
            // Check for objectclass=permission
            Attribute attr_oc = inAttrs.get(Env.OC);
            // Entries lacking the permission objectclass skip all parsing, leaving _permEntry and
            // _grantees null and _isValid false.
            if (attr_oc != null && attr_oc.contains(Env.OC_PERMISSION)) {
                if (getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER, "inAttrs contains Permission objectclass.");
                }
                _grantees = new HashSet();

                Guid guid = null;
                String pname = null;
                String pactions = null;
                String pclass = null;
                String psigner = null;
                // IDs are compared case-insensitively. For single-valued attributes only the first
                // value is read via get(), and a later attribute with a matching ID overwrites the
                // earlier one.
                for (NamingEnumeration ne = inAttrs.getAll(); ne.hasMore();) {
                    Attribute attr = (Attribute) ne.next();
                    String attrID = attr.getID();
                    if (getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER, "attrID=" + attrID);
                    }
                    if (attrID.equalsIgnoreCase(Env.ATTR_ID)) {
                        if (getLogger().isLoggable(Level.FINER)) {
                            getLogger().log(Level.FINER, "id match: " + attr);
                        }
                        guid = new Guid((String) attr.get());
                    } else if (attrID.equalsIgnoreCase(Env.ATTR_JAVACLASS)) {
                        // Permission Javaclass
                        if (getLogger().isLoggable(Level.FINER)) {
                            getLogger().log(Level.FINER, "javaclass match: " + attr);
                        }
                        pclass = (String) attr.get();
                    } else if (attrID.equalsIgnoreCase(Env.ATTR_PERMISSION_TARGET)) {
                        // Permission Target
                        if (getLogger().isLoggable(Level.FINER)) {
                            getLogger().log(Level.FINER, "target match: " + attr);
                        }
                        pname = (String) attr.get();
                    } else if (attrID.equalsIgnoreCase(Env.ATTR_PERMISSION_ACTIONS)) {
                        // Permission Actions
                        if (getLogger().isLoggable(Level.FINER)) {
                            getLogger().log(Level.FINER, "actions match: " + attr);
                        }
                        pactions = (String) attr.get();
                    } else if (attrID.equalsIgnoreCase(Env.ATTR_PERMISSION_SIGNER)) {
                        // Permission signer
                        if (getLogger().isLoggable(Level.FINER)) {
                            getLogger().log(Level.FINER, "signer match: " + attr);
                        }
                        psigner = (String) attr.get();
                    } else if (attrID.equalsIgnoreCase(Env.ATTR_UNIQUE_MEMBER)) {
                        // unique member
                        if (getLogger().isLoggable(Level.FINER)) {
                            getLogger().log(Level.FINER, "unique member match: " + attr);
                        }
                        // Unlike the other attributes, every value of the unique member attribute
                        // is kept, one grantee DN per value.
                        for (NamingEnumeration ne_member = attr.getAll(); ne_member.hasMore();) {
                            String str = (String) ne_member.next();
                            _grantees.add(str);
                        }
                    }
                }
                // Only id and java class are required; target, actions and signer may stay null
                // and are passed on as null.
                if (guid == null || pclass == null) {
                    throw new IllegalArgumentException(Misc.getResourceBundle().getString(
                        "INVALID_ARGUMENT"));
                }
                // Create permission objects
                Permission p = null;
                try {
                    // When the permission class cannot be loaded, an UnresolvedPermission with no
                    // certificates is kept instead, so the entry stays valid. Any other failure is
                    // wrapped in JAZNRuntimeException, which the outer catch then turns into an
                    // invalid entry.
                    p = PolicyUtil.getPermissionInstance(pclass, pname, pactions);
                } catch (ClassNotFoundException cnfe) {
                    p = new UnresolvedPermission(pclass, pname, pactions, null);
                    if (getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER, "Permission cannot be resolved. Added URP=" + p);
                    }
                } catch (Exception e) {
                    throw new JAZNRuntimeException(e.getMessage(), e);
                }
                _permEntry = new PermissionEntry(guid, p, psigner);
                if (getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER, "_permEntry = " + _permEntry);
                }
                // Set only after every step above has succeeded, so an exception at any point
                // leaves the entry invalid.
                _isValid = true;
            }
        } catch (Exception e) {
            // Error while converting attributes to a permission entry
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER,
                    e.getMessage(), e);
            }   
            _isValid = false;
        }
    }
    
    final boolean isValid() {
        return _isValid;
    }
    
    /**
     * Guards every accessor; it runs before fields are read because an invalid entry may have null
     * fields.
     */
    final void checkValidity() {
        if (!isValid()) {
            throw new IllegalStateException();
        }
    }

    /**
     * Returns an Oracle permission entry.
     * 
     * @return Oracle permission entry
     */
    public PermissionEntry getPermissionEntry() {
        checkValidity();
        return _permEntry;
    }

    /**
     * Returns a set of permission grantees (unique member DNs).
     * 
     * @return set of permission grantees
     */
    public Set getGrantees() {
        checkValidity();
        // Returns a shallow copy, so callers can change the returned set without altering this
        // entry's grantees.
        return (Set) _grantees.clone();
    }

    /**
     * Returns whether obj represents the same permission entry as this object.
     * 
     * @return true if this and obj represent the same permission entry
     */
    @Override
    public boolean equals(Object obj) {
        
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "obj=" + obj);
        }
        // Because checkValidity runs here and the other object's getters also run it, comparing
        // with an invalid entry throws IllegalStateException instead of returning false.
        checkValidity();
        if (!(obj instanceof LDAPPermissionEntry)) {
            return false;
        }
        LDAPPermissionEntry that = (LDAPPermissionEntry) obj;
        if (_permEntry != null) {
            if (that.getPermissionEntry() == null
                    || !_permEntry.equals(that.getPermissionEntry())) {
                return false;
            }
        } else if (that.getPermissionEntry() != null) {
            return false;
        }
        
        // Grantees are compared as sets: equal size plus every DN here being present in the other.
        // For example, {a, b} equals {b, a}, while {a} differs from {a, b}. Each call to
        // that.getGrantees() makes a fresh copy.
        if (_grantees != null) {
            if (that.getGrantees() == null) {
                return false;
            }
            if (_grantees.size() != that.getGrantees().size()) {
                return false;
            }
            for (Iterator iter = _grantees.iterator(); iter.hasNext();) {
                String memberDN = (String) iter.next();
                if (!that.getGrantees().contains(memberDN)) {
                    return false;
                }
            }
        } else if (that.getGrantees() != null) {
            return false;
        }
        return true;
    }

    /**
     * Override this class's toString method().
     */
    @Override
    public String toString() {
        // Does not call checkValidity, so it also works on invalid entries, printing only the
        // fields that are non-null.
        StringBuffer sb = new StringBuffer("{LDAPPermissionEntry ");
        if (_permEntry != null) {
            sb.append(_permEntry.toString());
        }
        if (_grantees != null) {
            sb.append(", grantees=").append(_grantees.toString());
        }
        if (_attrs != null) {
            sb.append(", attrs=").append(_attrs.toString());
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Returns an entry's globally unique identifier.
     * 
     * @return entry's globally unique identifier
     */
    public Guid getID() {
        checkValidity();
        // _permEntry is never null on a valid entry, so after checkValidity this dereference
        // cannot meet null.
        return _permEntry.getID();
    }

    /**
     * Returns an entry's permission.
     * 
     * @return an entry's permission
     */
    public Permission getPermission() {
        checkValidity();
        return _permEntry.getPermission();
    }

    /**
     * Returns an entry's signer.
     * 
     * @return an entry's signer, or null if the entry has no signer
     */
    public String getSigner() {
        checkValidity();
        return _permEntry.getSigner();
    }

    // All supported attributes for permission entry
    private static String[] s_ldapAttrs = { Env.OC, Env.ATTR_ID, Env.ATTR_DN,
            Env.ATTR_JAVACLASS, Env.ATTR_PERMISSION_TARGET, Env.ATTR_PERMISSION_ACTIONS,
            Env.ATTR_PERMISSION_SIGNER, Env.ATTR_UNIQUE_MEMBER };

    /**
     * Returns the static array itself rather than a copy, so a caller that changes an element
     * changes it for every caller.
     */
    public static final String[] getLDAPAttributes() {
        return s_ldapAttrs;
    }

    /**
     * Builds the attributes to bind for a permission entry. Missing objectclass,
     * id and cn attributes are filled in; the id and cn are taken from the
     * entry name. The permission's class, target and actions are always set,
     * and uniquemember defaults to the entry name itself.
     */
    public static Attributes getAttrsToBind(PermissionEntry permEntry, Name name, Attributes inAttrs)
            throws NamingException {
        // The four overloads converge here: a Name is turned into its string form, and a
        // PermissionEntry is reduced to its Permission.
        return getAttrsToBind(permEntry, name.toString(), inAttrs);
    }

    public static Attributes getAttrsToBind(PermissionEntry permEntry, String name,
            Attributes inAttrs) throws NamingException {
        return getAttrsToBind(permEntry.getPermission(), name, inAttrs);
    }

    public static Attributes getAttrsToBind(Permission perm, Name name, Attributes inAttrs)
            throws NamingException {
        return getAttrsToBind(perm, name.toString(), inAttrs);
    }

    public static Attributes getAttrsToBind(Permission perm, String name, Attributes inAttrs)
            throws NamingException {
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "params: perm=" + perm + " ,name=" + name 
                + ", inAttrs=" + inAttrs);
        }
        // When inAttrs is null a fresh case-insensitive set is used; otherwise the clone keeps the
        // caller's attribute set unchanged by the puts below.
        Attributes outAttrs;
        // Set each attributes
        if (inAttrs == null) {
            // case-insensitive attribute ids
            outAttrs = new BasicAttributes(true);
        } else {
            // create copy of inAttrs
            outAttrs = (Attributes) inAttrs.clone();
        }
        // Set objectclass if not set
        if (outAttrs.get(Env.OC) == null) {
            // oc
            BasicAttribute oc = new BasicAttribute(Env.OC, Env.OC_PERMISSION);
            oc.add(Env.OC_GROUP_OF_UNIQUE_NAMES);
            oc.add(Env.OC_TOP);
            outAttrs.put(oc);
        }

        // id and cn are filled together only when id is missing; a caller that supplies an id but
        // no cn gets no cn added.
        if (outAttrs.get(Env.ATTR_ID) == null) {
            // cn and id
            String id = LDAPUtil.extractName(name, Env.ATTR_ID);
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "id=" + id);
            }
            outAttrs.put(Env.ATTR_ID, id);
            outAttrs.put(Env.ATTR_CN, id);
        }
        // Class, target and actions are taken from the permission and replace any values in
        // inAttrs. When getActions() returns null, any actions value from inAttrs is left in
        // place.
        outAttrs.put(Env.ATTR_JAVACLASS, perm.getClass().getName());
        outAttrs.put(Env.ATTR_PERMISSION_TARGET, perm.getName());
        if (perm.getActions() != null) {
            outAttrs.put(Env.ATTR_PERMISSION_ACTIONS, perm.getActions());
        }

        // take care of uniquemember
        if (outAttrs.get(Env.ATTR_UNIQUE_MEMBER) == null) {
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "** WARNING ** Uniquemember not set. Setting to itself.");
            }

            // The default grantee is the whole entry name string passed in, not the extracted id.
            outAttrs.put(Env.ATTR_UNIQUE_MEMBER, name);
        }
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, outAttrs.toString());
        }
        return outAttrs;
    }
}
