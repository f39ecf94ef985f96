/*
 * Callback interfaces for OC4JSecurity.doPrivileged; whether the checked or the NoException
 * variant is passed picks the overload that runs.
 */
package oracle.oc4j.security;

/**
 * An action run by {@link OC4JSecurity#doPrivileged}, with the privileges
 * of the caller's code only, when security is on.
 */
public interface OC4JPrivilegedAction<T> {

    public T oc4jRun() throws Exception;

    /**
     * An action that throws no checked exception.
     */
    public interface NoException<T> {

        public T oc4jRun();
    }
}
