/*
 * Stand-in for oracle.security.jps.internal.common.oc4j.UserManagerUtil: attributes of the
 * calling thread (e.g. an authentication status recorded by an earlier step), seen by the threads
 * it starts too.
 */
package oracle.security.jps.internal.common.oc4j;

import java.util.HashMap;
import java.util.Map;

public final class UserManagerUtil {

    private static final InheritableThreadLocal<Map<String, Object>> s_attrs =
        new InheritableThreadLocal<Map<String, Object>>() {
            protected Map<String, Object> initialValue() {
                return new HashMap<String, Object>();
            }

            protected Map<String, Object> childValue(Map<String, Object> parent) {
                return new HashMap<String, Object>(parent);
            }
        };

    private UserManagerUtil() {
    }

    public static Object getThrAttr(String name) {
        return s_attrs.get().get(name);
    }

    public static void setThrAttr(String name, Object value) {
        if (value == null)
            s_attrs.get().remove(name);
        else
            s_attrs.get().put(name, value);
    }
}
