/*
 * Uploads a deployment archive, given as a File or an InputStream, to a remote uploader MBean in
 * chunks, then has that MBean run "install" for a target MBean operation. The static install()
 * checks the targets, builds the uploader with its ProgressObjectImpl and starts the operation;
 * theRun() is the entry point and only calls uploadFile(). Upload calls go beginUpload, then
 * upload per chunk, then endUpload, and finally install; a local file skips the upload and is
 * passed by path. The session id id_, the cancel flag and state_ are shared between uploadFile()
 * and cancel(), so a cancel request can stop the chunk loop.
 */
package oracle.oc4j.admin.deploy.spi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.management.ObjectName;
import javax.management.j2ee.Management;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.DeploymentUtils;
import oracle.oc4j.admin.deploy.spi.exceptions.DeploymentRuntimeException;
import oracle.oc4j.admin.deploy.spi.status.ProgressObjectImpl;
import oracle.oc4j.admin.deploy.spi.status.ProprietaryProgressListener;
import oracle.oc4j.admin.jmx.client.deploy.OperationLifeCycle;
import oracle.oc4j.admin.jmx.client.deploy.UploadFileIterator;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.jmx.shared.EventTypeNotificationFilter;
import oracle.oc4j.admin.management.mejb.ProprietaryManagement;

/**
 * This class contains code to upload file and do install and other operation.
 */

public class InternalUploader extends InternalRunner implements OperationLifeCycle 
{

    /**
     * State values for state_: start, upload cancelled, upload ended.
     */
    private static int stateBegin_ = 0;
    private static int stateCancelUpload_ = 1;
    private static int stateEndUpload_ = 2;
    private Management mejb_ = null;
    /**
     * Upload session id returned by beginUpload and sent with every upload, endUpload, cancel and
     * install call of an upload.
     */
    private Integer id_;
    /**
     * Set by cancel() and read between chunks by the upload loop.
     */
    private boolean isCancel_;
    private int state_;
    private ObjectName uploaderName_;
    /**
     * Target MBean, operation name, argument values and signature that the uploader's install call
     * passes on.
     */
    private ObjectName mbean_;
    private String operation_;
    private Object[] params_;
    private String[] sigs_;
    private InternalUploader(Management mejb, String name, 
			     Target[] targetList, Object input,
			     ObjectName mbean, String operation,
			     Object[] params, String[] sigs,
			     ProgressListener listener)
    {
	// Every uploader runs as a DISTRIBUTE command, and its progress object is built with the same
	// type.
	super(name, null, targetList, input, CommandType.DISTRIBUTE, listener);
	mejb_ = mejb;
	progressObject_ = new ProgressObjectImpl(mejb_, this,
						 CommandType.DISTRIBUTE);
        if (listener != null) 
	{
            // A proprietary listener also gets a reference back to the progress object before it
            // is registered.
            if (listener instanceof ProprietaryProgressListener) 
	    {
                ((ProprietaryProgressListener)listener).
		    setProgressObject(progressObject_);
            }
            progressObject_.addProgressListener(listener);
        }
	mbean_ = mbean;
	operation_ = operation;
	params_ = params;
	sigs_ = sigs;
	// mejb must be a ProprietaryManagement or this cast throws ClassCastException; the domain
	// supplies the uploader MBean name used in every invoke.
	Domain domain = ((ProprietaryManagement)mejb_).getDomain();
	uploaderName_ = domain.getUploaderName();
	// Registers this object as its own lifecycle callback, which supplies cancel() and stop().
	setLifeCycleCallBackInterface(this);
	isCancel_ = false;
	state_ = stateBegin_;
    }

    /**
     * Upload the archive if needed and then invoke the operation.
     * Use thread to get progressObject.
     * @param mejb Management.
     * @param name The information user wants to display.
     * @param targetList TargetList of J2EEServer.
     * @param input A File or InputStream of the uploaded file.
     * @param mbean ObjectName that perform the operation.
     * @param operation Name of operation.
     * @param params Parameter values for the operation.
     * @param sigs The signature of the operation.
     * @param listener ProgressListener.
     */

    public static ProgressObject install(Management mejb, String name, 
					 Target[] targetList, Object input,
					 ObjectName mbean,String operation,
					 Object[] params,String[] sigs,
					 ProgressListener listener)
    {
	// Null or empty targets are rejected before any uploader or progress object is created.
	if (targetList == null || targetList.length == 0)
	    throw new IllegalArgumentException("Invalid targetList. Cannot be null or empty.");

	InternalUploader uploader = new InternalUploader(mejb, name, 
							 targetList, input,
							 mbean, operation, 
							 params, sigs, 
							 listener);
	// Points the progress object at the uploader MBean, whose notifications it receives.
	uploader.progressObject_.setMBeanObjectName(uploader.uploaderName_);
	uploader.startOperation();
	return uploader.progressObject_;
    }

    public void theRun() 
    {
	uploadFile();
    }

