/*
 * Holds the changing state, action and message of one deployment command, plus a flag for whether
 * the default application needs a restart. A new status starts as RUNNING with action EXECUTE. The
 * message and a read flag work together: once the state is FAILED, an unread message is kept until
 * getMessage is called. isCompleted, isFailed and isRunning compare StateType values and need a
 * non-null state.
 */
package oracle.oc4j.admin.deploy.spi.status;

import javax.enterprise.deploy.shared.ActionType;
import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.shared.StateType;
import javax.enterprise.deploy.spi.status.DeploymentStatus;

public class DeploymentStatusImpl implements DeploymentStatus{

	private StateType   stateType_;
	private CommandType commandType_;
	private ActionType  actionType_;
	/**
	 * True when the current message has been read or none was set. setMessage clears it and
	 * getMessage sets it.
	 */
	private boolean     msgRead_;
	private String      message_;
    private boolean     isDefaultApplicationRestartNeeded_;

	//defaults
	public DeploymentStatusImpl(CommandType cmd) {
        this.stateType_   = null;
		this.commandType_ = null;
		this.actionType_  = null;
		// Starts as read, so the first setMessage is accepted even if the state is already FAILED.
		this.msgRead_     = true;
		this.message_     = null;
        this.isDefaultApplicationRestartNeeded_ = false;
		this.commandType_ = cmd;
		this.actionType_ = ActionType.EXECUTE;
		this.stateType_  = StateType.RUNNING;			
	}
    
	/**
	 * Copies every field except the read flag, which is reset to true. The copy therefore accepts
	 * a new message even if the original still holds an unread failure message.
	 */
	public DeploymentStatusImpl(DeploymentStatusImpl depstat) {
		this.msgRead_     = true;
		this.commandType_ = depstat.commandType_;
		this.actionType_  = depstat.actionType_;
		this.stateType_  =  depstat.stateType_;
		this.message_ = depstat.message_;
        this.isDefaultApplicationRestartNeeded_ = depstat.isDefaultApplicationRestartNeeded_;
	}
	
    public final StateType getState() {
        return this.stateType_;
    }
	
    public final void setState(StateType state) {
        this.stateType_ = state;
    }
	
    public final CommandType getCommand() {
        return this.commandType_;
    }
	
    public final ActionType getAction() {   
        return this.actionType_;
    }
	
    public final void setAction(ActionType action) {
        this.actionType_ = action;
    }
	
    public final String getMessage() {
        // Marking the message read here is what lets the next setMessage replace a failure
        // message.
        this.msgRead_ = true;
        return this.message_;
    }
	
    public final void setMessage(String message) {
        // A message is dropped only while the state is FAILED and the current one is unread. For
        // example, with state FAILED, setMessage("a") is stored, setMessage("b") is ignored,
        // getMessage() returns "a", and then setMessage("c") replaces it.
        if (this.isFailed() == false || 
            (this.isFailed() && this.msgRead_ == true)) {
            //until it is read we don't override a failed message
            this.message_ = message;
            this.msgRead_ = false;
        }
    }

    public final boolean isCompleted() {
        // Compares the int values of the states, so a state set to null throws
        // NullPointerException here and in the two checks below.
        return (StateType.COMPLETED.getValue() == this.stateType_.getValue());
    }
	
    public final boolean isFailed() {
        return (StateType.FAILED.getValue() == this.stateType_.getValue());
    }
	
    public final boolean isRunning() {
        return (StateType.RUNNING.getValue() == this.stateType_.getValue());
    }
    
    public final void setDefaultApplicationRestartNeeded(boolean restart) {
        this.isDefaultApplicationRestartNeeded_ = restart;
    }
    
    public final boolean isDefaultApplicationRestartNeeded() {
        return this.isDefaultApplicationRestartNeeded_;
    }

    public String toString() {
        StringBuffer msg = new StringBuffer();
        msg.append("Action: " + this.getAction() + "\n");
        msg.append("Command: " + this.getCommand() + "\n");
        msg.append("State: " + this.getState() + "\n");
        // This goes through getMessage, so printing the status marks the message read and lets a
        // later setMessage overwrite a failure message.
        msg.append("Message: " + this.getMessage() + "\n");
        msg.append("isCompleted: " + this.isCompleted() + "\n");
        msg.append("isFailed: " + this.isFailed() + "\n");
        msg.append("isRunning: " + this.isRunning() + "\n");
        return msg.toString();
    }
    
}
