/*
 * Copies a JMSInfo's location, resource name, description and topic flag at construction and
 * answers from those copies.
 */
package oracle.oc4j.admin.deploy.spi;

/**
 *  Class data holder for a JMSInfo
 */

public class ClusterJMSInfoImpl implements JMSInfo
{

    String location_ = null;
    String resourceName_ = null;
    String description_ = null;
    /**
     * Only the topic flag is stored, and isQueue returns its negation, so every copy is exactly
     * one of a queue or a topic.
     */
    boolean isTopic_;

    public ClusterJMSInfoImpl(JMSInfo info) {
        location_ = info.getLocation();
        resourceName_ = info.getResourceName();
        description_ = info.getDescription();
        isTopic_ = info.isTopic();
    }

    public final String getLocation() {
        return location_;
    }

    public final String getResourceName() {
        return resourceName_;
    }

    public final String getDescription() {
        return description_;
    }

    public final boolean isQueue() {
        return !isTopic_;
    }

    public final boolean isTopic() {
        return isTopic_;
    }

    /**
     * Produces four newline-terminated label and value lines, where a null field prints as "null".
     */
    public final String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append("Name       : " + getResourceName() + "\n");
        buf.append("Description: " + getDescription() + "\n");
        buf.append("Location   : " + getLocation() + "\n");
        buf.append("Type       : " + (isQueue() ? "Queue" : "Topic") + "\n");
    
        return buf.toString();
    }
}
