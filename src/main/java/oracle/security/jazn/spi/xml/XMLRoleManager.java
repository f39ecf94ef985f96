package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNObjectExistsException;
import oracle.security.jazn.JAZNObjectNotFoundException;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.policy.RoleAdminPermission;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The XMLRoleManager class is an implementation of RoleManager interface
 * that is XML based.  This class is instantiated from the XMLRealm class.
 *
 * Not all methods are implemented.
 *
 */
public class XMLRoleManager extends PersistableObject implements RoleManager {
    private ResourceBundle _res = Misc.getResourceBundle();

    private XMLRealm    _realm;

    /**
     * A collection of roles contained within this realm or realm data
     * location.
     */
    private HashMap  _roles ;

    /**
     * Flag used for handling concurrency.
     */
    private byte[]   _lock = new byte[0];

    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger() {
        return LOGGER;
    }


    /**
     * The constructor
     *
     * @param config The JAZN configuration.
     * @param realm The realm that this role manager should
     * work off of.
     */
    XMLRoleManager(JAZNConfig config, XMLRealm realm) {
        super(config);

        _realm = realm;
        _roles = new HashMap();
    }


    /**
     * Initialize this object from the parsed document.
     *
     * @param rolesNode The node that represents the root of all roles.
     */
    void init(Node rolesNode) throws JAZNException {
        NodeList rolesNL = rolesNode.getChildNodes();

        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "There are " + rolesNL.getLength() + " roles.");
        }

        //
        // Create an XMLRealmRole object for each role element and add it
        // to the _roles field, keyed by its nick name.
        //
        _roles = new HashMap(rolesNL.getLength());
        // Only element children named role, in any letter case, become roles; text and comment
        // nodes are skipped. The whole map is replaced, and two elements with the same nick name
        // leave only the later one.
        for (int i=0; i<rolesNL.getLength(); i++) {
            Node roleNode = rolesNL.item(i);
            if (roleNode.getNodeType() == Node.ELEMENT_NODE) {
                String name = roleNode.getNodeName();
                if (name.equalsIgnoreCase("role")) {
                    XMLRealmRole xrole = new XMLRealmRole(getJAZNConfig(), _realm);
                    xrole.init(roleNode);
                    // Roles read without an ID are given a GUID so every loaded role has one.
                    if(xrole.getID() == null)
                        xrole.initGuid();
                    _roles.put(xrole.getNickName(), xrole);
                }
            }
        }
    }


    /**
     * Not supported by this role manager.
     *
     * @param realm Realm to use for operations context.
     * @exception UnsupportedOperationException always
     */
    public void setRealm(Realm realm) throws JAZNException {
        // setRealm is not supported. The realm is fixed when the constructor runs.
        throw new UnsupportedOperationException();
    }


    /**
     * Does nothing for this role manager.
     *
     * @param attributes HashTable with the list of options specific to
     *                   data store to be used.
     *
     * @exception JAZNException with contained cause
     */
    public void initialize(Hashtable attributes) throws JAZNException {}


    /**
     * Not supported by this role manager.
     */
    public void refresh() {
        throw new UnsupportedOperationException();
    }


    /**
     * @return the associated realm.
     */
    public Realm getRealm() {
         return _realm;
    }


    /**
     * @return a set of roles contained within this role manager
     * @exception JAZNException with contained cause
     */
    public Set getRoles() throws JAZNException {
        // Returns a new set, so changes to it do not affect the manager.
        return new HashSet(_roles.values());
    }


    /**
     * @return the role map
     */
    public Map getRoleMap() throws JAZNException {
        // Returns the live map, so changes made through it change the roles of this manager
        // directly.
        return _roles;
    }


    /**
     * @return the number of roles contained within this role manager
     * @exception JAZNException with contained cause
     */
    public int getRoleCount() throws JAZNException {
        return getRoleMap().size();
    }


    /**
     * Retrieve the role object from the role manager based on its name.
     *
     * @param name The name of the role to return.
     * @return The RealmRole object that matches the name, or null if not
     * found.
     * @exception JAZNException with contained cause
     */
    public RealmRole getRole(String name) throws JAZNException {
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "name=" + name);
        }
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "this=" + this);
        }

        // Keys are nick names, so the given name is reduced with XMLRealmPrincipal.getNickName
        // before lookup, matching how init and createRole store roles.
        return (RealmRole)getRoleMap().get(XMLRealmPrincipal.getNickName(name));
    }


    /**
     * Returns the set of grantees of a given role.
     *
     * <p>If the grant is direct, only direct grantees are returned.
     * Otherwise, all indirect grantees are returned.</p>
     *
     * <p>Note that a role may itself be one of the grantees.</p>
     *
     * @param role The role object to be fetched.
     * @param direct_grant if true, get only direct grantees.
     * If false, get all grantees.
     * @return A set of grantees of type Principal.
     * @exception JAZNException with contained cause
     */
    public Set getGrantees(RealmRole role, boolean direct_grant) throws JAZNException {
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "role=" + role + ", direct_grant=" + direct_grant);
        }
        HashSet resultSet = new HashSet();

        // Null or non-XML roles yield an empty set rather than an exception.
        if(role == null || !(role instanceof XMLRealmRole)) {
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "role is null or not member of XMLRealmRole - return empty set");
            }
            return resultSet;
        }//of if

        XMLRealmRole xrole = (XMLRealmRole)role;
        List users = xrole.getUserGrantees();
        List roles = xrole.getRoleGrantees();

        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "user grantees=" + users);
        }
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "role grantees=" + roles);
        }

        // add all direct grantees
        resultSet.addAll(users);
        resultSet.addAll(roles);

        // Recurses into each role grantee and adds its grantees too. This ends only because
        // grantRole refuses grants that would form a cycle. Role grantees are assumed to be
        // XMLRealmRole.
        if(direct_grant == false) {
            ListIterator iter = (roles.listIterator());
            while(iter.hasNext()) {
                XMLRealmRole childRole = (XMLRealmRole)iter.next();
                Set childRoleGrantees = getGrantees(childRole, false);
                resultSet.addAll(childRoleGrantees);
            }//of while
        }//of if

        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "resultSet=" + resultSet);
        }
        return resultSet;
    }


    /**
     * Returns the set of roles granted to a given principal.
     *
     * <p>If the grant is direct, only direct roles granted are returned.
     * Otherwise, all indirect roles are returned.</p>
     *
     * @param principal The principal to be fetched.
     * @param direct_grant if true, get only directly granted roles.
     * If false, get all granted roles.
     * @return A set of all directly/indirectly roles granted to a principal.
     * @exception JAZNException with contained cause
     */
    public Set getGrantedRoles(RealmPrincipal principal, boolean direct_grant) throws JAZNException {
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "principal=" + principal + ", direct_grant=" + direct_grant);
        }
        HashSet resultSet = new HashSet();

        if(principal == null || !(principal instanceof XMLRealmPrincipal)) {
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "principal is null or not member of XMLRealmPrincipal - return empty set");
            }
            return resultSet;
        }//of if

        XMLRealmPrincipal xpr = (XMLRealmPrincipal) principal;
        List grantedRoles = xpr.getGrantedRoles();

        // add directly granted roles
        resultSet.addAll(grantedRoles);

        // Recurses through each granted role, passing it as a principal. A granted role that is
        // not an XMLRealmPrincipal contributes nothing beyond itself.
        if(direct_grant == false) {
            ListIterator iter = grantedRoles.listIterator();
            while(iter.hasNext()) {
                XMLRealmRole currRole = (XMLRealmRole)iter.next();
                Set grantedRolesOfCurrRole = getGrantedRoles(currRole, false);
                resultSet.addAll(grantedRolesOfCurrRole);
            }//of while
        } // if (!direct_grant)
        
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "resultSet=" + resultSet);
        }

        return resultSet;
    }


    /**
     * Create a new role.  The realm data associated with this manager
     * must support creation of roles.  The only information required
     * is the role name.
     * @param name The unique name of the role to be created.
     * @return The RealmRole object created.
     * @exception JAZNException with contained cause
     */
    public RealmRole createRole(String name) throws JAZNException {
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "name=" + name);
        }
        return createRole(name, null, null, false);
    }


    /**
     * Create a new role.
     * @param name The unique name of the role to be created
     * @param displayName Name that will be used to display the role
     * @param description Description of role
     * @param isAdmin True if the role is an administrative role.
     * @return The RealmRole object created.
     * @exception JAZNException with contained cause.
     */
    public RealmRole createRole(String name, String displayName,
                String description, boolean isAdmin) throws JAZNException {
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "name=" + name + ", displayName=" + displayName +
                    ", description=" + description + ", isAdmin=" + isAdmin);
        }
        // Any existing role with the same nick name causes JAZNObjectExistsException.
        if (getRole(name) != null) {
            throw new JAZNObjectExistsException(_res.getString("The specified role already exists in the system."));
        }

        XMLRealmRole role = new XMLRealmRole(getJAZNConfig(), _realm,
                                        name, displayName, description, isAdmin);
        // A new role always gets a fresh GUID before it is stored.
        role.initGuid();

        // Add to list and persist
        synchronized(_lock) {
            getRoleMap().put(role.getNickName(), role);
            conditionalPersist();
        }

        return role;
    }



    /**
     * Delete an existing role.  The realm data associated with this manager
     * must support deletion of roles.  Note that this method deletes
     * the role non-cascaded.  To delete a role and the grants made to it,
     * use the dropRole(String, boolean) method.
     * @param role The role object to be deleted.
     * @exception JAZNException with contained cause.
     */
    public void dropRole(RealmRole role) throws JAZNException {
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "role="+role);
        }
        // A RealmRole that is not an XMLRealmRole fails here with ClassCastException.
        dropRole(((XMLRealmRole)role).getNickName());
    }



    /**
     * Delete an existing role.  This deletes the role non-cascaded.
     * To delete a role and the grants made to it,
     * use the dropRole(String, boolean) method.
     * @param name The unique name of the role to be deleted.
     * @exception JAZNException with contained cause.
     */
    public void dropRole(String name) throws JAZNException {
        dropRole(name, false);
    }


    /**
     * Delete an existing role.  If cascade is true, the role is also
     * removed from its user and role grantees, from the granted roles of
     * every role, and from the policy.
     * @param name The unique name of the role to be deleted.
     * @param cascade Whether to also remove the grants made to the role.
     * @exception JAZNException with contained cause.
     */
    public void dropRole(String name, boolean cascade) throws JAZNException {
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "name=" + name + " cascade=" + cascade);
        }
        // An unknown name throws JAZNObjectNotFoundException, whether or not cascade is set.
        XMLRealmRole role = (XMLRealmRole)getRole(name);
        if (role == null) {
            throw new JAZNObjectNotFoundException();
        }

        if(cascade) {
            // Handle all users who are in the realm manager
            List users     = role.getUserGrantees();
            // Takes the dropped role out of each user grantee's granted roles. The role's own
            // grantee list is not modified inside this loop.
            Iterator iter  = users.iterator();

            while(iter.hasNext()) {
                XMLRealmUser user = (XMLRealmUser)iter.next();
                if (user.removeGrantedRole(role) && getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER, "role removed from granteeRoles of user " + user);
                }
            }//of while

            // Handle all the roles contained in this realm manager
            Collection roles = _roles.values();

            if (roles != null) {
                // The one-element seed array only fixes the array type. toArray fills it or
                // allocates a larger one, so the result holds exactly the values of _roles.
                XMLRealmRole[] xroles = (XMLRealmRole[])roles.toArray(new XMLRealmRole[]{role});
                for (int i=0; i < xroles.length; i++) {
                    // we remove the role from granteeRoles in each role
                    if (xroles[i].removeRoleGrantee(role) && getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER, "role removed from granteeRoles of " + xroles[i]);
                    }
                    // we loop through the list of grantedRoles of each role
                    List grantedRoles = xroles[i].getGrantedRoles();
                    // Removes the dropped role from the list returned by getGrantedRoles. The log
                    // line is written only when something was actually removed.
                    if (grantedRoles.remove(role) && getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER, "role removed from grantedRoles of " + xroles[i]);
                    }
                }
            }

            // delete the role from each policy setting of this realm manager
            JAZNPolicy policy = getJAZNConfig().getPolicy();
            // Grants in the policy are dropped only when it is an XMLJAZNPolicy. With any other
            // policy, cascade leaves policy grants in place.
            if(policy instanceof XMLJAZNPolicy) {
                XMLJAZNPolicy xpolicy = (XMLJAZNPolicy)policy;
                Grantee gte = new Grantee(role);
                xpolicy.dropGrantee(gte, true);
            }
        }

        // Remove from list and persist
        synchronized(_lock) {
            // Uses the same nick-name key as getRole, so the entry found above is the one removed.
            getRoleMap().remove(XMLRealmPrincipal.getNickName(name));
            conditionalPersist();
        }
    }


    /**
     * Grant a role to this principal.
     * @param principal The principal object that is granted the role.
     * @param role The role object that is being granted.
     * @exception JAZNException with contained cause
     */
    public void grantRole(RealmPrincipal principal, RealmRole role) throws JAZNException {
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "principal=" + principal + ", role=" + role);
        }
        // Non-XML principals or roles, including null, are ignored without error.
        if( !((principal instanceof XMLRealmPrincipal) &&
             (role instanceof XMLRealmRole)) || principal == null || role == null) {
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "role / principal is null or not memeber of XMLRealm* - return");
            }
            return;
        }

        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            // The permission check comes before any lookup or change, so a denied caller alters
            // nothing.
            sm.checkPermission(new RoleAdminPermission(role));
        }

        // A principal that already holds the role directly is rejected with
        // IllegalArgumentException. A principal holding it only through another role may still be
        // granted it directly.
        Set grantees = getGrantees(role, true);
        if (grantees.contains(principal)) {
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "Role is already directly granted");
            }
            throw new IllegalArgumentException(_res.getString("The specified role has already been granted to the specified principal."));
        }

        /*
         * Check for possibility of circular nesting.
         * If the principal is a role, check its grantees (directly or
         * indirectly) to see whether the role being granted is among them.
         * If so, the grant is refused since it would lead to circular nesting.
         *
         * e.g.
         * circular-nesting:
         *     role1    -----> grantedTo  ----> role2
         *        ^                               |
         *        |__________ grantedTo    _______|
         *
         * non-circular-nesting  (okay to grant)
         *    role1 -----> grantedTo ----> role2
         *      ^                           ^
         *       \                        /
         *        \------ grantedTo ---- role3
         */
        if (principal instanceof RealmRole) {
            // Every role that already holds this principal role, directly or indirectly, is
            // collected here. If the role being granted is among them, the grant would close a
            // cycle. Refusing it keeps the recursion in getGrantees and getGrantedRoles finite.
            RealmRole granteeRole = (RealmRole) principal;
            Set roles = getGrantees(granteeRole, false);
            if (granteeRole.equals(role) || roles.contains(role)) {
                throw new IllegalArgumentException();
            }
        }

        // Both sides of the grant are updated. getGrantedRoles reads the principal's granted list,
        // while getGrantees and the sort read the role's grantee lists.
        XMLRealmPrincipal xpr = (XMLRealmPrincipal)principal;
        XMLRealmRole xrole = (XMLRealmRole)role;
        xpr.addGrantedRole(xrole);

        if(xpr instanceof XMLRealmUser) {
            xrole.addUserGrantee((XMLRealmUser)xpr);
        }

        else if(xpr instanceof XMLRealmRole) {
            // A principal that is neither a user nor a role gets the granted role recorded on its
            // own side only.
            xrole.addRoleGrantee((XMLRealmRole)xpr);
        }

        // persists back to the data file
        conditionalPersist();
    }


    /**
     * Revoke the role from this principal.
     * @param principal The principal object that is being revoked its role.
     * @param role The role object that is being revoked.
     * @exception JAZNException with contained cause
     */
    public void revokeRole(RealmPrincipal principal, RealmRole role)
                throws JAZNException {
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "principal=" + principal + ", role=" + role);
        }

        // As in grantRole, non-XML or null arguments return silently.
        if(!((principal instanceof XMLRealmPrincipal) && (role instanceof XMLRealmRole))
                                    || principal == null || role == null)
        {
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "role is null or not member of XMLRealmRole or XMLRealmPrincipal - return");
            }
            return;
        }

        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkPermission(new RoleAdminPermission(role));
        }

        // A principal that holds the role through no path at all is rejected first. One that holds
        // it only through a nested role is rejected next with a different message, since only
        // direct grants can be revoked here.
        Set allGrantees = getGrantees(role, false);
        if (!allGrantees.contains(principal)) {
            throw new IllegalArgumentException(_res.getString("The system is unable to revoke the specified role from the specified principal."));
        }
        Set directGrantees = getGrantees(role, true);
        if (!directGrantees.contains(principal)) {
            throw new IllegalArgumentException( _res.getString("Cannot remove nested role.") );
        }

        XMLRealmPrincipal xpr = (XMLRealmPrincipal)principal;
        XMLRealmRole xrole = (XMLRealmRole)role;
        // Both links are removed, mirroring grantRole.
        xpr.removeGrantedRole(xrole);

        if(xpr instanceof XMLRealmUser) {
            xrole.removeUserGrantee((XMLRealmUser)xpr);
        }

        else if(xpr instanceof XMLRealmRole) {
            xrole.removeRoleGrantee((XMLRealmRole)xpr);
        }

        conditionalPersist();
    }


    /**
     * @return XMLRealmManager object.
     */
    private XMLRealmManager getXMLRealmManager() {
        return _realm.getXMLRealmManager();
    }


    //***************** Standard JDK methods **********************

    /**
     * @return String representation of XMLRoleManager
     */
    @Override
    public String toString() {

        // The full role map is included only at FINER level, which also applies to the "this="
        // line logged by getRole.
        if (getLogger().isLoggable(Level.FINER)) {
            return "[XMLRoleManager realm=" + _realm.getName() +
               " ,roles=" + _roles + "]";
        }
        else {
            return "[XMLRoleManager realm=" + _realm.getName() + "]";
        }
    }


    // ********************* XML Persistence methods *******************

    /**
     * Write this object out as XML to the provided Writer.
     * @param writer Writer for file.
     */
    public void writeXML(Writer writer)
        throws IOException
    {
        writeXML(0, writer);
    }


    /**
     * Write this object out as XML to the provided Writer.
     *
     * @param indentation How far to indent.
     * @param writer Writer for file.
     */
    public void writeXML(int indentation, Writer writer) throws IOException {
        // A negative indentation or a null writer is rejected before anything is written.
        if(indentation < 0 || writer == null) {
            throw new IllegalArgumentException();
        }

        FormattedWriter fwriter = new FormattedWriter(writer, indentation);

        fwriter.writeln("<roles>");

        synchronized(_lock) {
            // The lock is held while sorting and writing, so roles added or dropped under the same
            // lock cannot change the map mid-write. Each role is written after every role listed
            // among its grantees.
            ArrayList orderedRoles = topologicalRoleSort(_roles);
            for (int i = 0; i < orderedRoles.size(); i++) {
                XMLRealmRole role = (XMLRealmRole)_roles.get((String)orderedRoles.get(i));
                if (getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER, "role=" + role);
                }
                role.writeXML(indentation+1, writer);
            }
        }

        fwriter.writeln("</roles>");
    }


    /**
     * Topological sort the roles based on grantee weight.
     * Roles with no grantees are written first, then their
     * dependent roles.  Eventually, the roles dependent on
     * those grantee roles will be written and so on.
     * @param entries Map of the existing, unsorted roles
     */
     public static ArrayList topologicalRoleSort(HashMap entries) {
         // Each role starts with a count equal to the number of its role grantees present in entries, that is, roles
         // it has been granted to. A role reaches zero once every such grantee is already in the
         // output. Example: A has grantees {B}, B has {}, C has {A, B}. Counts start at A=1, B=0,
         // C=2. Pass 1 outputs B and leaves A=0, C=1. Pass 2 outputs A and leaves C=0. Pass 3
         // outputs C, giving B, A, C. Roles reaching zero in the same pass come out in HashMap
         // iteration order.
         ArrayList sortedOutput = new ArrayList(entries.size());
         HashMap dependencyTable = new HashMap(entries.size());
         Iterator roles = entries.keySet().iterator();

         // Add up the dependencies from the grantee roles
         while (roles.hasNext()) {
             String roleName = (String)roles.next();
             XMLRealmRole roleObj = (XMLRealmRole)entries.get(roleName);
             int count = 0;
             Iterator granteeIter = roleObj.getRoleGrantees().iterator();
             while (granteeIter.hasNext()) {
                 if (entries.containsKey(((XMLRealmRole)granteeIter.next()).getNickName())) {
                     count++;
                 }
             }
             dependencyTable.put(roleName, new Integer(count));
         }

         // Start the topological sort
         // Loop around until all roles distributed to sortedOutput
         while (dependencyTable.size() > 0) {

             // Add roles with 0 dependencies to sortedOutput removing them
             // from dependencyTable and keeping track that they were added in
             // lastRemovedRoles.

             // create table to remove roles that we iterate through
             Iterator roleNames = dependencyTable.keySet().iterator();
             ArrayList lastRemovedRoles = new ArrayList(entries.size());
             // Zero-count roles are removed from this copy, not from dependencyTable. Removing
             // from the map being iterated would throw ConcurrentModificationException.
             HashMap tempTable = (HashMap)dependencyTable.clone();
             while (roleNames.hasNext()) {
                 String curRole = (String)roleNames.next();
                 if (((Integer)dependencyTable.get(curRole)).intValue() == 0) {
                     sortedOutput.add(curRole);
                     lastRemovedRoles.add(curRole);
                     tempTable.remove(curRole);
                 }
             }

             // Now we remove the dependencies In dependencyTable.  For each role
             // removed in lastRemovedRoles, look up that role's grantees and remove
             // those from dependencyTable.

             // Need to switch operation on tempTable since we're continuing operation
             // on dependencyTable
             dependencyTable = (HashMap)tempTable.clone();

             // Walks only roles still pending. Each grantee whose nick name matches a role output
             // in this pass lowers that role's count by one. Grantees must therefore carry the
             // same nick name the role is keyed by in entries.
             roleNames = dependencyTable.keySet().iterator();
             while (roleNames.hasNext()) {
                 String curRole = (String)roleNames.next();
                 XMLRealmRole roleObj = (XMLRealmRole)entries.get(curRole);
                 for (int i = 0; i < lastRemovedRoles.size(); i ++){
                     Iterator dependentRoles = roleObj.getRoleGrantees().iterator();
                     while (dependentRoles.hasNext()) {
                         XMLRealmRole curDependentRole = (XMLRealmRole) dependentRoles.next();
                         if (curDependentRole.getNickName().equals((String)lastRemovedRoles.get(i))) {
                             int dependencyCount = ((Integer) tempTable.get(curRole)).intValue();
                             tempTable.put(curRole, new Integer(dependencyCount - 1));
                         }
                     }
                 }
             }
             // The counts are copied back so the next pass reads the decremented values.
             dependencyTable = (HashMap)tempTable.clone();
         }

         return sortedOutput;
    }

}
