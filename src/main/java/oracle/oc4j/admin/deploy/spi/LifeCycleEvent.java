/*
 * Pairs an action code, added or removed, with the TargetModuleID it applies to.
 */
package oracle.oc4j.admin.deploy.spi;

import javax.enterprise.deploy.spi.TargetModuleID;

public class LifeCycleEvent
{
    public static final int ENTITY_ADDED = 0;
    public static final int ENTITY_REMOVED = 1;

    private TargetModuleID entity_ = null;
    /**
     * -1 matches neither constant; the constructor always overwrites it.
     */
    private int action_ = -1;

    public LifeCycleEvent(int action, TargetModuleID target)
    {
        action_ = action;
        entity_ = target;
    }

    public int getAction()
    {
        return action_;
    }

    public TargetModuleID getTargetObject()
    {
        return entity_;
    }

    public String toString()
    {
        StringBuffer msg = new StringBuffer();
        // An action other than the two constants gets no label, so the text starts with " -
        // TargetModuleID: ".
        if(action_ == ENTITY_ADDED)
            msg.append("ENTITY_ADDED");
        if(action_ == ENTITY_REMOVED)
            msg.append("ENTITY_REMOVED");
        msg.append(" - TargetModuleID: ");
        msg.append(entity_.toString());
        return msg.toString();
    }
}