    private void uploadFile() 
    {
	UploadFileIterator iterator = null;
	boolean needUpload = true;
	Object[] params = null;
	String[] signature = null;
	try 
	{
	    // A File on the local host is not sent, since the uploader reads it by path; any other
	    // archive must be an InputStream, and another type fails the cast and is wrapped below.
	    if (archive_ instanceof File) 
	    {
		//check if is local host
		String hostName = ((ProprietaryManagement)mejb_).
		    getDomain().getHost();
		if (DeploymentUtils.isLocalHost(hostName)) 
		{
		    needUpload = false;
		}
		else 
		{
		    iterator = new UploadFileIterator((File)archive_);
		}
	    }
	    else 
	    {
		iterator = new UploadFileIterator((InputStream)archive_);
	    }

	    if (needUpload) 
	    {
		// An empty archive is reported on the progress object first and then thrown into the catch
		// clauses below.
		if (!iterator.hasMoreBytes()) 
		{
		    Exception ex = 
			new ExtendedRuntimeException("Uploaded stream should not be empty!");
		    progressObject_.reportError(ex);
		    throw ex;
		}

		//invoke bean
		params = new Object[1];
		params[0] = name_;
		signature = new String[1];
		signature[0] = "java.lang.String";
		// beginUpload takes the display name and returns the session id; the filter passes only
		// notifications of type upload.<id>, e.g. upload.7 for id 7.
		id_ = (Integer)mejb_.invoke(uploaderName_, "beginUpload", 
					    params, signature);
		EventTypeNotificationFilter filter = 
		    new EventTypeNotificationFilter("upload." + id_);
		mejb_.getListenerRegistry().
		    addNotificationListener(uploaderName_, 
					    (ProgressObjectImpl)progressObject_, 
					    filter, null);
		//upload file
		while (!isCancel_ && iterator.hasMoreBytes()) 
		{
		    // Each pass sends one chunk as (id, byte[]), where "[B" is the JVM type name of
		    // byte[]; the loop ends when the iterator is drained or the cancel flag is set.
		    params = new Object[2];
		    params[0] = id_;
		    params[1] = iterator.getBytes();
		    signature = new String[2]; 
		    signature[0] = "java.lang.Integer";
		    signature[1] = "[B";
		    mejb_.invoke(uploaderName_, "upload", params, signature);
		}

		// On cancel the uploader's cancel operation is called and install is skipped; otherwise
		// endUpload closes the session and state_ moves to the end value, after which cancel() has
		// no effect.
		if (isCancel_) 
		{
		    doCancel(uploaderName_);
		    state_ = stateCancelUpload_;
		    return;
		}
		else 
		{
		    params = new Object[1];
		    params[0] = id_;
		    signature = new String[1];
		    signature[0] = "java.lang.Integer";
		    mejb_.invoke(uploaderName_, "endUpload", params, signature);
		    state_ = stateEndUpload_;
		}
		
	    }

	    params = new Object[5];
	    if (!needUpload) 
	    {
		// For a local file the filter uses upload.<absolute path>, matching the path install
		// receives as its first argument.
		EventTypeNotificationFilter filter = new
		    EventTypeNotificationFilter("upload." + 
						((File)archive_).getAbsolutePath());
		mejb_.getListenerRegistry().
		    addNotificationListener(uploaderName_,
					    (ProgressObjectImpl)progressObject_,
					    filter, null);
	    }

	    // The first install argument is the session id after an upload or the absolute path for a
	    // local file, and its signature entry is chosen to match.
	    params[0] = needUpload ? (Object)id_ : 
		((File)archive_).getAbsolutePath();
	    params[1] = mbean_;
	    params[2] = operation_;
	    params[3] = params_;
	    params[4] = sigs_;
	    signature = new String[5];
	    signature[0] = needUpload ? "java.lang.Integer" : "java.lang.String";
	    signature[1] = "javax.management.ObjectName";
	    signature[2] = "java.lang.String";
	    // JVM type names of Object[] and String[].
	    signature[3] = "[Ljava.lang.Object;";
	    signature[4] = "[Ljava.lang.String;";
	    mejb_.invoke(uploaderName_, "install", 
			 params, signature);
	}
	catch (DeploymentRuntimeException de)
	{
	    // Rethrown as is, with the stack trace reset to this point.
	    throw (DeploymentRuntimeException)de.fillInStackTrace();
	}
	catch (IOException ioe)
	{
	    // Only the message is kept; the IOException is not attached as the cause.
	    throw new ExtendedRuntimeException(ioe.getMessage());
	}
	catch (Exception e)
	{
	    throw new ExtendedRuntimeException(e);
	}
	finally
	{
	    // The iterator is null for a local file, so it is closed only after a real upload, on
	    // success and failure alike.
	    if (iterator != null)
		iterator.close();
	}
    }

    public void cancel() 
    {
	// After endUpload has succeeded a request is ignored; before that it only sets the flag read
	// by the upload loop.
	if (state_ != stateEndUpload_) 
	{
	    isCancel_ = true;
	}
    }

    public void stop() 
    {
	throw new ExtendedRuntimeException("stop() is not supported!");
    }

    /**
     * Asks the uploader MBean to cancel session id_; any failure is rethrown with "cancel: " in
     * front of its message.
     */
    private void doCancel(ObjectName name) 
    {
	Object[] params = new Object[1];
	params[0] = id_;
	String[] signature = new String[]{"java.lang.Integer"};
	try 
	{
	    mejb_.invoke(name, "cancel", params, signature);
	}
	catch(Exception e) 
	{
	    throw new ExtendedRuntimeException("cancel: " + e.getMessage());
	}
    }
}
