/*
 * A subclass of JAZNException with only a message constructor, so code that catches JAZNException
 * also catches this one.
 */
package oracle.security.jazn.jmx;

import oracle.security.jazn.JAZNException;

/**
 * An operation of the security provider MBean cannot run in the provider's present state (e.g.
 * while a change of the security provider waits for a restart).
 */
public class JAZNInvalidOperationException extends JAZNException {

    public JAZNInvalidOperationException(String msg) {
        super(msg);
    }
}
