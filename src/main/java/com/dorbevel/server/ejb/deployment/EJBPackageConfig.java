/*
 * Gathers one EJB module's descriptors and beans and writes them back out. Each step uses what the
 * one before left: init loads the descriptors, the annotation listener calls addAnnotatedBean,
 * parseEJBModule reads ejb-jar.xml beans and bean annotations, initDefaultMetadata fills defaults,
 * then writeConfig and writeOrionConfig serialize. Beans are keyed by ejb-name and interceptors by
 * class name, both in first-added order, and only modules with compatibility 3 or more get
 * annotations read and merged into ejb-jar.xml.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.server.deployment.DescriptorUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;

import oracle.j2ee.ws.server.deployment.WebServicesDescriptorContents;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The configuration of one EJB module: ejb-jar.xml, the vendor descriptor and the beans found by
 * annotation, merged into the descriptors written by writeConfig and writeOrionConfig.
 */
public class EJBPackageConfig
{
  private static final Logger logger = Logger.getLogger(EJBPackageConfig.class.getName());

  /**
   * Root child order passed to DescriptorUtils.insert; ASSEMBLY_ORDER does the same inside
   * assembly-descriptor.
   */
  private static final String[] EJB_JAR_ORDER = {
    "description", "display-name", "icon", "enterprise-beans", "interceptors", "relationships",
    "assembly-descriptor", "ejb-client-jar" };

  private static final String[] ASSEMBLY_ORDER = {
    "security-role", "method-permission", "container-transaction", "interceptor-binding",
    "message-destination", "exclude-list", "application-exception" };

  private final String moduleName;
  private final EJBContainerDescriptor container;
  private Context context;
  private EJBProcessorHelper metadataProcessor;
  /**
   * 0 until init reads ejb-jar.xml or setCompatibility is called; only values of 3 and up enable
   * the annotation steps.
   */
  private int compatibility;
  private boolean ejbJarFull;
  private Document ejbJar;
  private Document orionEjbJar;
  /**
   * Insertion order is kept, and is the order in which merge writes bean elements and interceptor
   * bindings.
   */
  private final Map<String, BeanDescriptor> beans = new LinkedHashMap<String, BeanDescriptor>();
  private final Map<String, InterceptorDescriptor> interceptors =
    new LinkedHashMap<String, InterceptorDescriptor>();
  private WebServicesDescriptorContents webServices;

  public EJBPackageConfig(String moduleName, EJBContainerDescriptor container)
  {
    this.moduleName = moduleName;
    this.container = container;
  }

  public String getModuleName()
  {
    return moduleName;
  }

  public EJBContainerDescriptor getContainerDescriptor()
  {
    return container;
  }

  public Context getContext()
  {
    return context;
  }

  public void setContext(Context context)
  {
    this.context = context;
  }

  public EJBProcessorHelper getMetadataProcessor()
  {
    return metadataProcessor;
  }

  public void setMetadataProcessor(EJBProcessorHelper metadataProcessor)
  {
    this.metadataProcessor = metadataProcessor;
  }

  /** @return the EJB major version the module is written for; 3 turns on annotations */
  public int getCompatibility()
  {
    return compatibility;
  }

  public void setCompatibility(int compatibility)
  {
    this.compatibility = compatibility;
  }

  /** @return true if ejb-jar.xml is metadata-complete, so bean annotations are not read */
  public boolean isEjbJarFull()
  {
    return ejbJarFull;
  }

  public Collection<BeanDescriptor> getBeans()
  {
    return beans.values();
  }

  public WebServicesDescriptorContents getWebserviceDescriptorModule()
  {
    return webServices;
  }

  public void setWebserviceDescriptorModule(WebServicesDescriptorContents webServices)
  {
    this.webServices = webServices;
  }

  /**
   * Loads a descriptor.
   *
   * @param vendor false for ejb-jar.xml, which also sets the compatibility level from its
   * version; true for the vendor descriptor
   */
  public void init(byte[] descriptor, int offset, int length, boolean vendor) throws IOException
  {
    // Only descriptor[offset, offset + length) is parsed.
    Document doc = DescriptorUtils.parse(Arrays.copyOfRange(descriptor, offset, offset + length));
    if (vendor)
    {
      orionEjbJar = doc;
      return;
    }
    ejbJar = doc;
    Element root = doc.getDocumentElement();
    // A DTD-based descriptor (EJB 1.1 or 2.0) has no version attribute.
    compatibility = 2;
    try
    {
      // Truncated to the major version: "3.0" gives 3, "2.1" gives 2; DOM returns "" for a missing
      // attribute, which parseDouble rejects, so the 2 set above stays.
      compatibility = (int) Double.parseDouble(root.getAttribute("version"));
    }
    catch (NumberFormatException e) {}
    // Only "true" after trimming counts; an absent attribute reads as "".
    ejbJarFull = "true".equals(root.getAttribute("metadata-complete").trim());
  }

