/*
 * Runs a single deploy, redeploy or undeploy of a module against one or more ProprietaryTarget
 * servers through the Management EJB, on a pooled worker thread that InternalRunner starts. The
 * static deploy and undeploy methods check the targets, build an instance, start it and return its
 * ProgressObjectImpl. That progress object is registered as a JMX notification listener on the
 * deployer or uploader MBean, so it receives the server's events. For deployment, theRun either
 * uploads the archive in chunks under an upload id from the uploader MBean or passes a local path,
 * and then invokes deploy or redeploy on the deployer MBean. The fields state_ and isCancel_ are
 * shared between the worker thread and cancel(), which uses them to choose between flagging the
 * upload loop and cancelling on the server.
 */
package oracle.oc4j.admin.deploy.spi;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Map;

import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.management.ObjectName;
import javax.management.j2ee.Management;

import oracle.oc4j.admin.deploy.spi.exceptions.DeploymentRuntimeException;
import oracle.oc4j.admin.deploy.spi.status.ProgressObjectImpl;
import oracle.oc4j.admin.deploy.spi.status.ProprietaryProgressListener;
import oracle.oc4j.admin.jmx.client.deploy.OperationLifeCycle;
import oracle.oc4j.admin.jmx.client.deploy.UploadFileIterator;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.jmx.shared.EventTypeNotificationFilter;
import oracle.oc4j.admin.management.mejb.ProprietaryManagement;
import oracle.oc4j.admin.management.shared.SharedModuleType;

