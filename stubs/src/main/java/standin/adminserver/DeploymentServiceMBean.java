// Stand-in for the management interface of the admin server's deployment service (see DeploymentService).
package standin.adminserver;

import java.io.IOException;

import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.OpenDataException;

public interface DeploymentServiceMBean {
    CompositeData[] getDeploymentTargets() throws OpenDataException;
    String deploy(ObjectName[] targets, long archiveId, long planId, String[] keys, String[] values);
    String deploy(ObjectName[] targets, String archivePath, long planId, String[] keys, String[] values) throws IOException;
    String redeploy1(ObjectName[] modules, long archiveId, long planId, String[] keys, String[] values);
    String redeploy1(ObjectName[] modules, String archivePath, long planId, String[] keys, String[] values) throws IOException;
    String undeploy(ObjectName[] modules);
    void cancel(String operationId);
    void stop(String operationId);
}