  /** Adds a bean found by its annotation, unless one of that name is known. */
  public void addAnnotatedBean(String kind, String ejbName, String ejbClassName)
  {
    // The first bean of a name wins; if ejb-jar.xml declares the same name, parseEJBModule reads
    // that element into this descriptor and its kind stays the annotation's.
    if (!beans.containsKey(ejbName))
      beans.put(ejbName, BeanDescriptor.create(this, kind, ejbName, ejbClassName));
  }

  void addInterceptor(InterceptorDescriptor interceptor)
  {
    if (!interceptors.containsKey(interceptor.getClassName()))
      interceptors.put(interceptor.getClassName(), interceptor);
  }

  /**
   * Reads the beans of ejb-jar.xml, then for an EJB 3 module reads each bean class's annotations
   * and works out the interfaces left unsaid.
   */
  public void parseEJBModule()
  {
    // With no ejb-jar.xml an empty 3.0 document is made; compatibility is not touched, so it stays
    // as init or setCompatibility left it.
    if (ejbJar == null)
      ejbJar = DescriptorUtils.newDocument("ejb-jar", "3.0", "ejb-jar_3_0.xsd");
    Element enterpriseBeans = DescriptorUtils.child(ejbJar.getDocumentElement(), "enterprise-beans");
    if (enterpriseBeans != null)
    {
      for (Element el : DescriptorUtils.children(enterpriseBeans, null))
      {
        String name = DescriptorUtils.childText(el, "ejb-name");
        BeanDescriptor desc = beans.get(name);
        // Every child of enterprise-beans becomes a bean whose kind is its node name, unless a
        // bean of that ejb-name already exists.
        if (desc == null)
          beans.put(name, desc = BeanDescriptor.create(this, el.getNodeName(), name, null));
        desc.read(el);
      }
    }
    // Annotations are read only for EJB 3 or later, without metadata-complete, and with a helper
    // set.
    if (compatibility < 3 || ejbJarFull || metadataProcessor == null)
      return;
    for (BeanDescriptor desc : beans.values())
    {
      if (desc.getKind().equals("entity") || desc.getEJBClassName() == null)
        continue;
      try
      {
        metadataProcessor.parseAnnotatedClass(desc.getEJBClassName(), desc);
        if (desc instanceof ExposableBeanDescriptor)
        {
          ExposableBeanDescriptor exposable = (ExposableBeanDescriptor) desc;
          // Component interfaces are derived from a home only when the home is known and the
          // interface is not; a bean left with no local or remote business interface gets a
          // default local one.
          if (exposable.getLocalHomeName() != null && exposable.getLocalInterfaceName() == null)
            metadataProcessor.resolveLocalComponentInterfaceFromLocalHome(exposable);
          if (exposable.getRemoteHomeName() != null && exposable.getRemoteInterfaceName() == null)
            metadataProcessor.resolveRemoteComponentInterfaceFromRemoteHome(exposable);
          if (exposable.getLocalInterfaceNames().isEmpty() && exposable.getRemoteInterfaceNames().isEmpty())
            metadataProcessor.resolveDefaultLocalInterface(exposable);
        }
      }
      catch (InstantiationException e)
      {
        // The bean keeps whatever it had before the failure, and the other beans are still read.
        logger.log(Level.WARNING, "Annotations of bean " + desc.getEJBName() + " not read: " +
                   e.getMessage());
      }
    }
  }

