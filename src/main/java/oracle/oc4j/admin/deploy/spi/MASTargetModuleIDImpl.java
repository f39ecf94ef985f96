/*
 * Describes one module deployed on one MASTargetImpl target, holding the JMX connection, the
 * module name, an optional MBean ObjectName and a module type. The three constructors without a
 * type parameter chain into the four-argument one with SharedModuleType.EAR. The one taking a
 * string builds the target from its canonical path. Equality prefers ObjectNames when both sides
 * have one and otherwise compares target and module name. hashCode is built from the toString
 * text. Nearly all descriptor, security and runtime-info getters throw JMXRuntimeException("Not
 * implemented").
 */
package oracle.oc4j.admin.deploy.spi;

import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.Stats;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;
import oracle.oc4j.admin.management.shared.SharedLibraryImport;
import oracle.oc4j.admin.management.shared.SharedModuleType;

public class MASTargetModuleIDImpl implements ProprietaryTargetModuleID {

   private static Logger logger_ = TraceLogger.getLogger(MASTargetModuleIDImpl.class);

   /*
    * This contains the JMX connection that is being used for the operation.
    */
   protected MBeanServerConnectionManagement mBeanServerConnectionManagement_ = null;

   /*
    * The target that this target module is deployed to.
    */
   private MASTargetImpl target_ = null;
   /**
    * Returned by both getModuleID and getModuleName, and used in equals, toString and hashCode.
    */
   private String moduleName_ = null;
   /**
    * Only the five-argument constructor assigns this, so otherwise it stays null and equals falls
    * back to comparing target and module name.
    */
   private ObjectName objectName_;

   /**
    * Defaults to EAR when a constructor without a type parameter is used; setModuleType can
    * replace it afterwards.
    */
   private SharedModuleType moduleType_ = null;

   /**
    * @param mBeanServerConnectionManagement
    * @param target
    * @param moduleName
    * @param moduleType
    */
   public MASTargetModuleIDImpl(MBeanServerConnectionManagement mBeanServerConnectionManagement, MASTargetImpl target, String moduleName, SharedModuleType moduleType) {
      mBeanServerConnectionManagement_ = mBeanServerConnectionManagement;
      target_ = target;
      moduleName_ = moduleName;
      moduleType_ = moduleType;

      // The chained constructors pass through here and so log too; the five-argument constructor
      // does not log.
      if (logger_.isLoggable(Level.FINE) == true) {
         logger_.fine("Creating MASTargetModuleIDImpl for " + target + " and " + moduleName);
      }
   }

   /**
    * The only constructor that records an ObjectName.
    */
   public MASTargetModuleIDImpl(MBeanServerConnectionManagement mBeanServerConnectionManagement, MASTargetImpl target, ObjectName objectName, String moduleName, SharedModuleType moduleType) {
      mBeanServerConnectionManagement_ = mBeanServerConnectionManagement;
      target_ = target;
      objectName_ = objectName;
      moduleName_ = moduleName;
      moduleType_ = moduleType;
   }

   public MASTargetModuleIDImpl(MBeanServerConnectionManagement mBeanServerConnectionManagement, MASTargetImpl target, String moduleName) {
      this(mBeanServerConnectionManagement, target, moduleName, SharedModuleType.EAR);
   }

   // creates the target from its canonical path
   public MASTargetModuleIDImpl(MBeanServerConnectionManagement mBeanServerConnectionManagement, String target, String moduleName) {
      // The new target gets a null ObjectName, and MASTargetImpl compares targets only by
      // canonical path. MASInternalStateManager passes "all targets" here to label its final
      // summary event.
      this(mBeanServerConnectionManagement, new MASTargetImpl(mBeanServerConnectionManagement, null, target),
         moduleName, SharedModuleType.EAR);
   }

   public Target getTarget() {
      return (Target)target_;
   }

   public String getModuleID() {
      return moduleName_;
   }

   public String getWebURL() {
      String webUrl = null;
      return webUrl;
   }

   public void setModuleType(SharedModuleType type) {
      moduleType_ = type;
   }

   public SharedModuleType getModuleType() {
      return moduleType_;
   }

   @Override
  public String toString() {
      // hashCode hashes this text, so changing the format changes every hash value.
      return "target:  " + target_ + ", module:  " + moduleName_;
   }

