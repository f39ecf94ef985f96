package HTTPClient;

import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Helpers shared by the HTTPClient classes.
 */
public class Util {

    /**
     * Creates a class loader for the given URLs inside a privileged block.
     */
    static URLClassLoader newPrivilegedURLClassLoader(final URL[] urls) {
        if (null == urls || 0 == urls.length) {
            throw new IllegalArgumentException("Non-null and non-empty URL[] expected.");
        }
        return (URLClassLoader) AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                return new URLClassLoader(urls);
            }
        });
    }

    /**
     * Formats a method signature for messages, e.g. "update(byte[], int)".
     */
    static String formatMethodSignature(String methodName, Class[] parameterTypes) {
        StringBuilder sb = new StringBuilder(String.valueOf(methodName)).append('(');
        for (int i = 0; null != parameterTypes && i < parameterTypes.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(null == parameterTypes[i] ? "null" : parameterTypes[i].getTypeName());
        }
        return sb.append(')').toString();
    }
}
