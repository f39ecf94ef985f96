// Stand-in for the admin server's process control result: the statuses of a process control
// operation, one per process it reached.
package oracle.as.management.pcs.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OperationStatusCollection implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<OperationStatus> statusList_ = new ArrayList<OperationStatus>();

    public void add(OperationStatus status) {
        statusList_.add(status);
    }

    public List<OperationStatus> getStatusList() {
        return statusList_;
    }

    public String toString() {
        return statusList_.toString();
    }
}
