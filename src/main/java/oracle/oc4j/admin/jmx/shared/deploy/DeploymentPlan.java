/*
 * Holds an oracle-deploy-plan document in memory. The Node constructor reads the root attributes
 * and child elements into fields and lists, the setters and adders build or change a plan, and
 * writeXML prints the whole tree back out as XML. Nested parts such as platform-specific entries,
 * config files, application config and JPS options go to their own classes, each built from its
 * DOM node and written by its own writeXML. Platform-specific and config-file entries are kept in
 * lists in document order, with a separate reference to the oc4j entry of each kind.
 */
package oracle.oc4j.admin.jmx.shared.deploy;

import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DeploymentPlan implements XMLizable {

    private String applicationName_ = null;
    private String deployableObjectType_ = null;
    /**
     * Defaults to true, so a plan without a manage-version attribute manages versions.
     */
    private boolean manageVersion_ = true;
    /**
     * Starts as an empty string rather than null, so writeXML prints application-stripe="" when no
     * stripe is set.
     */
    private String applicationStripe_ = "";
    private ApplicationConfig applicationConfig_ = null;
    private JpsDeployOptions jpsDeployOptions_ = null;
    private ArrayList<PlatformSpecific> platformSpecifics_ = new ArrayList<PlatformSpecific>();
    /**
     * Refers to the same object as one element of platformSpecifics_: the last parsed entry whose
     * platform is oc4j. Only the Node constructor sets this field, so addPlatformSpecific leaves
     * it unchanged.
     */
    private PlatformSpecific oc4jPlatformSpecific_ = null;
    private ArrayList<ConfigFiles> configFiles_ = new ArrayList<ConfigFiles>();
    /**
     * Follows the same rule as oc4jPlatformSpecific_, but for config files.
     */
    private ConfigFiles oc4jConfigFiles_ = null;
    private J2eeModules j2eeModules_ = null;
    /**
     * Stays null until getExtraProperties first runs or setExtraProperties supplies a map.
     */
    private Map<String,String> extraProps = null;
    private boolean generated_ = false;

    public DeploymentPlan() {
    }

    /**
     * An attribute that is absent or only whitespace leaves its default in place. A non-blank
     * value is stored untrimmed.
     */
    public DeploymentPlan(Node node) {
        if (node == null) return;
        String val = null;
        
        val = XMLUtils.getNodeAttribute(node, Constants.APPLICATION_NAME);
        if (val != null && !val.trim().equals(""))
            setApplicationName(val);
        
        // An unknown type, such as "EJB" (a different case from "ejb"), makes
        // setDeployableObjectType throw IllegalArgumentException, and that exception escapes this
        // constructor.
        val = XMLUtils.getNodeAttribute(node, Constants.DEPLOYABLE_OBJECT_TYPE);
        if (val != null && !val.trim().equals(""))
            setDeployableObjectType(val);
        
        val = XMLUtils.getNodeAttribute(node, Constants.MANAGE_VERSION);
        if (val != null && !val.trim().equals(""))
            setManageVersion(Boolean.parseBoolean(val));
        
        val = XMLUtils.getNodeAttribute(node, Constants.APPLICATION_STRIPE);
        if (val != null && !val.trim().equals(""))
            setApplicationStripe(val);
        
        val = XMLUtils.getNodeAttribute(node, Constants.GENERATED);
        if (val != null && !val.trim().equals(""))
            setGenerated(Boolean.parseBoolean(val));
        
        // Only direct children are examined, and text, comments and unrecognized elements match no
        // branch and are skipped. A later application-config or jps-deploy-options child replaces
        // an earlier one.
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            node = nodes.item(i);
            String name = node.getNodeName();
    
            // Each platform-specific and config-file child is appended in document order. If there
            // are two oc4j entries, both stay in the list and the oc4j shortcut ends on the
            // second.
            if (name.equals(Constants.DESCRIPTORS)) {
              NodeList descNodes = node.getChildNodes();
              for (int dn = 0; dn < descNodes.getLength(); dn++) {
                  node = descNodes.item(dn);
                  name = node.getNodeName();
            
                  if (name.equals(Constants.PLATFORM_SPECIFIC)) {
                      PlatformSpecific platformSpecific = new PlatformSpecific(node);
                      addPlatformSpecific(platformSpecific);
                      if (Constants.OC4J.equals(platformSpecific.getPlatform()))
                          oc4jPlatformSpecific_ = platformSpecific;
                  }
                  else 
                  if (name.equals(Constants.CONFIG_FILE)) {
                      ConfigFiles configFiles = new ConfigFiles(node);
                      addConfigFiles(configFiles);
                      if (Constants.OC4J.equals(configFiles.getPlatform()))
                          oc4jConfigFiles_ = configFiles;
                  } 
            }  
           }
          else 
            if (name.equals(Constants.APPLICATION_CONFIG)) {
                ApplicationConfig applicationConfig = new ApplicationConfig(node);
                setApplicationConfig(applicationConfig);
            }
            else 
                if (name.equals(Constants.JPS_DEPLOY_OPTIONS)) {
                    JpsDeployOptions jpsDeployOptions = new JpsDeployOptions(node);
                    setJpsDeployOptions(jpsDeployOptions);
                }
                else
                    if (name.equals(Constants.PROPERTIES)) {
                        NodeList propertyNodes = node.getChildNodes();
                        for (int propcount = 0; propcount < propertyNodes.getLength(); propcount++) {
                            Node propNode = propertyNodes.item(propcount);
                            // Keys are trimmed but values are not. A property without a name is
                            // dropped, and a repeated name keeps the value of its last occurrence.
                            if (propNode.getNodeName().equals(Constants.PROPERTY)) {
                                String key = XMLUtils.getNodeAttribute(propNode, Constants.NAME);
                                String value = XMLUtils.getNodeAttribute(propNode, Constants.VALUE);
                                if (key != null)
                                    getExtraProperties().put(key.trim(), value);
                            }
                                
                        }
                    }
    
          }
    }

    public void setApplicationName(String name) {
        applicationName_ = name;
    }

    public String getApplicationName() {
        return applicationName_;
    }

    /**
     * Runs a case-sensitive linear scan of Constants.MODULE_TYPES. "web" is stored, while "Web" or
     * null matches nothing and throws IllegalArgumentException, leaving the previous value
     * unchanged.
     */
    public void setDeployableObjectType(String deployableObjectType) throws IllegalArgumentException {
        for (int n = 0; n < Constants.MODULE_TYPES.length; n++) {
            if (Constants.MODULE_TYPES[n].equals(deployableObjectType)) {
                deployableObjectType_ = deployableObjectType;
                return;
            }
        }
        throw new IllegalArgumentException(deployableObjectType);
    }

    public String getDeployableObjectType() {
        return deployableObjectType_;
    }

    public void setManageVersion(boolean mode) {
        manageVersion_ = mode;
    }

    public boolean getManageVersion() {
        return manageVersion_;
    }

    public void setApplicationStripe(String stripe) {
        applicationStripe_ = stripe;
    }

    public String getApplicationStripe() {
        return applicationStripe_;
    }

    public void setApplicationConfig(ApplicationConfig config) {
        applicationConfig_ = config;
    }

    public ApplicationConfig getApplicationConfig() {
        return applicationConfig_;
    }

  public void setJpsDeployOptions(JpsDeployOptions jpsDeployOptions) {
      jpsDeployOptions_ = jpsDeployOptions;
  }

  public JpsDeployOptions getJpsDeployOptions() {
      return jpsDeployOptions_;
  }

  public void setJ2eeModules(J2eeModules modules){
        j2eeModules_ = modules;
    }

    public J2eeModules getJ2eeModules(){
        return j2eeModules_;
    }
 
 public void addPlatformSpecific(PlatformSpecific platformSpecific) {
        if (platformSpecific == null) return;
        platformSpecifics_.add(platformSpecific);
    }

    public ArrayList<PlatformSpecific> getPlatformSpecifics(){
        return platformSpecifics_;
    }

    public PlatformSpecific getOc4jPlatformSpecific(){
        return oc4jPlatformSpecific_;
    }

    /**
     * Returns the first entry, in insertion order, whose platform equals the argument. Returns
     * null when the argument is null or nothing matches.
     */
    public PlatformSpecific getPlatformSpecific(String platform){
        if (platformSpecifics_ == null || platform == null) return null;
        for (int n = 0; n < platformSpecifics_.size(); n++) {
            PlatformSpecific ps = platformSpecifics_.get(n);
            if (platform.equals(ps.getPlatform()))
                return ps;
        }
        return null;
    }
    
    /**
     * Both platform and version must be equal. A null version returns null rather than matching
     * entries that have no version.
     */
    public PlatformSpecific getPlatformSpecific(String platform, String version){
        if (platformSpecifics_ == null || platform == null || version == null) return null;
        for (int n = 0; n < platformSpecifics_.size(); n++) {
            PlatformSpecific ps = platformSpecifics_.get(n);
            if (platform.equals(ps.getPlatform()) && version.equals(ps.getVersion()))
                return ps;
        }
        return null;
    }

    public void addConfigFiles(ConfigFiles configFiles) {
        if (configFiles == null) return;
        configFiles_.add(configFiles);
    }

    public ArrayList<ConfigFiles> getConfigFiles(){
        return configFiles_;
    }

    public ConfigFiles getOc4jConfigFiles(){
        return oc4jConfigFiles_;
    }
    
    /**
     * Runs the same first-match search as getPlatformSpecific, but over the config-file list.
     */
    public ConfigFiles getConfigFiles(String platform){
        if (configFiles_ == null || platform == null) return null;
        for (int n = 0; n < configFiles_.size(); n++) {
            ConfigFiles ps = configFiles_.get(n);
            if (platform.equals(ps.getPlatform()))
                return ps;
        }
        return null;
    }
    
    public ConfigFiles getConfigFiles(String platform, String version){
        if (configFiles_ == null || platform == null || version == null) return null;
        for (int n = 0; n < configFiles_.size(); n++) {
            ConfigFiles ps = configFiles_.get(n);
            if (platform.equals(ps.getPlatform()) && version.equals(ps.getVersion()))
                return ps;
        }
        return null;
    }
    
  public boolean isGenerated() {
      return generated_;
  }

  /**
   * Returns the value just stored, because a Java assignment expression yields the assigned value.
   */
  public boolean setGenerated(boolean generated) {
      return generated_ = generated;
  }
  
  /**
   * Creates an empty HashMap on the first call, so callers can put entries without a null check;
   * the constructor relies on this to collect properties.
   */
  public Map<String,String> getExtraProperties() {
        if (extraProps == null)
            extraProps = new HashMap<String,String>();
        return extraProps; 
      }
      
   /**
    * The map is kept by reference, so later changes to it show up in the plan. Passing null
    * returns to the lazy state, and the next getExtraProperties call creates a fresh map.
    */
   public void setExtraProperties(Map<String,String> map){
            extraProps = map;
        }
        
    /**
     * Writes the prolog line without indentation, then the root with its attributes, then
     * application-config, jps-deploy-options, properties and descriptors in that fixed order.
     * Nested parts get one more tab, and descriptor entries get two.
     */
    @Override
    public void writeXML(PrintWriter out, String indentation) throws IOException {
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        out.print(indentation + "<" + Constants.ORACLE_DEPLOY_PLAN);
        out.print(" " + Constants.XMLNS_XSI + "=" + "\"" + Constants.XMLNS_XSI_VALUE + "\"");
        out.print(" " + Constants.XSI_NO_NAMESPACE_SCHEMA_LOCATION + "=" + "\"" + Constants.ORACLE_XSD_DEPLOY_PLAN_11_0 + "\"");
        out.print(" " + Constants.APPLICATION_NAME  + "=" + "\"" + applicationName_ + "\"");
        out.print(" " + Constants.MANAGE_VERSION  + "=" + "\"" + manageVersion_ + "\"");
        // The deployable-object-type attribute is left out when no type has been set; the other
        // root attributes are always written.
        if (deployableObjectType_ != null)
            out.print(" " + Constants.DEPLOYABLE_OBJECT_TYPE  + "=" + "\"" + deployableObjectType_ + "\"");
        out.print(" " + Constants.APPLICATION_STRIPE  + "=" + "\"" + applicationStripe_ + "\"");
        out.print(" " + Constants.GENERATED  + "=" + "\"" + generated_ + "\"");
        out.println(">");
        
        if (applicationConfig_ != null)
          applicationConfig_.writeXML(out, indentation + "\t");
        
        if (jpsDeployOptions_ != null)
          jpsDeployOptions_.writeXML(out, indentation + "\t");
        
        // An empty map, such as one created by getExtraProperties but never filled, writes no
        // properties element. Entries come out in HashMap iteration order, not the order in which
        // they were read.
        if (extraProps != null && extraProps.size() > 0) {
            out.println(indentation + "\t" + "<"  + Constants.PROPERTIES + ">");
            for (String key : extraProps.keySet()) {
                String val = extraProps.get(key);
                if (key != null)
                    out.println(indentation + "\t" + "<"  +Constants.PROPERTY +  " " 
                    + Constants.NAME  + "=\"" + escapeAttr(key) + "\"" + " " 
                    + Constants.VALUE + "=\"" + escapeAttr(val) + "\"" + "/>");
            }
            out.println(indentation + "\t" + "</"  + Constants.PROPERTIES + ">");
        }

        out.println(indentation + "\t" + "<"  + Constants.DESCRIPTORS + ">");

        if (j2eeModules_ != null)
          j2eeModules_.writeXML(out, indentation + "\t");
            
        // Entries are written in list order, so a parsed plan keeps its document order in the
        // output.
        for (int n = 0; n < platformSpecifics_.size(); n++){
            PlatformSpecific platformSpecific = platformSpecifics_.get(n);
            platformSpecific.writeXML(out, indentation + "\t\t");
        }

        for (int n = 0; n < configFiles_.size(); n++) {
            ConfigFiles configFiles = configFiles_.get(n);
            configFiles.writeXML(out, indentation + "\t\t");
        }
        
        out.println(indentation + "\t" + "</" + Constants.DESCRIPTORS + ">");
        out.println(indentation + "</" + Constants.ORACLE_DEPLOY_PLAN +">");

    }

    /**
     * Replaces & first so the ampersands of entities added afterwards are not escaped again:
     * a<b&"c" becomes a&lt;b&amp;&quot;c&quot;, whereas handling & last would turn &lt; into
     * &amp;lt;. Apostrophes are left as they are, and they are allowed inside the double-quoted
     * attributes written here.
     */
    private static String escapeAttr(String s) {
        if (s == null) return null;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }


}
