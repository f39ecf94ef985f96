/*
 * Typesafe enumeration of the four states of a deployment operation, each a shared constant
 * wrapping a private code. equals compares codes, and toString gives the phrase appended to status
 * headers, so a completed header ends in "succeeded".
 */
package oracle.oc4j.admin.deploy.gui;

public class OperationStatus{

    private final static int 
	_RUNNING    = 0,
	_SUCCESS    = 1,
	_FAILURE    = 2,
	_CANCELED   = 3;

    public final static OperationStatus RUNNING     = 
	new OperationStatus(_RUNNING);
    public final static OperationStatus SUCCESS     = 
	new OperationStatus(_SUCCESS);
    public final static OperationStatus FAILURE     = 
	new OperationStatus(_FAILURE);
    public final static OperationStatus CANCELED    = 
	new OperationStatus(_CANCELED);

    private int _status; 

    /**
     * Private, so the four constants are the only instances.
     */
    private OperationStatus(int status){
	_status = status;
    }

    public boolean succeeded(){return _status==_SUCCESS;}
    public boolean canceled(){return _status==_CANCELED;}

    public boolean equals(Object obj){
	if(!(obj instanceof OperationStatus)) return false;
	OperationStatus os = (OperationStatus)obj;

	return os._status==_status;
    }

    public String toString(){
	switch(_status){
	case _RUNNING:  return "is running"; 
	case _SUCCESS:  return "succeeded"; 
	case _FAILURE:  return "failed"; 
	// Only CANCELED reaches this branch, because no other code can be constructed.
	default:        return "was canceled"; 	    
	}
    }
}