  /**
   * Defaults for what neither descriptor nor annotations said: container-managed transactions for
   * EJB 3 beans, and a vendor deployment element for each bean.
   */
  public void initDefaultMetadata()
  {
    // Must run before writeConfig, since merge writes this default into each session and
    // message-driven element.
    if (compatibility >= 3)
      for (BeanDescriptor desc : beans.values())
        if (desc.getTransactionType() == null && !desc.getKind().equals("entity"))
          desc.setTransactionType("Container");
    // A vendor document is created when none was loaded, so writeOrionConfig has output after
    // this.
    if (orionEjbJar == null)
      orionEjbJar = DescriptorUtils.newDocument("orion-ejb-jar", null, null);
    Element root = orionEjbJar.getDocumentElement();
    Element enterpriseBeans = DescriptorUtils.child(root, "enterprise-beans");
    if (enterpriseBeans == null)
      enterpriseBeans = DescriptorUtils.insert(root, "enterprise-beans", null,
                                               new String[] { "enterprise-beans" });
    for (BeanDescriptor desc : beans.values())
    {
      // session-deployment, entity-deployment or message-driven-deployment, matched to the bean by
      // its name attribute; an existing one is left as it is.
      String element = desc.getKind() + "-deployment";
      boolean found = false;
      for (Element deployment : DescriptorUtils.children(enterpriseBeans, element))
        found |= desc.getEJBName().equals(deployment.getAttribute("name"));
      if (!found)
        DescriptorUtils.insert(enterpriseBeans, element, null, null).setAttribute("name", desc.getEJBName());
    }
  }

  /** Writes ejb-jar.xml: the standard descriptor with what annotations added. */
  public void writeConfig(PrintWriter out) throws IOException
  {
    // Before EJB 3 the document is written as parsed, without annotation-only beans or
    // interceptors.
    if (compatibility >= 3)
      merge();
    out.write(DescriptorUtils.toString(ejbJar));
  }

  /** Writes the vendor descriptor. */
  public void writeOrionConfig(PrintWriter out) throws IOException
  {
    // Nothing is written if no vendor descriptor was loaded and initDefaultMetadata never ran.
    if (orionEjbJar != null)
      out.write(DescriptorUtils.toString(orionEjbJar));
  }

  private void merge()
  {
    Element root = ejbJar.getDocumentElement();
    Element enterpriseBeans = DescriptorUtils.child(root, "enterprise-beans");
    // Created only when there are beans, so with none the loop below never touches the null.
    if (enterpriseBeans == null && !beans.isEmpty())
      enterpriseBeans = DescriptorUtils.insert(root, "enterprise-beans", null, EJB_JAR_ORDER);
    for (BeanDescriptor desc : beans.values())
    {
      Element el = desc.getElement();
      // A bean known only from annotations gets a new element named after its kind.
      if (el == null)
        el = DescriptorUtils.insert(enterpriseBeans, desc.getKind(), null, null);
      desc.writeTo(el);
    }
    // Without interceptors no interceptors, assembly-descriptor or binding elements are added; no
    // bean can hold interceptor names then, since a bean's addInterceptor always registers here
    // too.
    if (interceptors.isEmpty())
      return;
    Element list = DescriptorUtils.child(root, "interceptors");
    if (list == null)
      list = DescriptorUtils.insert(root, "interceptors", null, EJB_JAR_ORDER);
    for (InterceptorDescriptor interceptor : interceptors.values())
    {
      Element el = null;
      // If several declarations name the class, the last is used.
      for (Element declared : DescriptorUtils.children(list, "interceptor"))
        if (interceptor.getClassName().equals(DescriptorUtils.childText(declared, "interceptor-class")))
          el = declared;
      // A new interceptor element starts with its interceptor-class before writeTo adds the rest.
      if (el == null)
        DescriptorUtils.insert(el = DescriptorUtils.insert(list, "interceptor", null, null),
                               "interceptor-class", interceptor.getClassName(), null);
      interceptor.writeTo(el);
    }
    Element assembly = DescriptorUtils.child(root, "assembly-descriptor");
    if (assembly == null)
      assembly = DescriptorUtils.insert(root, "assembly-descriptor", null, EJB_JAR_ORDER);
    // A bean with any interceptor-binding by its ejb-name is left alone, whatever classes that
    // binding lists.
    Collection<String> bound = new ArrayList<String>();
    for (Element binding : DescriptorUtils.children(assembly, "interceptor-binding"))
      bound.add(DescriptorUtils.childText(binding, "ejb-name"));
    for (BeanDescriptor desc : beans.values())
    {
      if (desc.getInterceptorClassNames().isEmpty() || bound.contains(desc.getEJBName()))
        continue;
      // One binding per bean, listing its interceptor classes in the order they were added.
      Element binding = DescriptorUtils.insert(assembly, "interceptor-binding", null, ASSEMBLY_ORDER);
      DescriptorUtils.insert(binding, "ejb-name", desc.getEJBName(), null);
      for (String cls : desc.getInterceptorClassNames())
        DescriptorUtils.insert(binding, "interceptor-class", cls, null);
    }
  }
}