public class InternalDeployer extends InternalRunner
                              implements OperationLifeCycle {

    private Management mejb_ = null;
    private SharedModuleType moduleType_ = null;
    protected ObjectName[] targetJ2eeServers_ = null;
    /**
     * True when deploy was asked to redeploy, which switches the MBean operation name in doDeploy;
     * undeployment leaves it false.
     */
    private boolean isRedeploy_;
    /**
     * Chooses between doUndeploy and doDeploy in theRun and makes cancel() refuse; it is fixed by
     * whichever constructor ran.
     */
    private boolean isUndeploy_;
    /**
     * Upload session id returned by the uploader's beginUpload; it tags every chunk, names the
     * upload notification filter and is the argument of every cancel call. It stays null when no
     * upload took place.
     */
    private Integer id_;
    /**
     * Set by cancel() during the upload and read before each chunk in uploadFile, so at most the
     * chunk already in flight is still sent after cancelling.
     */
    private boolean isCancel_;
    /**
     * Leaves STATE_BEGIN only inside uploadFile, for STATE_CANCELUPLOAD or STATE_ENDUPLOAD;
     * doDeploy stops after a cancelled upload, and cancel() only cancels on the deployer once the
     * upload has ended.
     */
    private int state_;
    private static final int STATE_BEGIN = 0;
    private static final int STATE_CANCELUPLOAD = 1;
    private static final int STATE_ENDUPLOAD = 2;
    /**
     * Read from the domain in init; every server call in this class goes to one of these two
     * MBeans.
     */
    private ObjectName deployerName_, uploaderName_;

    /**
     * Deployment constructor; InternalRunner has already checked that the archive is a File, an
     * InputStream or null.
     */
    private InternalDeployer(Management mejb,
                             String moduleName,
                             Map deploymentPlan,
                             Target[] targetList,
                             Object archive,
                             ProgressListener listen,
                             SharedModuleType moduleType,
                             boolean isRedeploy) {

        super(moduleName,
              deploymentPlan,
              targetList,
              archive,
              CommandType.DISTRIBUTE,
              listen);

        mejb_ = mejb;

        // create the progressObject
        progressObject_ = new ProgressObjectImpl(mejb_, this, CommandType.DISTRIBUTE);

        // If a listener is specified then let the ProgressObject know about
        if (listen != null) {
            // A ProprietaryProgressListener gets the progress object before it is registered, so
            // it already holds the back reference when events start arriving.
            if (listen instanceof ProprietaryProgressListener) {
                ((ProprietaryProgressListener) listen).setProgressObject(
                    progressObject_);
            }

            progressObject_.addProgressListener(listen);
        }

        // Each target must be a ProprietaryTarget or the cast throws ClassCastException; the
        // server names keep the order of targetList. For a null or empty list the array would stay
        // null, but the public factories rule that out.
        if ((targetList != null) && (targetList.length != 0)) {
            targetJ2eeServers_ = new ObjectName[targetList.length];

            for (int i = 0; i < targetList.length; ++i) {
                targetJ2eeServers_[i] = ((ProprietaryTarget) targetList[i]).getObjectName();
            }
        }

        moduleType_ = moduleType;
        isRedeploy_ = isRedeploy;
        isUndeploy_ = false;
        // init has to run after mejb_ is set, because it reads the domain through it.
        init();
    }

    /**
     * Undeployment constructor: there is no plan and no archive, so only the name, the targets and
     * the module type reach the server.
     */
    private InternalDeployer(Management mejb,
                             String moduleName,
                             Target[] targetList,
                             ProgressListener listen,
                             SharedModuleType moduleType) {
        super(moduleName,
              // no deploymentPlan file for undeployment; pass in a
              // null string now
              null,
              targetList,
              null,
              CommandType.UNDEPLOY,
              listen);

        mejb_ = mejb;

        // create the progressObject
        progressObject_ = new ProgressObjectImpl(mejb_, this, CommandType.UNDEPLOY);

        // If a listener is specified then let the ProgressObject know about
        if (listen != null) {
            if (listen instanceof ProprietaryProgressListener) {
                ((ProprietaryProgressListener) listen).setProgressObject(
                    progressObject_);
            }

            progressObject_.addProgressListener(listen);
        }

        if ((targetList != null) && (targetList.length != 0)) {
            targetJ2eeServers_ = new ObjectName[targetList.length];

            for (int i = 0; i < targetList.length; ++i) {
                targetJ2eeServers_[i] = ((ProprietaryTarget) targetList[i]).getObjectName();
            }
        }
        
        moduleType_= moduleType;
        isUndeploy_ = true;
        init();
    }

    private void init() {
        // Casts the Management to ProprietaryManagement to reach the domain that names the
        // uploader and deployer MBeans.
        Domain domain = ((ProprietaryManagement)mejb_).getDomain();
        uploaderName_ = domain.getUploaderName();
        deployerName_ = domain.getDeployerName();

        // Stores this object in InternalRunner as its OperationLifeCycle callback.
        setLifeCycleCallBackInterface(this);

        // The cancel state is only set up for deployment, since cancel() refuses undeployments.
        if (!isUndeploy_) {
            isCancel_ = false;
            state_ = STATE_BEGIN;
        }
    }

    public static ProgressObject deploy(Management mejb,
                                        String moduleName,
                                        Map deploymentPlan,
                                        Target[] targetList,
                                        Object archive,
                                        ProgressListener listen,
                                        SharedModuleType moduleType,
                                        boolean isRedeploy) {
        // Rejected before any object is built, so no progress object or thread exists for an empty
        // target list.
        if ((targetList == null) || (targetList.length == 0)) {
            throw new IllegalArgumentException(
                "Invalid targetList. Cannot be null or empty.");
        }

        InternalDeployer deployer = new InternalDeployer(mejb,
                                                         moduleName,
                                                         deploymentPlan,
                                                         targetList,
                                                         archive,
                                                         listen,
                                                         moduleType,
                                                         isRedeploy);
        // Returns as soon as the worker thread has this runner; the progress object reports the
        // outcome, including any exception theRun throws.
        deployer.startOperation();

        return deployer.progressObject_;
    }
    
    public static ProgressObject undeploy(Management mejb,
                                          String appName,
                                          Target[] targetList,
                                          ProgressListener listen,
                                          SharedModuleType moduleType) {
        if ((targetList == null) || (targetList.length == 0)) {
            throw new IllegalArgumentException(
                "Invalid targetList. Cannot be null or empty.");
        }

        InternalDeployer undeployer = new InternalDeployer(mejb,
                                                           appName,
                                                           targetList,
                                                           listen,
                                                           moduleType);

        undeployer.startOperation();

        return undeployer.progressObject_;
    }

    // Implements the body to the Runnable
    public void theRun() {
        if (isUndeploy_) {
            doUndeploy();
        } else {
            doDeploy();
        }
    }

    private void doDeploy() {
        try {
            boolean needUpload = true;
            // directories and archives on the server's own host are deployed by path
            if (archive_ instanceof File) {
                // A directory is always passed by path. A plain file is passed by path only when
                // the local host and the domain's host resolve to equal addresses, so a client on
                // the server's machine skips the upload and a remote one uploads. An InputStream
                // always goes through uploadFile.
                if (((File)archive_).isDirectory()) {
                    needUpload = false;
                } else {
                    InetAddress clientHost = InetAddress.getLocalHost();
                    InetAddress serverHost = InetAddress.getByName(((ProprietaryManagement)mejb_).getDomain().getHost());
                    if (clientHost.equals(serverHost)) {
                        needUpload = false;
                    }
                }
            }
            if (needUpload) {
                uploadFile();
                // After a cancelled upload no listener is added and no deploy call is made.
                if (state_ == STATE_CANCELUPLOAD) {
                    // upload was cancelled; nothing to deploy
                    return;
                }
            }
      
            // Only "deploy." + name_ events reach the progress object, for redeploy as well; a
            // module named "shop" listens for "deploy.shop".
            HashSet events = new HashSet();
            events.add("deploy." + name_);

            EventTypeNotificationFilter filter = 
                new EventTypeNotificationFilter(events);
                
            // Registered before the invoke so that events sent while the deploy runs already reach
            // the progress object.
            mejb_.getListenerRegistry().addNotificationListener(deployerName_,
                                                                (ProgressObjectImpl) progressObject_,
                                                                filter, null);

            Object[] params = new Object[5];
            // The first argument and its signature change together: the Integer upload id when the
            // archive was uploaded, otherwise the absolute path String, so the server finds the
            // archive either by session or by path.
            params[0] = (needUpload) ? id_ :
                        ((File)archive_).getAbsolutePath();
            params[1] = name_;
            // Plan bytes that InternalRunner's constructor produced from the plan map.
            params[2] = deploymentPlanBytes_;
            params[3] = moduleType_;
            params[4] = targetJ2eeServers_;
            
            String[] signature = new String[5];
            signature[0] = (needUpload) ? "java.lang.Integer" :
                           String.class.getName();
            signature[1] = String.class.getName();
            signature[2] = byte[].class.getName();
            signature[3] = SharedModuleType.class.getName();
            signature[4] = ObjectName[].class.getName();

            String cmd = isRedeploy_
                         ? "redeploy"
                         : "deploy";
                                   
            // The operation name and the five signature types must match an operation of the
            // deployer MBean; the call's result is ignored.
            mejb_.invoke(deployerName_, cmd, params, signature);
            
        } catch (DeploymentRuntimeException de) {
            // A DeploymentRuntimeException keeps its type but has its stack trace reset to this
            // point; any other exception is wrapped, so callers only ever see
            // DeploymentRuntimeException.
            throw (DeploymentRuntimeException) 
                  de.fillInStackTrace();
        } catch (Exception e) {
            throw new DeploymentRuntimeException(e);
        }
    }

    private void doUndeploy() {
        try {
            // Only "undeploy." + name_ events are passed on, and the listener is registered before
            // the call for the same reason as in doDeploy.
            EventTypeNotificationFilter filter = 
                new EventTypeNotificationFilter(
                    "undeploy." + name_);
                
            mejb_.getListenerRegistry().
                    addNotificationListener(deployerName_,
                                            (ProgressObjectImpl) progressObject_,
                                            filter, null);

            Object[] params = new Object[3];
            params[0] = name_;
            // The undeploy operation takes a primitive boolean, hence boolean.class in the
            // signature while the value travels boxed; it tells whether the module is a resource
            // adapter.
            params[1] = new Boolean(moduleType_.isRar());
            params[2] = targetJ2eeServers_;

            String[] signature = new String[3];
            signature[0] = String.class.getName();
            signature[1] = boolean.class.getName();
            signature[2] = ObjectName[].class.getName();

            mejb_.invoke(deployerName_, 
                    "undeploy", params, signature);           
        } catch (DeploymentRuntimeException de) {
            throw (DeploymentRuntimeException) 
                  de.fillInStackTrace();
        } catch (Exception e) {
            throw new DeploymentRuntimeException(e);
        }
    }

    private void uploadFile() throws DeploymentRuntimeException {
        UploadFileIterator iterator = null;
        try {
            if (archive_ instanceof File) {
                iterator = new UploadFileIterator((File) archive_);
            } else {
                iterator = 
                    new UploadFileIterator((InputStream) archive_);           
            }
            // An empty archive is rejected before beginUpload, so no upload session is opened on
            // the server.
            if (!iterator.hasMoreBytes()) {
                throw new DeploymentRuntimeException(
                    "Uploaded stream should not be empty!");
            }
            Object[] params = new Object[1];
            // The server-side file name is the module name with the module type's extension
            // appended.
            params[0] = name_ + moduleType_.getModuleExtention();
            String[] signature = new String[1];
            signature[0] = String.class.getName();
            // The returned Integer becomes id_ and identifies this upload in every later call.
            id_ =(Integer)mejb_.invoke(uploaderName_, 
                                    "beginUpload", 
                                    params, signature);
                                    
            EventTypeNotificationFilter filter = 
                    new EventTypeNotificationFilter(
                        "upload." + id_);
            // Upload progress events filtered on "upload." + id_, for example "upload.7" for id 7,
            // go to the same progress object as the later deploy events.
            mejb_.getListenerRegistry().
                addNotificationListener(uploaderName_,
                                            (ProgressObjectImpl) progressObject_,
                                            filter, null);

            // Each pass sends one chunk from the iterator under the same id; the loop ends when
            // the bytes run out or when cancel() has set isCancel_.
            while (!isCancel_ && (iterator.hasMoreBytes())) {
                params = new Object[2];
                params[0] = id_;
                params[1] = iterator.getBytes();
                signature = new String[2];
                signature[0] = "java.lang.Integer";
                signature[1] = byte[].class.getName();                
                mejb_.invoke(uploaderName_, 
                    "upload", params, signature);
            }
            // A cancelled upload is cancelled on the uploader MBean and marked so that doDeploy
            // returns. Otherwise endUpload closes the session, and STATE_ENDUPLOAD sends any later
            // cancel() to the deployer.
            if (isCancel_) {
                doCancel(uploaderName_);
                state_ = STATE_CANCELUPLOAD;
            } else {
                params = new Object[1];
                params[0] = id_;
                signature = new String[1];
                signature[0] = "java.lang.Integer";
                mejb_.invoke(uploaderName_,
                             "endUpload",
                             params, signature);
                state_ = STATE_ENDUPLOAD;
            }
        } catch (DeploymentRuntimeException de) {
            throw (DeploymentRuntimeException)
                  de.fillInStackTrace();
        }catch (Exception e) {
            throw new DeploymentRuntimeException(e);
        } finally {
            // The iterator is closed on every path, including exceptions and cancellation.
            if (iterator != null) {
                iterator.close();
            }
        }
    }
  
    /*
     * Identifies the type of module being deployed
     */
    public SharedModuleType moduleType() {
        return moduleType_;
    }
    
    /**
     * Cancels an on-going deployment.
     * While the archive is still being uploaded the upload is
     * flagged for cancellation; once the upload has finished the
     * deployment itself is cancelled on the server.
     * Not supported for undeployment.
     */
    public void cancel() {
        if (isUndeploy_) {
            throw new DeploymentRuntimeException(
                "cancel() is not supported for undeployment!");
        }
        
        // Once the upload has ended, cancelling is a server call on the deployer MBean with the
        // upload id; before that it is only a flag that the upload loop reads between chunks.
        if (state_ == STATE_ENDUPLOAD) {    // File already uploaded.  Cancel deployment                  
            doCancel(deployerName_);
        } else { // File has not finished uploaded yet. Can cancel upload.
            isCancel_ = true;
        }
    }
  
    /**
     * Stopping a deployment is not supported; always throws a
     * DeploymentRuntimeException.
     */
    public void stop() {
        throw new DeploymentRuntimeException(
            "stop() is not supported!");
    }

    /**
     * Invokes the "cancel" operation on the given MBean, the uploader or the deployer, with id_ as
     * its only argument; any failure is rethrown with "cancel: " put before its message.
     */
    private void doCancel(ObjectName name) throws DeploymentRuntimeException {
        Object[] params = new Object[1];
        params[0] = id_;
        String[] signature = new String[1];
        signature[0] = "java.lang.Integer";
        try {
            mejb_.invoke(name, 
                "cancel", params, signature);
        } catch (Exception e) {
            throw new DeploymentRuntimeException("cancel: " + e.getMessage(), e);
        }
    }


}
