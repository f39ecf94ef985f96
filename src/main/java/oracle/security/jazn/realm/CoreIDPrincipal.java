package oracle.security.jazn.realm;

import java.security.Principal;

/**
 * A principal asserted by an external identity system rather than by a realm.
 */
public interface CoreIDPrincipal extends Principal {
}
