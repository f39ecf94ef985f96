/*
 * Stand-in for the XML-security kit's key retrieval exception.
 */
package oracle.security.xmlsec.keys.retrieval;

public class KeyRetrievalException extends Exception {

    public KeyRetrievalException(String message) {
        super(message);
    }
}