   /**
    * This method returns null always.  
    * @see javax.enterprise.deploy.spi.TargetModuleID#getParentTargetModuleID()
    */
   public TargetModuleID getParentTargetModuleID() {
      // Modules are treated as top-level, with no parent.
      return null;
   }

   /**
    * This method returns an empty array always.
    * @see javax.enterprise.deploy.spi.TargetModuleID#getChildTargetModuleID()
    */
   public TargetModuleID[] getChildTargetModuleID() {
      // A fresh zero-length array is returned rather than null, so callers can iterate it without
      // a null check.
      return new TargetModuleID[0];
   }

   @Override
  public boolean equals(Object obj) {
      if (obj instanceof MASTargetModuleIDImpl == false) {
         return false;
      }
      MASTargetModuleIDImpl targetModuleID = (MASTargetModuleIDImpl)obj;
      // ObjectNames decide the comparison only when both sides have one; otherwise target and
      // module name are compared.
      if (targetModuleID.getObjectName() != null && objectName_ != null) {
         // When both sides have an ObjectName, the result rests on it alone. Two IDs for the same
         // target and module, but with different ObjectNames, compare unequal.
         return (targetModuleID.getObjectName().equals(objectName_));
      }
      // Target comparison goes through MASTargetImpl.equals, which matches canonical paths. So a
      // target rebuilt from its path string equals the original target.
      if (target_.equals(targetModuleID.target_) == true && moduleName_.equals(targetModuleID.moduleName_) == true) {
         return true;
      }
      return false;
   }

   /* (non-Javadoc)
    * @see java.lang.Object#hashCode()
    */
   @Override
  public int hashCode() {
      // Built from the target's canonical path and the module name, the same fields the fallback
      // branch of equals compares.
      return toString().hashCode();
   }

   public long getStartTime() {
      return 0;
   }

   /* (non-Javadoc)
    * @see oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID#getStandardDeploymentDescriptor()
    */
   public String getStandardDeploymentDescriptor() {
      // Callers asking this class for any deployment descriptor get a runtime exception instead of
      // text.
      throw new JMXRuntimeException("Not implemented");
   }

   public String getStandardWSDeploymentDescriptor() {
      throw new JMXRuntimeException("Not implemented");
   }

   public String getProprietaryDeploymentDescriptor() {
      throw new JMXRuntimeException("Not implemented");
   }

   public String getProprietaryWSDeploymentDescriptor() {
      throw new JMXRuntimeException("Not implemented");
   }

   public String getDataSourcesDescriptor() {
      throw new JMXRuntimeException("Not implemented");
   }

   public final DataSourceInfo[] getDataSources() {
      throw new JMXRuntimeException("Not implemented");
   }


   public String getJaznDataDescriptor() {
      throw new JMXRuntimeException("Not implemented");
   }

   public String[] getLDAPLoginModuleOptionNames() {
      throw new JMXRuntimeException("Not implemented");
   }

   public Map getLDAPLoginModuleDefaultOptions(String serverType) {
      throw new JMXRuntimeException("Not implemented");
   }

   public Vector getLoginModules() {
      throw new JMXRuntimeException("Not implemented");
   }

   public JavaMailInfo[] getJavaMailSessions() {
      throw new JMXRuntimeException("Not implemented");
   }

   public Set getUsers() {
      throw new JMXRuntimeException("Not implemented");
   }

   public Set getGroups() {
      throw new JMXRuntimeException("Not implemented");
   }

   public Stats getstats() {
      throw new JMXRuntimeException("Not implemented");
   }

   public ServletInfo[] getServlets() {
      throw new JMXRuntimeException("Not implemented");
   }

   public EJBInfo[] getEJBs() {
      throw new JMXRuntimeException("Not implemented");
   }

   public ObjectName getObjectName() {
      // May be null unless the five-argument constructor was used.
      return objectName_;
   }

   public SharedLibraryImport[] getSharedLibraryImports() {
      throw new JMXRuntimeException("Not implemented");
   }

   public String getParentApplicationName() {
      throw new JMXRuntimeException("Not implemented");
   }

   public String getWebSite() {
      throw new JMXRuntimeException("Not implemented");
   }

   public Map getWebSiteBindings() {
      throw new JMXRuntimeException("Not implemented");
   }

   public Map getWebBindings(String webSite) {
      throw new JMXRuntimeException("Not implemented");
   }

   public String getModuleName() {
      // Same value as getModuleID.
      return getModuleID();
   }
}
