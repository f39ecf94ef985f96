package oracle.security.jazn.realm;

/**
 * A user of a realm.
 */
public interface RealmUser extends RealmPrincipal, DeactivatableUser {
}
