/*
 * Implements DynamicMBean by reflection. getOperations collects the public methods declared in
 * this class or a subclass, minus the DynamicMBean methods, and both getMBeanInfo and invoke work
 * from that list. Every store operation here throws UnsupportedOperationException until a subclass
 * overrides it, and an override becomes an operation with no registration step. The list is
 * rebuilt on every call, so nothing is cached. The MBean has no attributes: the single getters and
 * setters throw AttributeNotFoundException and the bulk calls return empty lists.
 */
package oracle.security.jazn.jmx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.ReflectionException;

import oracle.security.jazn.util.Misc;

/**
 * Base of the security provider MBeans. The public methods of a provider are its MBean
 * operations: an MBeanServer calls them by name and signature. The store operations below are
 * those only some stores offer; a provider whose store offers them overrides them, the others
 * answer UnsupportedOperationException.
 */
public abstract class SecurityProviderSupport implements DynamicMBean {

    /**
     * Builds a new exception on every call, so each throw carries its own stack trace; the message
     * is looked up in the resource bundle from Misc, with the English text as the key.
     */
    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException(
            Misc.getResourceBundle().getString("The operation is unsupported."));
    }

    /**
     * Each store operation below only throws; a subclass that supports one overrides it with the
     * same signature, so the name and type names a client passes to invoke stay the same.
     */
    public void addRealm(String realmname, String adminname, String adminpasswd,
                         String adminrole) throws Exception {
        throw unsupported();
    }

    public void addUser(String username, String passwd, String realm) throws Exception {
        throw unsupported();
    }

    public void addRole(String rolename, String realmname) throws Exception {
        throw unsupported();
    }

    public void remRealm(String realmname) throws Exception {
        throw unsupported();
    }

    public void remUser(String user, String realm) throws Exception {
        throw unsupported();
    }

    public void remRole(String rolename, String realmname) throws Exception {
        throw unsupported();
    }

    public void grantUserRole(String rolename, String username, String realmname)
        throws Exception {
        throw unsupported();
    }

    /**
     * roles is typed ArrayList, so the signature passed to invoke must name java.util.ArrayList
     * exactly; java.util.List or any other collection type name does not match.
     */
    public void grantUserRoles(ArrayList roles, String username, String realmname)
        throws Exception {
        throw unsupported();
    }

    public void grantRoleRole(String rolename, String torolename, String realmname)
        throws Exception {
        throw unsupported();
    }

    public void revokeUserRole(String rolename, String username, String realmname)
        throws Exception {
        throw unsupported();
    }

    public void revokeUserRoles(ArrayList roles, String username, String realmname)
        throws Exception {
        throw unsupported();
    }

    public void revokeRoleRole(String rolename, String fromrolename, String realmname)
        throws Exception {
        throw unsupported();
    }

    public ArrayList listUserPerms(String username, String realmname) throws Exception {
        throw unsupported();
    }

    public ArrayList listRolePerms(String rolename, String realmname) throws Exception {
        throw unsupported();
    }

    public ArrayList listPrncplPerms(String prncplclass, String prncplparam) throws Exception {
        throw unsupported();
    }

    /**
     * permargs is an array, so its signature entry is the JVM name "[Ljava.lang.String;", as
     * Class.getName reports it.
     */
    public void grantUserPerm(String username, String realmname, String permclass,
                              String[] permargs) throws Exception {
        throw unsupported();
    }

    public void grantRolePerm(String rolename, String realmname, String permclass,
                              String[] permargs) throws Exception {
        throw unsupported();
    }

    public void grantPrncplPerm(String prncplclass, String prncplparam, String permclass,
                                String[] permargs) throws Exception {
        throw unsupported();
    }

    public void revokeUserPerm(String username, String realmname, String permclass,
                               String[] permargs) throws Exception {
        throw unsupported();
    }

    public void revokeRolePerm(String rolename, String realmname, String permclass,
                               String[] permargs) throws Exception {
        throw unsupported();
    }

    public void revokePrncplPerm(String prncplclass, String prncplparam, String permclass,
                                 String[] permargs) throws Exception {
        throw unsupported();
    }

    public void setPasswd(String realmname, String username, String oldpwd, String newpwd)
        throws Exception {
        throw unsupported();
    }

    public Boolean checkPwd(String username, String realmname, String password)
        throws Exception {
        throw unsupported();
    }

    /**
     * Imports the users and groups of a principals.xml document (given as its text) into a realm.
     */
    public void parseOrionXML(String file, String realmname) throws Exception {
        throw unsupported();
    }

    /**
     * @return the store's realms, policy and login modules in the jazn-data.xml format.
     */
    public String getJaznDataDescriptor() throws Exception {
        throw unsupported();
    }

    // ---- DynamicMBean: the public methods of the provider are its operations ----------------

    private List getOperations() {
        List ops = new ArrayList();
        // getMethods returns only public methods, inherited ones included, and lists an overridden
        // method once, through the subclass; the private helpers here therefore never become
        // operations.
        Method[] methods = getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            // Keeping only methods declared in this class or a subclass drops those of Object,
            // such as toString and hashCode; isDynamicMBeanMethod then drops invoke, getMBeanInfo
            // and the attribute methods.
            if (SecurityProviderSupport.class.isAssignableFrom(methods[i].getDeclaringClass())
                && !isDynamicMBeanMethod(methods[i]))
                ops.add(methods[i]);
        }
        // The order follows getMethods, which is unspecified, so the order of operations in
        // MBeanInfo may change from one run to the next.
        return ops;
    }

    /**
     * Matches on name and exact parameter types against the DynamicMBean interface; e.g.
     * getAttribute(String) is excluded, but a subclass method getAttribute(int) would be kept as
     * an operation.
     */
    private static boolean isDynamicMBeanMethod(Method m) {
        try {
            DynamicMBean.class.getMethod(m.getName(), m.getParameterTypes());
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public Object invoke(String actionName, Object[] params, String[] signature)
        throws MBeanException, ReflectionException {
        // A null signature is read as a call with no parameters, so it matches only a method that
        // takes none.
        if (signature == null)
            signature = new String[0];
        List ops = getOperations();
        for (int i = 0; i < ops.size(); i++) {
            Method m = (Method) ops.get(i);
            // Name and parameter count are checked first; overloads with the same name and count
            // are then told apart by comparing each type name, and return types play no part.
            if (!m.getName().equals(actionName)
                || m.getParameterTypes().length != signature.length)
                continue;
            Class[] types = m.getParameterTypes();
            boolean match = true;
            for (int j = 0; j < types.length && match; j++)
                match = types[j].getName().equals(signature[j]);
            if (!match)
                continue;
            try {
                // The first match wins; params go to Method.invoke as they are, so a params array
                // whose length or types differ from the signature ends in the catch below as a
                // ReflectionException.
                return m.invoke(this, params);
            } catch (InvocationTargetException e) {
                // The operation's own failure is taken out of its reflection wrapper here, so the
                // caller sees the real exception.
                Throwable t = e.getTargetException();
                // the MBeanServer wraps these in RuntimeMBeanException, RuntimeErrorException
                if (t instanceof RuntimeException)
                    throw (RuntimeException) t;
                if (t instanceof Error)
                    throw (Error) t;
                // What is left is a checked exception, such as a JAZNException thrown by an
                // operation, and it is passed on inside MBeanException.
                throw new MBeanException((Exception) t, t.getMessage());
            } catch (Exception e) {
                // Any other reflection failure, e.g. IllegalAccessException, or
                // IllegalArgumentException from params that don't fit, becomes a
                // ReflectionException.
                throw new ReflectionException(e, e.getMessage());
            }
        }
        // Reached when no name and signature match; e.g. actionName "remUser" with signature
        // ["java.lang.String"] fails because remUser takes two Strings, and the message shows
        // remUser[java.lang.String].
        throw new ReflectionException(new NoSuchMethodException(actionName
            + Arrays.asList(signature)), "No operation " + actionName);
    }

    public MBeanInfo getMBeanInfo() {
        List ops = getOperations();
        MBeanOperationInfo[] infos = new MBeanOperationInfo[ops.size()];
        for (int i = 0; i < infos.length; i++) {
            Method m = (Method) ops.get(i);
            // m.getName() is passed as the description; the operation's name, parameter types and
            // return type come from the Method itself.
            infos[i] = new MBeanOperationInfo(m.getName(), m);
        }
        // Reports no attributes, constructors or notifications, in line with the attribute methods
        // below that accept none.
        return new MBeanInfo(getClass().getName(), "JAZN security provider",
                             new MBeanAttributeInfo[0], new MBeanConstructorInfo[0], infos,
                             new MBeanNotificationInfo[0]);
    }

    public Object getAttribute(String attribute) throws AttributeNotFoundException {
        // There are no attributes, so every name is unknown.
        throw new AttributeNotFoundException(attribute);
    }

    public void setAttribute(Attribute attribute) throws AttributeNotFoundException {
        throw new AttributeNotFoundException(attribute.getName());
    }

    /**
     * The bulk read and write return empty lists instead of throwing, which DynamicMBean reads as
     * no attribute having been read or set.
     */
    public AttributeList getAttributes(String[] attributes) {
        return new AttributeList();
    }

    public AttributeList setAttributes(AttributeList attributes) {
        return new AttributeList();
    }
}
