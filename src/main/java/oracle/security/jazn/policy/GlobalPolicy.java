package oracle.security.jazn.policy;

import java.util.Collection;

import oracle.security.jazn.JAZNException;

/**
 * The policy that applies to all realms. Its grantees are kept even without permissions.
 */
public interface GlobalPolicy extends JAZNPolicy {

    /**
     * @return false when the grantee already exists.
     */
    boolean createGrantee(Grantee grantee) throws JAZNException;

    /**
     * @param cascade also drop the permissions granted to the grantee.
     * @return false when there is no such grantee.
     */
    boolean dropGrantee(Grantee grantee, boolean cascade) throws JAZNException;

    /**
     * @return the Grantee objects of the policy.
     */
    Collection getGrantees() throws JAZNException;
}
