/*
 * The common base of RealmUser and RealmRole: it ties a Principal to its Realm and adds a display
 * name and an editable description.
 */
package oracle.security.jazn.realm;

import java.security.Principal;

/**
 * A user or role of a realm.
 */
public interface RealmPrincipal extends Principal {

    Realm getRealm();

    /**
     * The name qualified by the realm, e.g. "jazn.com/admin".
     */
    String getFullName();

    String getDisplayName();

    String getDescription();

    void setDescription(String description);
}
