/*
 * Checked exception that carries a naming failure as its cause.
 */
package oracle.security.jazn;

import javax.naming.NamingException;

/**
 * Wraps the failure (normally a NamingException) of a directory operation of the LDAP store.
 */
public class JAZNNamingException extends JAZNException {

    public JAZNNamingException(NamingException ne) {
        // A null NamingException gives an exception with neither message nor cause.
        this(ne == null ? null : ne.getMessage(), ne);
    }

    public JAZNNamingException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * @return the wrapped NamingException, or null when the cause is none.
     */
    public NamingException getNamingException() {
        // The two-argument constructor accepts any Throwable, so the cause's type is checked
        // before the cast.
        return (getCause() instanceof NamingException) ? (NamingException)getCause() : null;
    }
}
