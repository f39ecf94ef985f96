/*
 * Static helpers used by the reflective proxies: making a URLClassLoader inside a privileged
 * block, formatting method signatures for messages, and calling a proxied method so that only
 * unchecked exceptions leave it.
 */
package HTTPClient;

import java.lang.reflect.Method;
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
        // Rejected before the privileged block, so no loader is made for a null or empty array.
        if (null == urls || 0 == urls.length) {
            throw new IllegalArgumentException("Non-null and non-empty URL[] expected.");
        }
        // Permission checks inside the action stop at this class's protection domain, so callers
        // need not hold the permission to create class loaders themselves. The
        // URLClassLoader(URL[]) constructor uses the system class loader as parent.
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
        // A null array gives "name()", and a null element prints as "null". For example,
        // ("setPrivateKey", {byte[].class, String.class}) gives "setPrivateKey(byte[],
        // java.lang.String)".
        for (int i = 0; null != parameterTypes && i < parameterTypes.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(null == parameterTypes[i] ? "null" : parameterTypes[i].getTypeName());
        }
        return sb.append(')').toString();
    }

    /**
     * Calls a proxied method through {@link OptionalClassProxy#invokeMethod}; checked exceptions
     * come back wrapped in an OptionalClassProxyException.
     */
    static Object invoke(OptionalClassProxy proxy, OptionalClassProxy.ProxyMetaData metaData,
                         Method method, Object[] args, Class expectedReturnType) {
        try {
            return proxy.invokeMethod(metaData, method, args, expectedReturnType);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // Checked exceptions are wrapped with isProxyValid set to true and a message naming
            // the method.
            throw new OptionalClassProxyException("invokeMethod: '" + method.getName() + "' failed.", e, true);
        }
    }
}
