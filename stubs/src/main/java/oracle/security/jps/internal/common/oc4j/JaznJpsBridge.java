/*
 * Stand-in for oracle.security.jps.internal.common.oc4j.JaznJpsBridge: finds the user name of an
 * authenticated Subject.
 */
package oracle.security.jps.internal.common.oc4j;

import java.security.Principal;
import java.util.Iterator;

import javax.security.auth.Subject;

import oracle.security.jazn.realm.RealmUser;

public final class JaznJpsBridge {

    private JaznJpsBridge() {
    }

    /**
     * @return the name of the Subject's realm user, else of its first principal; null for none.
     */
    public static String getUserNameFromSubject(Subject subject) {
        if (subject == null)
            return null;
        String first = null;
        for (Iterator it = subject.getPrincipals().iterator(); it.hasNext();) {
            Principal p = (Principal)it.next();
            if (p instanceof RealmUser)
                return p.getName();
            if (first == null)
                first = p.getName();
        }
        return first;
    }
}
