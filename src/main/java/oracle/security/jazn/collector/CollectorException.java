/*
 * A checked exception that carries only a message; both TokenCollector methods declare it.
 */
package oracle.security.jazn.collector;

/**
 * A token collector cannot serve the request.
 */
public class CollectorException extends Exception {

    public CollectorException(String msg) {
        super(msg);
    }
}
