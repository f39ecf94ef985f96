/*
 * Runs a callback either directly or inside AccessController.doPrivileged, depending on
 * isSecurityOn. That check is made on every call, so a changed property takes effect at once.
 */
package oracle.oc4j.security;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

/**
 * Runs actions in privileged blocks when security is on: a security
 * manager is installed and the doPrivileged wrappers are not switched off
 * (oracle.oc4j.security.usedoprivileged=false).
 */
public class OC4JSecurity {

    public static boolean isSecurityOn() {
        // While a security manager is installed, any property value other than "false" (ignoring
        // case), including no value, keeps the wrapping on.
        return System.getSecurityManager() != null &&
            !"false".equalsIgnoreCase(System.getProperty("oracle.oc4j.security.usedoprivileged"));
    }

    /**
     * Runs the action, in a privileged block when security is on, and
     * throws on the exception it throws.
     */
    public static <T> T doPrivileged(final OC4JPrivilegedAction<T> action) throws Exception {
        // Without security the action runs directly and its exception propagates unchanged.
        if (!isSecurityOn())
            return action.oc4jRun();
        try {
            return AccessController.doPrivileged(new PrivilegedExceptionAction<T>() {
                public T run() throws Exception {
                    return action.oc4jRun();
                }
            });
        } catch (PrivilegedActionException e) {
            // AccessController wraps only checked exceptions in PrivilegedActionException.
            // Unwrapping rethrows the action's own exception, while runtime exceptions and errors
            // already pass through unwrapped.
            throw e.getException();
        }
    }

    public static <T> T doPrivileged(final OC4JPrivilegedAction.NoException<T> action) {
        if (!isSecurityOn())
            return action.oc4jRun();
        return AccessController.doPrivileged(new PrivilegedAction<T>() {
            public T run() {
                return action.oc4jRun();
            }
        });
    }

    /**
     * Makes the subject read-only and returns it.
     */
    public static Subject readOnly(Subject subject) {
        // setReadOnly cannot be undone; the same Subject instance is returned so calls can be
        // chained.
        subject.setReadOnly();
        return subject;
    }
}
