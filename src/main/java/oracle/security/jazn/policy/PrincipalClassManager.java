package oracle.security.jazn.policy;

import java.util.Collection;

import oracle.security.jazn.JAZNException;

/**
 * Keeps the descriptions of the principal classes known to the policy.
 */
public interface PrincipalClassManager {

    /**
     * @return the PrincipalClassDesc objects.
     */
    Collection getPrincipalClasses() throws JAZNException;

    /**
     * @return the description of that class, or null when there is none.
     */
    PrincipalClassDesc getPrincipalClass(String prinClassName) throws JAZNException;

    /**
     * @return false when the class is already described.
     */
    boolean addPrincipalClass(PrincipalClassDesc prinClassDesc) throws JAZNException;

    /**
     * @param cascade also drop the grantees of that class.
     * @return false when there is no such class.
     */
    boolean removePrincipalClass(String prinClassName, boolean cascade) throws JAZNException;
}
