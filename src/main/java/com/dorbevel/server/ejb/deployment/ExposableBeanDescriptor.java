/*
 * Holds the interfaces through which a session or entity bean is reached, read from and written
 * back to the bean's ejb-jar.xml element. Home and component interfaces are single names. Business
 * interfaces are insertion-ordered sets, and each of the two "all" sets also collects the matching
 * component interface, so one set gives every interface on one side. read fills these fields after
 * the superclass reads its own. writeTo merges them back using the element order from getOrder,
 * then hands over to the superclass.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.deployment.DescriptorUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * A session or entity bean, exposed through home and component interfaces (EJB 2) or business
 * interfaces (EJB 3). The "all" sets hold the component interface as well as the business ones.
 */
public class ExposableBeanDescriptor extends BeanDescriptor
{
  private String remoteHomeName;
  private String localHomeName;
  private String remoteInterfaceName;
  private String localInterfaceName;
  /**
   * A LinkedHashSet keeps declaration order and drops duplicates, so a business interface named
   * twice, once in XML and once from annotations, appears only once.
   */
  private final Set<String> localInterfaceNames = new LinkedHashSet<String>();
  private final Set<String> remoteInterfaceNames = new LinkedHashSet<String>();
  /**
   * Superset of localInterfaceNames: addLocalInterfaceName writes to both, and read adds the local
   * component interface here only. setLocalInterfaceName leaves this set alone.
   */
  private final Set<String> allLocalInterfaceNames = new LinkedHashSet<String>();
  private final Set<String> allRemoteInterfaceNames = new LinkedHashSet<String>();

  ExposableBeanDescriptor(EJBPackageConfig config, String kind, String ejbName, String ejbClassName)
  {
    super(config, kind, ejbName, ejbClassName);
  }

  public String getRemoteHomeName()
  {
    return remoteHomeName;
  }

  public void setRemoteHomeName(String remoteHomeName)
  {
    this.remoteHomeName = remoteHomeName;
  }

  public String getLocalHomeName()
  {
    return localHomeName;
  }

  public void setLocalHomeName(String localHomeName)
  {
    this.localHomeName = localHomeName;
  }

  /** @return the remote component interface (EJB 2 style), or null */
  public String getRemoteInterfaceName()
  {
    return remoteInterfaceName;
  }

  public void setRemoteInterfaceName(String name)
  {
    remoteInterfaceName = name;
  }

  /** @return the local component interface (EJB 2 style), or null */
  public String getLocalInterfaceName()
  {
    return localInterfaceName;
  }

  public void setLocalInterfaceName(String name)
  {
    localInterfaceName = name;
  }

  /** @return the local business interfaces */
  public Set<String> getLocalInterfaceNames()
  {
    return localInterfaceNames;
  }

  /** @return the remote business interfaces */
  public Set<String> getRemoteInterfaceNames()
  {
    return remoteInterfaceNames;
  }

  /**
   * Returns the live field rather than a copy, so the caller's changes show up in the descriptor.
   */
  public Set<String> getAllLocalInterfaceNames()
  {
    return allLocalInterfaceNames;
  }

  public Set<String> getAllRemoteInterfaceNames()
  {
    return allRemoteInterfaceNames;
  }

  /** Adds a local business interface. */
  public void addLocalInterfaceName(String name)
  {
    // Written to both sets so the business set and the "all" set stay in step.
    localInterfaceNames.add(name);
    allLocalInterfaceNames.add(name);
  }

  /** Adds a remote business interface. */
  public void addRemoteInterfaceName(String name)
  {
    remoteInterfaceNames.add(name);
    allRemoteInterfaceNames.add(name);
  }

  void read(Element el)
  {
    // The superclass reads its own children before the interface names are read.
    super.read(el);
    remoteHomeName = DescriptorUtils.childText(el, "home");
    localHomeName = DescriptorUtils.childText(el, "local-home");
    remoteInterfaceName = DescriptorUtils.childText(el, "remote");
    localInterfaceName = DescriptorUtils.childText(el, "local");
    // Only a component interface that is present joins the "all" set; the set never holds null.
    if (remoteInterfaceName != null)
      allRemoteInterfaceNames.add(remoteInterfaceName);
    if (localInterfaceName != null)
      allLocalInterfaceNames.add(localInterfaceName);
    for (Element business : DescriptorUtils.children(el, "business-local"))
      addLocalInterfaceName(business.getTextContent().trim());
    for (Element business : DescriptorUtils.children(el, "business-remote"))
      addRemoteInterfaceName(business.getTextContent().trim());
  }

  void writeTo(Element el)
  {
    // The same element order from getOrder is handed to every DescriptorUtils call below.
    String[] order = getOrder();
    DescriptorUtils.ensureChild(el, "home", remoteHomeName, order);
    DescriptorUtils.ensureChild(el, "remote", remoteInterfaceName, order);
    DescriptorUtils.ensureChild(el, "local-home", localHomeName, order);
    DescriptorUtils.ensureChild(el, "local", localInterfaceName, order);
    // Business interfaces are written only for session beans. For an entity bean the business sets
    // stay in memory but never reach the XML.
    if (getKind().equals("session"))
    {
      for (String name : localInterfaceNames)
        DescriptorUtils.ensureChildText(el, "business-local", name, order);
      for (String name : remoteInterfaceNames)
        DescriptorUtils.ensureChildText(el, "business-remote", name, order);
    }
    // The superclass writes its part after this class's children are in place.
    super.writeTo(el);
  }
}
