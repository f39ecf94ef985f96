/*
 * Finds the JAZN XML data file named by a JAZNConfig and hands out UTF-8 readers and writers for
 * it, while recording the file's last-modified time so callers can tell when the file changed
 * outside this object. The constructor resolves the URL once. resetFileAccessInfo then stores the
 * local File and its timestamp, and it runs again each time a reader or writer is obtained.
 * isOutOfSync compares the stored timestamp with the file's current one, and setOutOfSyncBit or
 * invalidate can force a mismatch. The public methods that share this state synchronize on the
 * instance.
 */
package oracle.security.jazn.spi.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.security.AccessController;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNInitException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

public class FSXMLStore implements XMLStore {

    /**
     * Ids are handed out in construction order starting at 0, and are shown only in the FINER form
     * of toString.
     */
    private static long  s_counter = 0;
    static private final long nextID() {
	return s_counter++;
    }
    private long _id;

    JAZNConfig _config;
    URL	_jaznDataFileURL;
    File _jaznDataFile;
    // flag for synchronization
    long _lastModified;

    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger() {
        return LOGGER;
    }

    public FSXMLStore() {
	this(null);
    }

    /**
     * A null config falls back to the global JAZNConfig. The URL is then taken from the first
     * source that applies: the config's location URL, else its location path combined with the
     * deployment URL, else the XML_STORE_FS_JAZN property (or its default) combined with the
     * deployment URL.
     */
    public FSXMLStore(JAZNConfig config){
	if (config == null) {
	    _config = JAZNConfig.getJAZNConfig();
	} else {
	    _config = config;
	}
	_jaznDataFileURL = _config.getLocationURL();
	if(getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER, "locationURL=" + _jaznDataFileURL);
	}
	if ( _jaznDataFileURL == null) {
	    try {
		String locationPath = _config.getLocationPath();
		if(getLogger().isLoggable(Level.FINER)) {
		    getLogger().log(Level.FINER, "locationPath=" + locationPath);
		}
		if ( locationPath != null) {
		    URL deploymentURL = _config.getDeploymentURL();
		    if(getLogger().isLoggable(Level.FINER)) {
			getLogger().log(Level.FINER, "deploymentURL=" + deploymentURL);
		    }
		    _jaznDataFileURL = Misc.getURL(deploymentURL, locationPath);		    
		} else {
		    _jaznDataFileURL =
			Misc.getURL(
				_config.getDeploymentURL(),
				getJAZNProperty(
						Env.XML_STORE_FS_JAZN,
						Env.XML_STORE_FS_JAZN_DEFAULT));
		}
		if(getLogger().isLoggable(Level.FINER)) {
		    getLogger().log(Level.FINER, "jaznFileURL=" + _jaznDataFileURL);
		}
	    } catch (Exception e) {
		e.printStackTrace();
		// Any failure while resolving the URL aborts construction with a JAZNInitException, so no
		// store is built without a resolved location.
		throw new JAZNInitException(e.getMessage(), e);
	    }
	}
	// Records the timestamp at construction, so a new store starts out in sync with the file as it
	// is now.
	resetFileAccessInfo();
	_id = nextID();
	if(getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER, toString());
	}
    }

    public void init(Hashtable props) throws JAZNException {
    }

    private final JAZNConfig getJAZNConfig() {
	return _config;
    }

    public final URL getJAZNDataURL() {
	return _jaznDataFileURL;
    }
    private String getJAZNProperty(String name, String defaultValue) {
	return AccessController.doPrivileged(
		new GetJAZNConfigPropertyAction(getJAZNConfig(), name, defaultValue));
    }
    /**
     * Builds the File lazily from the decoded URL path. It does this even when resetFileAccessInfo
     * left it null because the URL is not a file: URL.
     */
    synchronized public File getJAZNDataFile() {
	try {
	    if (_jaznDataFile == null) {
		_jaznDataFile = new File(Misc.decode(getJAZNDataURL().getFile()));
	    }
	} catch (Exception e) {
            if(getLogger().isLoggable(
				Level.FINER)){
		getLogger().log(Level.FINER, e.getMessage(), e);
	    }
	    throw new JAZNRuntimeException(e.getMessage(), e);
	}
	return _jaznDataFile;
    }

    protected void resetFileAccessInfo() {
	// Only file: URLs point at something whose timestamp can be read. Any other URL leaves no File
	// and the sentinel -1.
	if (_jaznDataFileURL != null && 
	    _jaznDataFileURL.getProtocol().equals("file")) {
	    _jaznDataFile = new File(Misc.decode(_jaznDataFileURL.getFile()));
	    _lastModified = _jaznDataFile.lastModified();
	} else {
	    _jaznDataFile = null;
	    _lastModified = -1;
	}
	if(getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER, 
			    "_url=" + _jaznDataFileURL 
			    + " _file=" + _jaznDataFile
			    + " lastModified=" + _lastModified);
	}
    }

    synchronized public void setOutOfSyncBit(boolean outOfSyncBit) {
	if(getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER, "outOfSyncBit=" + outOfSyncBit + " this=" + this);
	}
	if (outOfSyncBit) {
	    // -1 never equals a timestamp from File.lastModified, which returns 0 for a missing file,
	    // so the next isOutOfSync call reports true.
	    _lastModified = -1;
	} else if (_jaznDataFile != null) {
	    _lastModified = _jaznDataFile.lastModified();
	}
    }
    synchronized public boolean isOutOfSync() {
	// Without a local File, changes cannot be detected, so the store always reports itself in
	// sync.
	if (_jaznDataFile == null) {
	    if(getLogger().isLoggable(Level.FINER)) {
		Exception e = new Exception();
		getLogger().log(Level.FINER, e.getMessage(), e);
	    }
	    if(getLogger().isLoggable(Level.FINER)) {
		getLogger().log(Level.FINER, "**WARNING** _jaznDataFile is null -> return false");
	    }
	    return false;
	}
	
	long newLastMod = _jaznDataFile.lastModified();
	// Example: the stored time is 1000, and another process rewrites the file so it now reads
	// 2000; the values differ, so the result is true until a reader or writer is obtained again.
	boolean outSync  = (newLastMod != _lastModified);
	if(outSync && getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER, 
			    "***OUT_OF_SYNC!***"
			    + " _jaznDataFile=" + _jaznDataFile 
			    + " _jaznDataFile.lastModified()=" + newLastMod
			    + " _lastModified=" + _lastModified);
	}
	return outSync;
    }
    synchronized public void invalidate() {
	setOutOfSyncBit(true);
    }
    synchronized public Reader getJAZNReader() 
						throws JAZNException {		
	try {
		Reader reader = new InputStreamReader(_jaznDataFileURL.openStream(), "UTF-8");
		// Resetting after a successful open marks the content about to be read as current. An
		// IOException is rethrown as an unchecked IllegalStateException carrying only the message.
		resetFileAccessInfo();
		return reader;
	}
	catch(IOException e) {
	    throw new IllegalStateException(e.getMessage());
	}
    }

    synchronized public Writer getJAZNWriter() 
						throws JAZNException {
	try {
		String jaznFilePath = _jaznDataFileURL.toString();
		jaznFilePath = jaznFilePath.substring(5); // strip the leading "file:" of the URL
		jaznFilePath = Misc.decode(jaznFilePath);
		if(getLogger().isLoggable(Level.FINER)) {
			getLogger().log(Level.FINER, "jaznFilePath=" + jaznFilePath);
		}
	
	    // FileOutputStream creates or truncates the file at that path before anything is written.
	    FileOutputStream fouts = new FileOutputStream(jaznFilePath);
	    Writer writer =new OutputStreamWriter(fouts, "UTF-8");
	    resetFileAccessInfo();
	    return writer;
	}
	catch (Exception e) {
	   	e.printStackTrace();
	    throw new IllegalStateException(e.getMessage());
	}
	 
    }

    /**
     * Includes id, File and timestamp only when FINER logging is on; otherwise it shows just the
     * URL.
     */
    public String toString(){ 
	StringBuffer sb = new StringBuffer("{FSXMLStore ");
	if(getLogger().isLoggable(Level.FINER)) {
	    sb.append("id=" + _id);
	    sb.append("\n\tjaznDataFileURL=");
	    sb.append(_jaznDataFileURL);
	    sb.append("\n\tjaznDataFile=");
	    sb.append(_jaznDataFile);
	    sb.append("\n\tlastModified=");
	    sb.append(_lastModified);
	} else {
	    sb.append(_jaznDataFileURL);
	}
	sb.append("}");
	return sb.toString(); 
    }
}
