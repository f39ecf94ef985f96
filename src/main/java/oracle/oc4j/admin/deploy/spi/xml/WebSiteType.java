/*
 * Supplies the choice list for a web-site value. When the root bean has a connected deployment
 * manager and a target, getTags fetches that target's web sites, moves the default site to the
 * front, appends an empty choice, and stores both the list and its first entry as the default in
 * the base class. Otherwise getTags returns the previously stored tags unchanged.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.Target;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.DeplManager;
import oracle.oc4j.admin.deploy.spi.J2EEWebSite;
import oracle.oc4j.admin.deploy.spi.ProprietaryConnectedDeploymentManager;

/**
 * Holds the valid tags for the web-site element
 */
public class WebSiteType extends StringTypeBase {
  public WebSiteType() {
    this(null);
  }

  public WebSiteType(ConfigBeanNode parent) {
    super(parent);
  }

  /**
   * Retrieves the tags for WebSite.
   * @return Tags for WebSite
   */
  public String[] getTags() {
    if (this.determineRoot() != null) {
      DeplManager mgr = this.determineRoot().getDeploymentManager();

      if (mgr != null && mgr.isConnected()) {
        Target tgt = this.determineRoot().getTarget();
        if (tgt != null) {

          // The cast requires a connected manager to be a ProprietaryConnectedDeploymentManager,
          // which is the only type that can list web sites per target.
          ProprietaryConnectedDeploymentManager connMgr = (ProprietaryConnectedDeploymentManager)mgr;
          J2EEWebSite[] webSites = connMgr.getJ2EEWebSites(tgt);

          if (webSites != null) {
            // One extra slot holds the empty choice, so an empty site list yields a single empty
            // tag, and that tag also becomes the default.
            String[] tags = new String[webSites.length + 1];

            int defIndex = -1;
            for (int n = 0; n < webSites.length; n++) {
              tags[n] = new String(webSites[n].getName());
              // If several names contain default-web-site, the last one wins. With the names a,
              // default-web-site and b, the result is default-web-site, a, b, followed by the
              // empty tag.
              if (tags[n] != null && tags[n].indexOf("default-web-site") >= 0)
                defIndex = n;
            }

            // Move the default web site to the front
            if (defIndex > 0) {
              String tmp = tags[0];
              tags[0] = tags[defIndex];
              tags[defIndex] = tmp;
            }

            // Add an empty tag at the end.
            tags[webSites.length] = "";

            super.setTags(tags);
            super.setDefaultValue(tags[0]);
          }
        }
      }
    }
    return super.getTags();
  }

   public static void writeXML(PrintWriter out, String indentation, WebSiteType[] webSite) 
      throws ExtendedRuntimeException {
      if (webSite == null)
        return;

      for (int n = 0; n < webSite.length; n++)
        webSite[n].writeXML(out, indentation+"\t");
    }
}
