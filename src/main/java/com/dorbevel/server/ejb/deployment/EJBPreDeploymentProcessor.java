/*
 * Builds the ejb-jar.xml, Oracle EJB and webservices.xml contents for a module before deployment.
 * process reads the standard and vendor descriptors from the module context, scans class bytecode
 * for annotations at compatibility level 3 or above, and lets EJBPackageConfig merge the results.
 * It then stores the merged descriptors as byte arrays, which the get*Stream methods return. The
 * class is also the config's metadata processor. Its resolve and parse callbacks answer
 * class-structure questions through classInfoMgr, which process fills during the annotation scan.
 */
package com.dorbevel.server.ejb.deployment;

import com.dorbevel.naming.ContextUtils;
import com.dorbevel.server.deployment.InjectedObjectConfigDescriptor;
import com.dorbevel.server.deployment.InjectedObjectContainer;
import com.dorbevel.server.deployment.J2EEContextAnnotationParser;
import com.dorbevel.server.deployment.PreDeploymentProcessor;
import com.dorbevel.server.ejb.AnnotationParser;
import com.dorbevel.server.ejb.BeanAnnotationListener;
import com.dorbevel.server.ejb.POJOEntityAnnotationListener;
import com.dorbevel.server.ejb.logging.EJBAnnotationMessages;
import com.dorbevel.util.CommonEJBUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.rmi.Remote;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.naming.Context;

import oracle.j2ee.util.TraceLogger;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptorContents;
import oracle.j2ee.ws.server.deployment.oc4j.WebServiceAnnotationListener;
import oracle.oc4j.deployment.ClassInfo;
import oracle.oc4j.deployment.ClassInfoImpl;
import oracle.oc4j.deployment.ClassInfoManager;
import oracle.oc4j.deployment.MethodInfo;
import oracle.oc4j.deployment.bytecode.ByteCodeClassInfoReader;

