package oracle.security.jazn.policy;

import java.util.Collection;

import oracle.security.jazn.JAZNException;

/**
 * Keeps the descriptions of the permission classes known to the policy.
 */
public interface PermissionClassManager {

    /**
     * @return the PermissionClassDesc objects.
     */
    Collection getPermissionClasses() throws JAZNException;

    /**
     * @return the description of that class, or null when there is none.
     */
    PermissionClassDesc getPermissionClass(String permClassName) throws JAZNException;

    /**
     * @return false when the class is already described.
     */
    boolean addPermissionClass(PermissionClassDesc permClassDesc) throws JAZNException;

    /**
     * @param cascade also revoke the permissions of that class.
     * @return false when there is no such class.
     */
    boolean removePermissionClass(String permClassName, boolean cascade) throws JAZNException;
}
