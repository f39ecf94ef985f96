// Stand-in for the resource directory client's checked exception: a query to the directory failed.
package oracle.as.management.rds.client;

public class RDSClientException extends Exception {

    private static final long serialVersionUID = 1L;

    public RDSClientException(String message) {
        super(message);
    }
}
