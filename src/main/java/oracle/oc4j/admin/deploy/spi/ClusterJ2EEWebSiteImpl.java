/*
 * Holds a copy of another J2EEWebSite's name, display name, descriptor and start time, read once
 * in the constructor, so later calls answer from these fields without going back to the source
 * object.
 */
package oracle.oc4j.admin.deploy.spi;

/**
 *  Class data holder for a J2EE WebSite
 */


public class ClusterJ2EEWebSiteImpl implements J2EEWebSite
{
  
    private String name_ = null;
    private String displayName_ = null;
    private String descriptor_ = null;
    private long startTime_;


    public ClusterJ2EEWebSiteImpl(J2EEWebSite info) {
        name_ = info.getName();
        displayName_ = info.getDisplayName();
        descriptor_ = info.getDescriptor();
        startTime_ = info.getStartTime();
    }

    public String getName() { return name_; }
    public String getDisplayName() { return displayName_; }
    public String getDescriptor() { return descriptor_; }
    public long getStartTime() { return startTime_; }

    public final String toString() {
        return "web-site: " + getName();
    }
}
