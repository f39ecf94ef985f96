package oracle.oc4j.admin.deploy.spi;

import javax.management.ObjectName;

import oracle.oc4j.admin.management.shared.InstalledLibrary;
import oracle.oc4j.admin.management.shared.SharedLibrary;

/**
 * This class represents a target server
 */
public class MASTargetImpl implements ProprietaryTarget {
   /*
    * This contains the JMX connection that is being used for the operation.
    */
   protected MBeanServerConnectionManagement mBeanServerConnectionManagement_ = null;

   /**
    * The MBean name of the target
    */
   private ObjectName targetName_ = null;
   
   /**
    * The canonical name of the target
    */
   private String canonicalPath_ = null;

   /**
    * The user visible name of the target
    */
   private String userVisibleName_ = null;

   /*
    * This contains the description text made visible to the user by the vendor-provided
    * Target implementation.
    */
   private String description_ = null;

   /**
    * Creates a target handle.
    *
    * The User Visible Name is null and may be filled in later.
    * @param mBeanServerConnectionManagement
    * @param targetName
    * @param canonicalPath
    */
   public MASTargetImpl(MBeanServerConnectionManagement mBeanServerConnectionManagement, ObjectName targetName, String canonicalPath) {
      targetName_ = targetName;
      canonicalPath_ = canonicalPath;
      userVisibleName_ = null;

      mBeanServerConnectionManagement_ = mBeanServerConnectionManagement;
   }

   /**
    * Called by code using this target object
    * @param canonicalPath
    */
   public void setCanonicalPath(String canonicalPath) {
      // equals and hashCode depend on the canonical path, so changing it while this target is held
      // in a hash-based collection makes it unreachable there.
      canonicalPath_ = canonicalPath;
   }

   /* (non-Javadoc)
    *
    * @see oracle.oc4j.admin.deploy.spi.ProprietaryTarget#getCanonicalPath()
    */
   public String getCanonicalPath() {
      return canonicalPath_;
   }

   /**
    * Called by code using this target object
    * @param userVisibleName
    */
   public void setUserVisibleName(String userVisibleName) {
      userVisibleName_ = userVisibleName;
   }

   /**
    * Returns the user visible name, or null if it has not been set
    */
   public String getUserVisibleName() {
      return userVisibleName_;
   }

   public String getName() {
      // Returns the canonical path, not the user visible name.
      return canonicalPath_;
   }

   public String getDescription() { return description_; }

   public void setDescription(String description) { description_ = description; }

   public String getDefaultApplication() {
      return null;
   }

   public ObjectName getObjectName() { return targetName_; }

   @Override
  public boolean equals(Object obj) {
      if (obj instanceof MASTargetImpl == false) {
         return false;
      }
      MASTargetImpl target = (MASTargetImpl)obj;
      // Equality uses only the canonical path; the ObjectName, user visible name and description
      // are ignored. canonicalPath_ must be non-null on this side for equals and hashCode.
      return (canonicalPath_.equals(target.canonicalPath_));
   }

   @Override
  public int hashCode() {
      return canonicalPath_.hashCode();
   }

   @Override
  public String toString() { return canonicalPath_; }

   public final long getStartTime() {
      return 0;
   }

   public final int getState() {
      return 0;
   }

   public final JVMInfo[] getJVMs() {
      return null;
   }

   public final JMSInfo[] getJMSResources() {
      return null;
   }

   public JDBCDriverInfo[] getJDBCDrivers() {
      return null;
   }

   public InstalledLibrary[] getInstalledLibraries() {
      return null;
   }

   public SharedLibrary[] getSharedLibraries() {
      return null;
   }

   public void removeSharedLibrary(String libraryName, String libraryVersion) {
   }

   public boolean instantiateSharedLibrary(String libraryName, String libraryVersion) {
      return false;
   }
}
