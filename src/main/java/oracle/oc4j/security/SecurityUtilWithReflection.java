/*
 * Finds a user manager of the class named by JAZN_USER_MANAGER by walking getParent links through
 * reflection.
 */
package oracle.oc4j.security;

import java.lang.reflect.Method;

/**
 * Security helpers that reach the JAZN classes by reflection only, so that
 * callers need not depend on them.
 */
public class SecurityUtilWithReflection {

    private static final String JAZN_USER_MANAGER =
        "oracle.security.jazn.oc4j.JAZNUserManager";

    /**
     * Follows the chain of user managers (getParent) to the first JAZN user
     * manager.
     *
     * @return the JAZN user manager, or null if the chain has none
     */
    public static Object narrowToJAZN(Object userManager) {
        Class jaznClass;
        try {
            // Class.forName uses this class's loader; if that loader cannot see the class, nothing
            // can match and null is returned.
            jaznClass = Class.forName(JAZN_USER_MANAGER);
        } catch (ClassNotFoundException e) {
            return null;
        }
        Object um = userManager;
        while (um != null) {
            if (jaznClass.isInstance(um))
                return um;
            try {
                // Only a public no-argument getParent is found. Any reflective failure ends the
                // walk with null, as does a manager that returns itself as its parent.
                Method getParent = um.getClass().getMethod("getParent", new Class[0]);
                Object parent = getParent.invoke(um, new Object[0]);
                um = (parent == um) ? null : parent;
            } catch (Exception e) {
                um = null;
            }
        }
        return null;
    }
}
