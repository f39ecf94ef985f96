/*
 * Rewrites a web module's web.xml so that it includes the environment references declared by
 * annotations on its servlet, filter and listener classes. process reads WEB-INF/web.xml and, when
 * annotations apply to it, loads each component class and collects the references into one shared
 * container. It then writes them into the web-app root and keeps the result as bytes.
 * getStandardDescriptorStream serves those bytes, so it must be called after process.
 * getClassContexts supplies the class sources: WEB-INF/classes and each jar directly inside
 * WEB-INF/lib.
 */
package com.dorbevel.server.http.deployment;

import com.dorbevel.naming.ArchiveContext;
import com.dorbevel.naming.ContextUtils;
import com.dorbevel.server.deployment.DescriptorUtils;
import com.dorbevel.server.deployment.InjectedObjectContainer;
import com.dorbevel.server.deployment.J2EEContextAnnotationParser;
import com.dorbevel.server.deployment.PreDeploymentProcessor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.oc4j.deployment.ClassInfo;
import oracle.oc4j.deployment.ClassInfoManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Pre-deployment pass of a web module: for a version 2.5 web.xml that is not metadata-complete,
 * the environment annotations of its servlets, filters and listeners are merged into web.xml.
 * Classes come from WEB-INF/classes and WEB-INF/lib.
 */
public class WARPreDeploymentProcessor extends PreDeploymentProcessor
{
  /**
   * Child order of the web-app element; writeEnvironment receives it when placing the merged
   * reference elements.
   */
  private static final String[] WEB_APP_ORDER = {
    "description", "display-name", "icon", "distributable", "context-param", "filter",
    "filter-mapping", "listener", "servlet", "servlet-mapping", "session-config",
    "mime-mapping", "welcome-file-list", "error-page", "jsp-config", "security-constraint",
    "login-config", "security-role", "env-entry", "ejb-ref", "ejb-local-ref", "service-ref",
    "resource-ref", "resource-env-ref", "message-destination-ref", "persistence-context-ref",
    "persistence-unit-ref", "post-construct", "pre-destroy", "message-destination",
    "locale-encoding-mapping-list" };

  /**
   * Null before process runs or when the module has no web.xml. Holds the unchanged file when
   * annotations do not apply, and the rewritten file otherwise.
   */
  private byte[] webXml;

  public InputStream getStandardDescriptorStream()
  {
    // A fresh stream on every call, so the descriptor can be read more than once.
    return webXml == null ? null : new ByteArrayInputStream(webXml);
  }

  protected Context[] getClassContexts(Context warCtx)
  {
    List<Context> ctxs = new ArrayList<Context>();
    // A module without WEB-INF/classes contributes no context from it.
    Context classes = ContextUtils.lookupContext(warCtx, "WEB-INF/classes");
    if (classes != null)
      ctxs.add(classes);
    Context lib = ContextUtils.lookupContext(warCtx, "WEB-INF/lib");
    try
    {
      if (lib != null)
        for (String jar : ContextUtils.listEntries(lib))
          if (jar.endsWith(".jar") && jar.indexOf('/') < 0)
            ctxs.add(ArchiveContext.fromArchive(new ByteArrayInputStream(ContextUtils.readBytes(lib, jar))));
    }
    catch (NamingException e)
    {
      // Naming and I/O failures become unchecked, since the method declares no exceptions.
      throw new RuntimeException(e);
    }
    catch (IOException e)
    {
      throw new RuntimeException(e);
    }
    return ctxs.toArray(new Context[ctxs.size()]);
  }

  protected void process(Context warCtx, Context[] dependentCtxs)
  {
    webXml = ContextUtils.readBytes(warCtx, "WEB-INF/web.xml");
    // With no web.xml there is nothing to merge, and getStandardDescriptorStream returns null.
    if (webXml == null)
      return;
    try
    {
      Document doc = DescriptorUtils.parse(webXml);
      Element root = doc.getDocumentElement();
      // When annotations do not apply, webXml keeps the original bytes.
      if (!DescriptorUtils.annotationsApply(root, 2.5))
        return;
      ClassInfoManager classes = new ClassInfoManager(getArchiveClassLoader());
      J2EEContextAnnotationParser parser = new J2EEContextAnnotationParser();
      // One container gathers the references of every servlet, filter and listener, and it is
      // written to the root once at the end.
      InjectedObjectContainer env = new InjectedObjectContainer();
      String[][] components = { { "servlet", "servlet-class" }, { "filter", "filter-class" },
                                { "listener", "listener-class" } };
      for (String[] component : components)
      {
        for (Element el : DescriptorUtils.children(root, component[0]))
        {
          String name = DescriptorUtils.childText(el, component[1]);
          // An element without a class name, or one for which loadClassInfo returns null, is
          // skipped.
          ClassInfo cls = name == null ? null : classes.loadClassInfo(name);
          if (cls != null)
            J2EEContextAnnotationParser.buildInjectedObjectConfigDescriptor(cls, parser, env);
        }
      }
      env.writeEnvironment(root, WEB_APP_ORDER);
      // webXml holds the merged document only after a successful write. An I/O failure propagates
      // as RuntimeException and leaves the raw bytes in place.
      webXml = DescriptorUtils.toBytes(doc);
    }
    catch (IOException e)
    {
      throw new RuntimeException(e);
    }
  }
}
