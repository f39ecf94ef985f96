/*
 * Checked exception for key-type failures in KeyTool. It carries an error code from 0 to 2 and
 * turns that code into its message by looking up the matching s_errMsgs entry in the framework
 * resource bundle.
 */
package oracle.security.jazn.sso.util;

import oracle.security.jazn.resources.FrameworkResourceBundle;

public class InvalidKeyTypeException extends Exception {
    
    public static final int ERROR_UNKNOWN_ERROR = 0;
    public static final int ERROR_KEYTYPE_NOTFOUND = 1;
    public static final int ERROR_KEYTYPE_MISMATCH = 2;
    
    protected int _errCode = ERROR_UNKNOWN_ERROR;
    private static final FrameworkResourceBundle _bundle = FrameworkResourceBundle.getResourceBundle();
    private static String[] s_errMsgs = { "JSSO_GENERIC_ERROR", 
                                        "JSSO_IKTE_KEYTYPE_NOTFOUND",
                                        "JSSO_IKTE_KEYTYPE_MISMATCH" };
    
    /** Creates a new instance */
    public InvalidKeyTypeException() {
    }
    
    public InvalidKeyTypeException(int errCode) {
        _errCode = errCode;
    }
    
    public InvalidKeyTypeException(Throwable cause, int errCode){
        super(cause);
        _errCode = errCode;
    }

    public InvalidKeyTypeException(Throwable cause) {
        super(cause);
    }
    
    public int getErrCode() {
        return _errCode;
    }

    /**
     * The code indexes s_errMsgs directly, so it must lie between 0 and 2. The cause's own message
     * is not used here.
     */
    public String getMessage() {
        return _bundle.getString(s_errMsgs[_errCode]);
    } // func
} // class
