// Stand-in for the admin server's process control status: the outcome and message of one
// process control operation on one process.
package oracle.as.management.pcs.common;

import java.io.Serializable;

public class OperationStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private final OperationStatusType status_;
    private final String message_;

    public OperationStatus(OperationStatusType status, String message) {
        status_ = status;
        message_ = message;
    }

    public OperationStatusType getStatus() {
        return status_;
    }

    public String getMessage() {
        return message_;
    }

    public String toString() {
        return status_ + ": " + message_;
    }
}
