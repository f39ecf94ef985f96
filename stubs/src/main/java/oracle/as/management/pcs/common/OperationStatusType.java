// Stand-in for the admin server's process control status type: the outcome of one process
// control operation on one process (succeeded, failed or still in progress).
package oracle.as.management.pcs.common;

import java.io.Serializable;

public final class OperationStatusType implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final OperationStatusType SUCCEEDED = new OperationStatusType("SUCCEEDED");
    public static final OperationStatusType FAILED = new OperationStatusType("FAILED");
    public static final OperationStatusType IN_PROGRESS = new OperationStatusType("IN_PROGRESS");

    private final String name_;

    private OperationStatusType(String name) {
        name_ = name;
    }

    public boolean equals(Object obj) {
        return obj instanceof OperationStatusType && name_.equals(((OperationStatusType) obj).name_);
    }

    public int hashCode() {
        return name_.hashCode();
    }

    public String toString() {
        return name_;
    }
}
