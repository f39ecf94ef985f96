/*
 * Supplies the list of allowed values for a string-valued config field, filled with the locations
 * of the JMS topics known to the current proprietary target. getTags asks getJmsInfo for the
 * target's JMS resources filtered down to topics. It copies each location into a tag array, stores
 * that array through the inherited setTags and returns the inherited tags. writeXML writes
 * nothing.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.JMSInfo;
import oracle.oc4j.admin.deploy.spi.ProprietaryTarget;

public class JmsTopicLocationType extends StringTypeBase {

  public JmsTopicLocationType() {
    this(null);
  }
  
  public JmsTopicLocationType(ConfigBeanNode parent) {
    super(parent);
  }

  //----------------------------------------------------------------------
  // XML VERIFIABLE INTERFACE
  //----------------------------------------------------------------------
  public void writeXML(PrintWriter out, String indentation)
  throws ExtendedRuntimeException {
    // null implementation since we do not want to write out the dom
  }

  /**
   * With no target or no resource list, the tag array is not replaced, so whatever tags the base
   * already holds are returned. One topic at location L gives the one-element array [L].
   */
  public String[] getTags() {
    JMSInfo[] jmsInfo = getJmsInfo();
    if (jmsInfo != null) {
      String[] tags = new String[jmsInfo.length];
      for (int i = 0; i < tags.length; i++) {
        tags[i] = new String(jmsInfo[i].getLocation());
      }
      super.setTags(tags);
    }
    return super.getTags();
  }

  private JMSInfo[] getJmsInfo() {
    ProprietaryTarget target = getProprietaryTarget();
    if (target != null) {
      JMSInfo[] info = target.getJMSResources();
      if (info == null) {
        return null;
      }
      int topicCnt = 0;
      for (int i = 0; i < info.length; i++) {
        if (info[i].isTopic()) {
          ++topicCnt;
        }
      }
      // If every resource is a topic, the target's own array is returned without copying.
      // Otherwise, for example 3 resources of which 2 are topics, a new array of length 2 is
      // filled in the original order.
      if (topicCnt == info.length) {
        return info;
      }
      JMSInfo[] newInfo = new JMSInfo[topicCnt];
      for (int i = 0, newIndex = 0; i < info.length; i++) {
        if (info[i].isTopic()) {
          newInfo[newIndex++] = info[i];
        }
      }
      return newInfo;
    }
    return null;
  }

}
