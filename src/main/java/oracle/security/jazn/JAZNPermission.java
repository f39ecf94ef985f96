/*
 * Named permission that uses BasicPermission matching, so a grant of "setProperty.*" implies
 * "setProperty.x"; actions are ignored.
 */
package oracle.security.jazn;

import java.security.BasicPermission;

/**
 * Named permission guarding JAZN administration, e.g. "getRealmManager" or "setProperty.x".
 */
public final class JAZNPermission extends BasicPermission {

    public JAZNPermission(String name) {
        super(name);
    }

    public JAZNPermission(String name, String actions) {
        super(name, actions);
    }
}
