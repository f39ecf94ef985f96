/*
 * A serializable user name and password, where the password is a char array copied on the way in
 * and on the way out.
 */
package oracle.oc4j.security;

import java.io.Serializable;

/**
 * A user name and password, e.g. for a proxy of a service address.
 */
public class PasswordCredential implements Serializable {

    static final long serialVersionUID = 2283407410163526810L;

    private String userName_;
    private char[] password_;

    public PasswordCredential(String userName, char[] password) {
        userName_ = userName;
        // Cloning keeps later changes to the caller's array, such as clearing it, from altering
        // the stored password; null stays null.
        password_ = password == null ? null : password.clone();
    }

    public String getUserName() {
        return userName_;
    }

    public char[] getPassword() {
        // Each call returns a fresh copy that the caller may clear.
        return password_ == null ? null : password_.clone();
    }
}
