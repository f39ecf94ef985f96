/*
 * Runs once per client archive: process reads application-client.xml and the manifest from the
 * archive context, and may rebuild the descriptor from the Main-Class annotations. It then stores
 * the result as bytes for getStandardDescriptorStream. An existing descriptor is merged only when
 * annotationsApply allows it (version 5 or later, not metadata-complete). The annotation scan goes
 * through J2EEContextAnnotationParser into an InjectedObjectContainer, which writes the missing
 * environment elements. Until process has run, the stream getter returns null.
 */
package com.dorbevel.server.deployment;

import com.dorbevel.naming.ContextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.naming.Context;

import oracle.oc4j.deployment.ClassInfo;
import oracle.oc4j.deployment.ClassInfoManager;

import org.w3c.dom.Document;

/**
 * Pre-deployment pass of an application client: the environment annotations of the manifest's
 * Main-Class are merged into application-client.xml. Without that descriptor a version 5 one is
 * made for a client with a Main-Class.
 */
public class ClientPreDeploymentProcessor extends PreDeploymentProcessor
{
  /**
   * Schema order of the children of application-client that insert uses to place new elements;
   * writeEnvironment leaves out any kind not listed here, e.g. ejb-local-ref or
   * persistence-context-ref.
   */
  private static final String[] CLIENT_ORDER = {
    "description", "display-name", "icon", "env-entry", "ejb-ref", "service-ref",
    "resource-ref", "resource-env-ref", "message-destination-ref", "persistence-unit-ref",
    "post-construct", "pre-destroy", "callback-handler", "message-destination" };

  /**
   * Descriptor bytes: the archive's own until process rewrites them, or null when the archive has
   * none and none was made.
   */
  private byte[] clientXml;

  public InputStream getStandardDescriptorStream()
  {
    // A new stream on each call, so the bytes can be read more than once.
    return clientXml == null ? null : new ByteArrayInputStream(clientXml);
  }

  protected void process(Context clientCtx, Context[] dependentCtxs)
  {
    try
    {
      clientXml = ContextUtils.readBytes(clientCtx, "META-INF/application-client.xml");
      Document doc = null;
      if (clientXml != null)
      {
        doc = DescriptorUtils.parse(clientXml);
        // Returning here leaves clientXml as the archive's unchanged bytes.
        if (!DescriptorUtils.annotationsApply(doc.getDocumentElement(), 5))
          return;
      }
      String mainClass = getMainClass(clientCtx);
      // With no Main-Class nothing is written, so a missing descriptor stays null.
      if (mainClass == null)
        return;
      if (doc == null)
        doc = DescriptorUtils.newDocument("application-client", "5", "application-client_5.xsd");
      ClassInfo cls = new ClassInfoManager(getArchiveClassLoader()).loadClassInfo(mainClass);
      // When the class info cannot be loaded the document is still serialized below, so a new
      // descriptor is kept with no environment entries.
      if (cls != null)
      {
        InjectedObjectContainer env = new InjectedObjectContainer();
        J2EEContextAnnotationParser.buildInjectedObjectConfigDescriptor(cls, null, env);
        env.writeEnvironment(doc.getDocumentElement(), CLIENT_ORDER);
      }
      clientXml = DescriptorUtils.toBytes(doc);
    }
    catch (IOException e)
    {
      // Wrapped unchecked because process declares no checked exceptions.
      throw new RuntimeException(e);
    }
  }

  private static String getMainClass(Context ctx) throws IOException
  {
    byte[] manifest = ContextUtils.readBytes(ctx, "META-INF/MANIFEST.MF");
    if (manifest == null)
      return null;
    String main = new Manifest(new ByteArrayInputStream(manifest)).getMainAttributes()
      .getValue(Attributes.Name.MAIN_CLASS);
    // Trimmed because manifest values can carry trailing spaces.
    return main == null ? null : main.trim();
  }
}
