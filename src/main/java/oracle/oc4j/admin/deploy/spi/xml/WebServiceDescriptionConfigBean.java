/*
 * Holds the settings of one webservice-description element and reads them either from a DOM node
 * or from a standard DDBean. The constructor runs init, which turns attributes, child elements and
 * port-component children into fields and child beans. Each setter fires a property change before
 * it updates its state. writeXML writes the stored values back out as an element, leaving out any
 * that are unset. subTrees wraps the bean in one GUI tree whose root node can add or remove the
 * type mappings.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebServiceDescriptionConfigBean extends ConfigBeanNode {

  /**
   * Has no setter; it is filled only by init, from the name attribute or from the DDBean text.
   */
  String name_ = null;
  /**
   * Null means the setting is absent, and writeXML then leaves out its expose-wsdl element.
   */
  BooleanType exposeWsdl_ = null;
  /**
   * A separate BooleanType that mirrors the last value set, so the next change event can report
   * the prior value; it is null while the property is unset.
   */
  BooleanType oldExposeWsdl_ = null;
  BooleanType exposeTestpage_ = null;
  BooleanType oldExposeTestpage_ = null;
  BooleanType resolveRelativeImports_ = null;
  BooleanType oldResolveRelativeImports_ = null;
  BooleanType downloadExternalImports_ = null;
  BooleanType oldDownloadExternalImports_ = null;
  String wsdlPublishLocation_ = null;
  BooleanType strictJaxrpcValidation_ = null;
  BooleanType oldStrictJaxrpcValidation_ = null;
  /**
   * Null means there is no type-mappings element; addTypeMappings and removeTypeMappings switch
   * between the two states.
   */
  TypeMappingsType typeMappings_ = null;

  // ---------------------  Searchschema ----------------
  BooleanType searchSchema_ = null;
  BooleanType oldSearchSchema_ = null;
  // ------------------- Databinding mode -----------------------
  String databindingMode_ = null;

  /**
   * init reads getNode() and getDDBean(), so it must run after super has stored them.
   */
  public WebServiceDescriptionConfigBean(DDBean stdBean, ConfigBeanNode parent,
          Node node) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    super(stdBean, parent, node);
    init();
  }

  /**
   * Builds from a DOM node only, with no DDBean to fall back on.
   */
  public WebServiceDescriptionConfigBean(ConfigBeanNode parent, Node node) throws
          javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    this(null, parent, node);
  }

  public String getName() {
    return name_;
  }

  public String defaultName() {
    return "";
  }

  /**
   * Returns null when init found no name, because there is no setter and no default is applied.
   */
  public String key() {
    return getName();
  }

  /**
   * Also used by init as the key for looking up the name text in the DDBean.
   */
  public String beanKey() {
    return "webservice-description-name";
  }

  /**
   * The event fires first with the mirrored old value. The new value is then copied into the
   * mirror, which is created from the default on the first set. For example, setting false, then
   * true, fires (null, false) and then (false, true). Passing null fires the event and clears the
   * mirror.
   */
  public void setExposeWsdl(BooleanType exposeWsdl) throws
          ConfigurationException {
    exposeWsdl_ = exposeWsdl;
    firePropertyChange("exposeWsdl", oldExposeWsdl_, exposeWsdl_);
    if (exposeWsdl_ != null) {
      if (oldExposeWsdl_ == null) {
        // The default object only serves as a container here; its value is overwritten on the next
        // line.
        oldExposeWsdl_ = defaultExposeWsdl();
      }

      oldExposeWsdl_.setValue(exposeWsdl_.getValue());

    } else
      oldExposeWsdl_ = null;
  }

  public BooleanType getExposeWsdl() {
    return exposeWsdl_;
  }

  /**
   * Any failure while building the default is rethrown unchecked as ExtendedRuntimeException. The
   * default value is true.
   */
  public BooleanType defaultExposeWsdl() {
    try {
      return new BooleanType(this, "true");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * Uses the same old-value mirroring as setExposeWsdl.
   */
  public void setExposeTestpage(BooleanType exposeTestpage) throws
          ConfigurationException {
    exposeTestpage_ = exposeTestpage;
    firePropertyChange("exposeTestpage", oldExposeTestpage_, exposeTestpage_);
    if (exposeTestpage_ != null) {
      if (oldExposeTestpage_ == null) {
        oldExposeTestpage_ = defaultExposeTestpage();
      }

      oldExposeTestpage_.setValue(exposeTestpage_.getValue());

    } else
      oldExposeTestpage_ = null;
  }

  public BooleanType getExposeTestpage() {
    return exposeTestpage_;
  }

  public BooleanType defaultExposeTestpage() {
    try {
      return new BooleanType(this, "true");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * Uses the same old-value mirroring as setExposeWsdl, but its default is false.
   */
  public void setResolveRelativeImports(BooleanType resolveRelativeImports) throws
          ConfigurationException {
    resolveRelativeImports_ = resolveRelativeImports;
    firePropertyChange("resolveRelativeImports", oldResolveRelativeImports_,
                       resolveRelativeImports_);
    if (resolveRelativeImports_ != null) {
      if (oldResolveRelativeImports_ == null) {
        oldResolveRelativeImports_ = defaultResolveRelativeImports();
      }

      oldResolveRelativeImports_.setValue(resolveRelativeImports_.getValue());

    } else
      oldResolveRelativeImports_ = null;
  }

  public BooleanType getResolveRelativeImports() {
    return resolveRelativeImports_;
  }

  /**
   * Defaults to false, unlike the expose settings.
   */
  public BooleanType defaultResolveRelativeImports() {
    try {
      return new BooleanType(this, "false");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void setDownloadExternalImports(BooleanType downloadExternalImports) throws
          ConfigurationException {
    downloadExternalImports_ = downloadExternalImports;
    firePropertyChange("downloadExternalImports", oldDownloadExternalImports_,
                       downloadExternalImports_);
    if (downloadExternalImports_ != null) {
      if (oldDownloadExternalImports_ == null) {
        oldDownloadExternalImports_ = defaultDownloadExternalImports();
      }

      oldDownloadExternalImports_.setValue(downloadExternalImports_.getValue());

    } else
      oldDownloadExternalImports_ = null;
  }

  public BooleanType getDownloadExternalImports() {
    return downloadExternalImports_;
  }

  public BooleanType defaultDownloadExternalImports() {
    try {
      return new BooleanType(this, "false");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * The field's own previous reference serves as the old value, so no mirror is needed.
   */
  public void setWsdlPublishLocation(String wsdlPublishLocation) throws
          ConfigurationException {
    String oldValue = wsdlPublishLocation_;
    wsdlPublishLocation_ = wsdlPublishLocation;
    firePropertyChange("wsdlPublishLocation", oldValue, wsdlPublishLocation_);
  }

  public String getWsdlPublishLocation() {
    return wsdlPublishLocation_;
  }

  /**
   * writeXML skips an empty location, so the default is written the same as having no location.
   */
  public String defaultWsdlPublishLocation() {
    return "";
  }

  public void setStrictJaxrpcValidation(BooleanType strictJaxrpcValidation) throws
          ConfigurationException {
    strictJaxrpcValidation_ = strictJaxrpcValidation;
    firePropertyChange("strictJaxrpcValidation", oldStrictJaxrpcValidation_,
                       strictJaxrpcValidation_);
    if (strictJaxrpcValidation_ != null) {
      if (oldStrictJaxrpcValidation_ == null) {
        oldStrictJaxrpcValidation_ = defaultStrictJaxrpcValidation();
      }

      oldStrictJaxrpcValidation_.setValue(strictJaxrpcValidation_.getValue());

    } else
      oldStrictJaxrpcValidation_ = null;
  }

  public BooleanType getStrictJaxrpcValidation() {
    return strictJaxrpcValidation_;
  }

  public BooleanType defaultStrictJaxrpcValidation() {
    try {
      return new BooleanType(this, "true");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * Passing null clears the mappings, and the event still fires with the old reference.
   */
  public void setTypeMappings(TypeMappingsType typeMappings) throws
          ConfigurationException {
    TypeMappingsType oldValue = typeMappings_;
    typeMappings_ = typeMappings;
    firePropertyChange("typeMappings", oldValue, typeMappings_);
  }

  public TypeMappingsType getTypeMappings() {
    return typeMappings_;
  }

  public TypeMappingsType defaultTypeMappings() throws ConfigurationException {
    try {
      // The mappings are built with a null node, so there is no XML for them to read.
      return new TypeMappingsType(this, null);
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * Does nothing when mappings already exist, so repeated calls keep the existing mappings and
   * fire no event.
   */
  public void addTypeMappings() throws ConfigurationException {
    if (typeMappings_ != null)
      return;
    TypeMappingsType typeMappings = new TypeMappingsType(this, null);
    setTypeMappings(typeMappings);
  }

  /**
   * Does nothing when no mappings exist, so no event fires in that case.
   */
  public void removeTypeMappings() throws ConfigurationException {
    if (typeMappings_ == null)
      return;
    setTypeMappings((TypeMappingsType)null);
  }

  /**
   *  <p>
   *  The <code>setSearchSchema</code> method sets the searchSchema property.
   *
   */
  public void setSearchSchema(BooleanType searchSchema) throws
          ConfigurationException {
    // Uses the same old-value mirroring as setExposeWsdl, but this setting is written as an
    // attribute rather than a child element.
    searchSchema_ = searchSchema;
    firePropertyChange("searchSchema", oldSearchSchema_, searchSchema_);
    if (searchSchema_ != null) {
      if (oldSearchSchema_ == null) {
        oldSearchSchema_ = defaultSearchSchema();
      }

      oldSearchSchema_.setValue(searchSchema_.getValue());

    } else
      oldSearchSchema_ = null;
  }

  /**
   *  <p>
   *  The <code>getSearchSchema</code> method gets the searchSchema property.
   *
   */
  public BooleanType getSearchSchema() {
    return searchSchema_;
  }

  /**
   *  <p>
   *  The <code>defaultSearchSchema</code> method returns the default value of the searchSchema property.
   *
   */
  public BooleanType defaultSearchSchema() {
    try {
      return new BooleanType(this, "true");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   *  <p>
   *  The <code>setDatabindingMode</code> method sets the databindingMode property.
   *
   */
  public void setDatabindingMode(String databindingMode) throws
          ConfigurationException {
    // Previous value is taken from the field, the same way as in setWsdlPublishLocation.
    String oldValue = databindingMode_;
    databindingMode_ = databindingMode;
    firePropertyChange("databindingMode", oldValue, databindingMode_);
  }

  /**
   *  <p>
   *  The <code>getDatabindingMode</code> method gets the databindingMode property.
   *
   */
  public String getDatabindingMode() {
    return databindingMode_;
  }

  /**
   *  <p>
   *  The <code>defaultDatabindingMode</code> method returns the default value of the databindingMode property.
   *
   */
  public String defaultDatabindingMode() {
    // writeXML leaves out an empty mode, so this default produces no attribute.
    return "";
  }

  /**
   * Attribute writes must come between writeTagAttributeStart and writeTagAttributeEnd. Child
   * elements follow, indented one tab deeper.
   */
  public void writeXML(java.io.PrintWriter out, String indentation) throws
          ExtendedRuntimeException {
    XMLUtils.writeTagAttributeStart(out, indentation, "webservice-description");
    XMLUtils.writeAttribute(out, indentation, "name", name_);
    // These three settings are written as attributes, matching where init reads them.
    if (strictJaxrpcValidation_ != null)
      XMLUtils.writeAttribute(out, indentation, "strictJaxrpcValidation",
                     strictJaxrpcValidation_);
    if (searchSchema_ != null)
      XMLUtils.writeAttribute(out, indentation, "searchSchema", searchSchema_);
    if (databindingMode_ != null && databindingMode_.length() > 0)
      XMLUtils.writeAttribute(out, indentation, "databinding-mode", databindingMode_);
    XMLUtils.writeTagAttributeEnd(out, indentation, "webservice-description");
    if (exposeWsdl_ != null)
      XMLUtils.writeTag(out, indentation + "\t", "expose-wsdl", exposeWsdl_);
    if (exposeTestpage_ != null)
      XMLUtils.writeTag(out, indentation + "\t", "expose-testpage", exposeTestpage_);
    if (resolveRelativeImports_ != null)
      XMLUtils.writeTag(out, indentation + "\t", "resolve-relative-imports",
               resolveRelativeImports_);
    if (downloadExternalImports_ != null)
      XMLUtils.writeTag(out, indentation + "\t", "download-external-imports",
               downloadExternalImports_);
    if ((wsdlPublishLocation_ != null) && (wsdlPublishLocation_.length() > 0))
      XMLUtils.writeTag(out, indentation + "\t", "wsdl-publish-location",
               wsdlPublishLocation_);
    if (typeMappings_ != null)
      typeMappings_.writeXML(out, indentation + "\t");
    // Writes the port-component beans that init recorded with recordXpathForBeans.
    writeAll(getChildBean("port-component"), out, indentation + "\t");
    XMLUtils.writeTagEnd(out, indentation, "webservice-description");
  }

  /**
   * The xpaths are registered before any reading, so later lookups such as
   * getChildBean("port-component") can find the recorded beans.
   */
  private void init() throws
          javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    setXpath("webservice-description");
    String[] xpaths = { "port-component" };
    setXpaths(xpaths);
    String[] configXpaths = { "port-component" };
    setConfigXpaths(configXpaths);
    // Still recorded at the end when no node exists, which leaves the port-component list empty.
    java.util.Vector portComponents = new java.util.Vector();

    if (getNode() != null) {
      String val = null;
      Node node = getNode();
      val = XMLUtils.getAttribute(node, "name");
      // A whitespace-only attribute, such as name="  ", leaves the field null.
      if (val != null && !val.trim().equals("")) {
        name_ = val;
      }
      val = XMLUtils.getAttribute(node, "strictJaxrpcValidation");
      if (val != null && !val.trim().equals("")) {
        // Attributes are stored straight into the fields without firing events, so the old-value
        // mirror stays null. A later setter call then reports a null old value.
        strictJaxrpcValidation_ = defaultStrictJaxrpcValidation();
        strictJaxrpcValidation_.setValue(val);
      }
      val = XMLUtils.getAttribute(node, "searchSchema");
      if (val != null && !val.trim().equals("")) {
        searchSchema_ = defaultSearchSchema();
        searchSchema_.setValue(val);
      }
      val = XMLUtils.getAttribute(node, "databinding-mode");
      if (val != null && !val.trim().equals("")) {
        databindingMode_ = val;
      }
      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++) {
        // Reuses the node variable for each child element; the parent node is not needed again
        // after this point.
        node = nodes.item(i);
        String name = node.getNodeName();
        // Children with any other name, including text and comment nodes, are ignored.
        if (name.equals("expose-wsdl")) {
          // Child element values go through the setters, so they fire events and fill the mirrors.
          // Unlike attributes, they are not checked for blanks.
          val = XMLUtils.getValue(node);
          BooleanType exposeWsdl = defaultExposeWsdl();
          exposeWsdl.setValue(val);
          setExposeWsdl(exposeWsdl);
        } else if (name.equals("expose-testpage")) {
          val = XMLUtils.getValue(node);
          BooleanType exposeTestpage = defaultExposeTestpage();
          exposeTestpage.setValue(val);
          setExposeTestpage(exposeTestpage);
        } else if (name.equals("resolve-relative-imports")) {
          val = XMLUtils.getValue(node);
          BooleanType resolveRelativeImports = defaultResolveRelativeImports();
          resolveRelativeImports.setValue(val);
          setResolveRelativeImports(resolveRelativeImports);
        } else if (name.equals("download-external-imports")) {
          val = XMLUtils.getValue(node);
          BooleanType downloadExternalImports = defaultDownloadExternalImports();
          downloadExternalImports.setValue(val);
          setDownloadExternalImports(downloadExternalImports);
        } else if (name.equals("wsdl-publish-location")) {
          setWsdlPublishLocation(XMLUtils.getValue(node));
        } else if (name.equals("type-mappings")) {
          TypeMappingsType typeMappings = new TypeMappingsType(this, node);
          setTypeMappings(typeMappings);
        } else if (name.equals("port-component")) {
          // Each port-component element gets its own bean with this bean as its parent.
          PortComponentConfigBean portComponent = new
                  PortComponentConfigBean(this, node);
          portComponents.add(portComponent);
        }
      }
    } else if (getDDBean() != null) {
      // getText returns an array, and only its first entry is used. The name is the only value
      // taken from the DDBean.
      if (getDDBean().getText(beanKey()) != null) {
        name_ = getDDBean().getText(beanKey())[0];
      }
    }
    recordXpathForBeans("port-component", portComponents);
  }

  public ViewableJTree[] subTrees() {
    WebServiceDescriptionTreeNode treeNode = new
            WebServiceDescriptionTreeNode(this);
    // The node's tree path consists of the node alone, because it is the root of this tree.
    treeNode.setTreePath(new javax.swing.tree.TreePath(treeNode));
    ViewableJTree tree = new ConfigTree(treeNode);
    // The node is linked back to its tree so that later node inserts and removals can update the
    // view.
    treeNode.setTree(tree);
    return (new ViewableJTree[] { tree });
  }

}
