/*
 * Describes one step of a long-running operation as either a state change or an error, fixed by
 * which constructor is used; only the restart flag can change afterwards. Receivers check
 * getEventType first, then read either the states or the error.
 */
package oracle.oc4j.admin.jmx.shared.deploy;

import java.io.Serializable;

import javax.management.ObjectName;

/**
 * The user data of the notifications sent by the deployer, uploader and
 * managed objects about an operation in progress. Event type 1 reports an
 * error (getError); event type 2 a state change, newState 100 meaning the
 * operation has completed.
 */
public class NotificationUserData
  implements Serializable
{
  static final long serialVersionUID = -6185533209848003712L;

  public static final int EVENT_ERROR = 1;
  public static final int EVENT_STATE_CHANGE = 2;
  public static final int STATE_COMPLETED = 100;

  /**
   * Set by the constructors alone: EVENT_STATE_CHANGE from the three-argument form, EVENT_ERROR
   * from the Throwable form.
   */
  private int eventType_;
  /**
   * Both states stay 0 in error events; a state change built with (target, 3, 100) reports old
   * state 3 and new state STATE_COMPLETED.
   */
  private int oldState_;
  private int newState_;
  private ObjectName targetObject_ = null;
  /**
   * Stays null in state-change events.
   */
  private Throwable error_ = null;
  /**
   * False unless setDefaultApplicationRestartNeeded is called.
   */
  private boolean defaultApplicationRestartNeeded_ = false;

  /**
   * A state change of the operation on targetObject.
   */
  public NotificationUserData(ObjectName targetObject, int oldState, int newState)
  {
    eventType_ = EVENT_STATE_CHANGE;
    targetObject_ = targetObject;
    oldState_ = oldState;
    newState_ = newState;
  }

  /**
   * An error of the operation on targetObject.
   */
  public NotificationUserData(ObjectName targetObject, Throwable error)
  {
    eventType_ = EVENT_ERROR;
    targetObject_ = targetObject;
    error_ = error;
  }

  public int getEventType()
  {
    return eventType_;
  }

  public int getOldState()
  {
    return oldState_;
  }

  public int getNewState()
  {
    return newState_;
  }

  public ObjectName getTargetObject()
  {
    return targetObject_;
  }

  public Throwable getError()
  {
    return error_;
  }

  public boolean isDefaultApplicationRestartNeeded()
  {
    return defaultApplicationRestartNeeded_;
  }

  public void setDefaultApplicationRestartNeeded(boolean needed)
  {
    defaultApplicationRestartNeeded_ = needed;
  }

  public String toString()
  {
    // The error part appears only when one is set, e.g. "NotificationUserData[type=2, target=...,
    // state=3->100]".
    return "NotificationUserData[type=" + eventType_ + ", target=" + targetObject_ +
           ", state=" + oldState_ + "->" + newState_ +
           (error_ != null ? ", error=" + error_ : "") + "]";
  }
}
