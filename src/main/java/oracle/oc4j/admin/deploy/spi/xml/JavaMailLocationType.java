/*
 * Supplies a string-typed configuration value whose allowed tags are the JavaMail session
 * locations reported by the deployment target's default application. The tags are refreshed from
 * the target each time getTags is called. writeXML produces no output for this type.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.JavaMailInfo;
import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;

public class JavaMailLocationType extends StringTypeBase {
   public JavaMailLocationType() {
      this(null);
   }
   
   public JavaMailLocationType(ConfigBeanNode parent) {
      super(parent);
   }

   /** 
    * Gets value tags.
    */
   public String[] getTags() {
      // When session info is available, the tags are rebuilt from the session locations on every
      // call. When it is not, for example because the manager is not connected, the previously set
      // tags are returned unchanged.
      JavaMailInfo[] javaMailInfo = getJavaMailInfo();
   
      if(javaMailInfo != null) {
         String[] tags = new String[javaMailInfo.length];
         for(int n=0;n<tags.length; n++) {
            tags[n] = new String(javaMailInfo[n].getLocation());
         }
         super.setTags(tags);
      }
   
      return super.getTags();
   }

   /**
    * Returns null whenever getDefaultProprietaryTargetModuleID finds no module, which is the case
    * when there is no root, no connection, or no default application.
    */
   private JavaMailInfo[] getJavaMailInfo() {
      ProprietaryTargetModuleID targetModuleID = 
        getDefaultProprietaryTargetModuleID();

      if(targetModuleID != null) {
        return targetModuleID.getJavaMailSessions();
      }
      return null;
   }
   
   /**
    * Writes nothing.
    */    
    public void writeXML(PrintWriter out, String indentation)
      throws ExtendedRuntimeException {
    }
}