public class EJBPreDeploymentProcessor
  extends PreDeploymentProcessor
  implements EJBProcessorHelper
{
  /**
   * Used for FINEST trace messages when a looked-up class or home interface is not found.
   */
  private static Logger _logger = TraceLogger.getLogger(EJBPreDeploymentProcessor.class);
  /**
   * Serialized descriptors written at the end of process. They are null until process succeeds,
   * and webServicesXml stays null when the config has no web services module.
   */
  private byte[] ejbJarXml;
  private byte[] oracleEjbJarXml;
  private byte[] webServicesXml;
  /**
   * Passed to EJBPackageConfig. The constructor maps null to an empty string so this is never
   * null.
   */
  private String moduleName = "";
  /**
   * Set from the annotation parser in process and used as the cache by every class lookup below.
   */
  protected ClassInfoManager classInfoMgr;
  
  public EJBPreDeploymentProcessor() {}
  
  public EJBPreDeploymentProcessor(String moduleName)
  {
    this.moduleName = (moduleName == null ? "" : moduleName);
  }
  
  /**
   * Each call wraps the stored bytes in a new stream, so the descriptor can be read any number of
   * times. It returns null before process has produced it.
   */
  public InputStream getDeploymentDescriptorStream()
  {
    if (this.oracleEjbJarXml != null) {
      return new ByteArrayInputStream(this.oracleEjbJarXml);
    }
    return null;
  }
  
  public InputStream getStandardDescriptorStream()
  {
    if (this.ejbJarXml != null) {
      return new ByteArrayInputStream(this.ejbJarXml);
    }
    return null;
  }
  
  public InputStream getWebServicesStream()
  {
    if (this.webServicesXml != null) {
      return new ByteArrayInputStream(this.webServicesXml);
    }
    return null;
  }
  
  /**
   * Steps run in a fixed order: read descriptors, init from the standard descriptor, scan
   * annotations, parse the module, apply the vendor descriptor, fill defaults, then serialize.
   */
  protected void process(Context ejbCtx, Context[] dependentCtxs)
  {
    EJBPackageConfig config = new EJBPackageConfig(this.moduleName, new EJBContainerDescriptor("JSR88_Predeploy"));
    config.setContext(ejbCtx);
    config.setMetadataProcessor(this);
    byte[] standardDescriptor = null;
    try
    {
      // A missing ejb-jar.xml surfaces as InstantiationException. The module is then set to
      // compatibility 3 so the annotation scan below still runs.
      standardDescriptor = ContextUtils.readFromContext(ejbCtx, "META-INF/ejb-jar.xml", false).getBytes();
    }
    catch (InstantiationException noStandardDescriptor)
    {
      config.setCompatibility(3);
    }
    byte[] oracleDescriptor = null;
    try
    {
      // oracle-ejb-jar.xml is preferred and orion-ejb-jar.xml is the fallback. If neither exists,
      // oracleDescriptor stays null and the vendor init step is skipped.
      oracleDescriptor = ContextUtils.readFromContext(ejbCtx, "META-INF/oracle-ejb-jar.xml", false).getBytes();
    }
    catch (InstantiationException noOracleDescriptor)
    {
      try
      {
        oracleDescriptor = ContextUtils.readFromContext(ejbCtx, "META-INF/orion-ejb-jar.xml", false).getBytes();
      }
      catch (InstantiationException noOrionDescriptor) {}
    }
    PrintWriter out = null;
    try
    {
      // The last argument is false for the standard descriptor here and true for the vendor
      // descriptor further down.
      if (standardDescriptor != null) {
        config.init(standardDescriptor, 0, standardDescriptor.length, false);
      }
      // The level may have been set by the catch above or by config.init reading the standard
      // descriptor.
      if (config.getCompatibility() >= 3)
      {
        AnnotationParser annotationParser = new AnnotationParser();
        POJOEntityAnnotationListener entityAnnotationListener = new POJOEntityAnnotationListener();
        annotationParser.addAnnotationListener(entityAnnotationListener);
        // Bean annotations are read only when the config does not report isEjbJarFull. The entity
        // and web service listeners are always registered.
        if (!config.isEjbJarFull()) {
          annotationParser.addAnnotationListener(new BeanAnnotationListener(config));
        }
        annotationParser.addAnnotationListener(new WebServiceAnnotationListener(config.getContext(), config));
        
        // Dependent contexts come first and the module's own context goes last. With two dependent
        // contexts, allCtxs has length 3 and ejbCtx sits at index 2.
        Context[] allCtxs = new Context[dependentCtxs.length + 1];
        System.arraycopy(dependentCtxs, 0, allCtxs, 0, dependentCtxs.length);
        allCtxs[(allCtxs.length - 1)] = ejbCtx;
        
        annotationParser.parseAnnotationsUsingBytecode(getArchiveClassLoader(), allCtxs);
        
        // Keeps the scanned class metadata so later callbacks can find classes without loading
        // them again.
        this.classInfoMgr = annotationParser.getClassInfoManager();
      }
      config.parseEJBModule();
      if (oracleDescriptor != null) {
        config.init(oracleDescriptor, 0, oracleDescriptor.length, true);
      }
      config.initDefaultMetadata();
    }
    catch (Exception e)
    {
      // Any failure before serialization aborts process, and the descriptor fields keep their
      // previous values.
      throw new RuntimeException(e);
    }
    try
    {
      // One buffer serves both descriptors. flush moves the writer's pending text into bao before
      // toByteArray, and reset clears it before the second write.
      ByteArrayOutputStream bao = new ByteArrayOutputStream();
      out = new PrintWriter(bao);
      
      config.writeConfig(out);
      out.flush();
      this.ejbJarXml = bao.toByteArray();
      
      bao.reset();
      config.writeOrionConfig(out);
      out.flush();
      this.oracleEjbJarXml = bao.toByteArray();
      
      WebServicesDescriptorContents ws = config.getWebserviceDescriptorModule();
      if (ws != null) {
        this.webServicesXml = ws.getStandardDescriptorContents().getBytes();
      }
    }
    catch (IOException ioEx)
    {
      throw new RuntimeException(ioEx);
    }
    finally
    {
      // Closing the PrintWriter also closes the byte buffer, whatever happened above.
      if (out != null) {
        out.close();
      }
    }
  }
  
  /**
   * Returns true when the named interface is assignable to java.rmi.Remote. It returns false, with
   * only a trace message, when the class cannot be found.
   */
  public boolean isCompatibleRemoteInterface(String intfName)
  {
    ClassInfo remoteCls = ClassInfoImpl.getOrCreate(Remote.class, this.classInfoMgr);
    ClassInfo intfCls = getClassInfoFromCacheOrClassLoader(intfName, this.classInfoMgr);
    if (intfCls == null)
    {
      _logger.log(Level.FINEST, "Interface " + intfName + "is not found in the module");
      
      return false;
    }
    return remoteCls.isAssignableFrom(intfCls);
  }
  
  /**
   * Fails with InstantiationException when the bean class is not in the cache or on the class
   * loader. Otherwise it applies the class's annotations to desc.
   */
  public void parseAnnotatedClass(String ejbClassName, BeanDescriptor desc)
    throws InstantiationException
  {
    ClassInfo cls = getClassInfoFromCacheOrClassLoader(ejbClassName, this.classInfoMgr);
    if (cls == null) {
      throw new InstantiationException("Class " + ejbClassName + " is not found in the module");
    }
    BeanDescriptorAnnotationParser.parseAnnotations(null, desc, cls);
  }
  
  /**
   * Looks up the injected type like the other callbacks and builds its injection descriptor from
   * the class metadata.
   */
  public InjectedObjectConfigDescriptor parseInjectedObjectClass(String injectObjectType, J2EEContextAnnotationParser utilParser, InjectedObjectContainer container)
    throws InstantiationException
  {
    ClassInfo cls = getClassInfoFromCacheOrClassLoader(injectObjectType, this.classInfoMgr);
    if (cls == null) {
      throw new InstantiationException("Class " + injectObjectType + " is not found in the module");
    }
    return J2EEContextAnnotationParser.buildInjectedObjectConfigDescriptor(cls, utilParser, container);
  }
  
  /**
   * Same lookup pattern as above, producing an interceptor descriptor instead.
   */
  public InterceptorDescriptor parseInterceptorClass(String interceptorClassName, J2EEContextAnnotationParser utilParser, InjectedObjectContainer container)
    throws InstantiationException
  {
    ClassInfo cls = getClassInfoFromCacheOrClassLoader(interceptorClassName, this.classInfoMgr);
    if (cls == null) {
      throw new InstantiationException("Class " + interceptorClassName + " is not found in the module");
    }
    return BeanDescriptorAnnotationParser.buildInterceptorClassDescriptor(cls, utilParser, container);
  }
  
  /**
   * Runs only at compatibility 3 or above. If the bean class implements exactly one business
   * interface, that interface becomes a local interface unless it is already declared as local or
   * remote. For example, a bean implementing only Foo gets Foo as local, while a bean implementing
   * Foo and Bar gets nothing.
   */
  public void resolveDefaultLocalInterface(ExposableBeanDescriptor descriptor)
    throws InstantiationException
  {
    if (descriptor.getEJBPackageConfig().getCompatibility() >= 3)
    {
      ClassInfo ejbClass = getClassInfoFromCacheOrClassLoader(descriptor.getEJBClassName(), this.classInfoMgr);
      if (ejbClass == null) {
        throw new InstantiationException("EJB class " + descriptor.getEJBClassName() + " is not found in the module");
      }
      Collection interfaces = CommonEJBUtils.getImplementedBusinessInterfaces(ejbClass, true);
      if (interfaces.size() == 1)
      {
        ClassInfo intfClass = (ClassInfo)interfaces.iterator().next();
        if ((!descriptor.getAllLocalInterfaceNames().contains(intfClass.getName())) && (!descriptor.getAllRemoteInterfaceNames().contains(intfClass.getName()))) {
          descriptor.addLocalInterfaceName(intfClass.getName());
        }
        // Logged whenever a single interface is found, even if it was already declared.
        EJBAnnotationMessages.finerLocalInterface(intfClass.getName());
      }
    }
  }
  
  /**
   * Uses the return type of the home's first create method. If that type extends EJBLocalObject it
   * is the component interface: it is recorded as the local interface and moved from the
   * business-interface list into the full list. Otherwise it is added as a business interface and
   * the component interface name is cleared. A missing home class only logs and returns.
   */
  public void resolveLocalComponentInterfaceFromLocalHome(ExposableBeanDescriptor descriptor)
    throws InstantiationException
  {
    ClassInfo localHomeClass = getClassInfoFromCacheOrClassLoader(descriptor.getLocalHomeName(), this.classInfoMgr);
    if (localHomeClass == null)
    {
      _logger.log(Level.FINEST, "Local home  " + descriptor.getLocalHomeName() + "is not found in the module");
      
      return;
    }
    MethodInfo method = getEJBCreateMethod(localHomeClass);
    if (method != null)
    {
      ClassInfo localInf = method.getReturnType();
      ClassInfo ejbLocalObjectCls = ClassInfoImpl.getOrCreate(EJBLocalObject.class, this.classInfoMgr);
      if (ejbLocalObjectCls.isAssignableFrom(localInf))
      {
        descriptor.setLocalInterfaceName(localInf.getName());
        descriptor.getLocalInterfaceNames().remove(localInf.getName());
        descriptor.getAllLocalInterfaceNames().add(localInf.getName());
      }
      else
      {
        descriptor.addLocalInterfaceName(localInf.getName());
        
        descriptor.setLocalInterfaceName(null);
      }
    }
  }
  
  /**
   * Remote counterpart of the method above, using EJBObject to decide whether the create method
   * returns a component interface or a business interface.
   */
  public void resolveRemoteComponentInterfaceFromRemoteHome(ExposableBeanDescriptor descriptor)
    throws InstantiationException
  {
    ClassInfo remoteHomeClass = getClassInfoFromCacheOrClassLoader(descriptor.getRemoteHomeName(), this.classInfoMgr);
    if (remoteHomeClass == null)
    {
      _logger.log(Level.FINEST, "Remote home  " + descriptor.getRemoteHomeName() + "is not found in the module");
      
      return;
    }
    MethodInfo method = getEJBCreateMethod(remoteHomeClass);
    if (method != null)
    {
      ClassInfo remoteInf = method.getReturnType();
      ClassInfo ejbObjectCls = ClassInfoImpl.getOrCreate(EJBObject.class, this.classInfoMgr);
      if (ejbObjectCls.isAssignableFrom(remoteInf))
      {
        descriptor.setRemoteInterfaceName(remoteInf.getName());
        descriptor.getRemoteInterfaceNames().remove(remoteInf.getName());
        descriptor.getAllRemoteInterfaceNames().add(remoteInf.getName());
      }
      else
      {
        descriptor.addRemoteInterfaceName(remoteInf.getName());
        
        descriptor.setRemoteInterfaceName(null);
      }
    }
  }
  
  /**
   * Returns the first visible method whose name starts with "create", in the order
   * getVisibleMethods yields them, or null if there is none. The cast requires the ClassInfoImpl
   * implementation.
   */
  private MethodInfo getEJBCreateMethod(ClassInfo cls)
  {
    ClassInfoImpl clsImpl = (ClassInfoImpl)cls;
    for (MethodInfo mth : clsImpl.getVisibleMethods()) {
      if (mth.getName().startsWith("create")) {
        return mth;
      }
    }
    return null;
  }
  
  /**
   * Checks the manager's cache first. On a miss it loads the class through this class's own class
   * loader and reads its .class resource into the manager. For a.b.Foo the resource path is
   * /a/b/Foo.class. Any exception during that fallback leaves the result null.
   */
  private ClassInfo getClassInfoFromCacheOrClassLoader(String clsName, ClassInfoManager clsInfoMgr)
  {
    Object cls = clsInfoMgr.getClassInfo(clsName);
    if (cls == null) {
      try
      {
        Class loadedCls = getClass().getClassLoader().loadClass(clsName);
        URL u = loadedCls.getResource("/" + loadedCls.getName().replace('.', '/') + ".class");
        ByteCodeClassInfoReader reader = new ByteCodeClassInfoReader(clsInfoMgr);
        cls = reader.read(u.openStream());
      }
      catch (Exception e) {}
    }
    return (ClassInfo)cls;
  }
}
