package oracle.oc4j.admin.jmx.shared.deploy;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import oracle.oc4j.admin.management.shared.SharedModuleType;

/**
 * Utility class to discover modules packaged within an EAR file or exploded file based EAR structure.
 * EJB modules are detected either by their XML based deployment descriptor or by annotated EJB classes.
 * Module archives nested directly below the EAR's "lib" directory are not treated as modules.
 */
public class EarModuleDiscoverer
{
  /**
   * Auto detects modules in the EAR file and creates a final representation of its standard application.xml
   * deployment descriptor contents in a string format.
   * @param earFile the earFile to find modules in
   * @return a string representation of the application.xml file
   */
  public static String createEarStdXml(File earFile) throws IOException
  {
    // The generator collects module elements; getEarStdXml adds the closing tag.
    EarStdXmlGenerator listener = new EarStdXmlGenerator();
    autoDiscoverModules(earFile, listener);
    return listener.getEarStdXml();
  }
  
  /**
   * Finds all J2EE modules in the given EAR file.
   * 
   * @param earFile to analyze
   * @param listener listener to be called when a j2ee module is found
   * @throws IOException if an error reading or extracting the EAR module is encountered
   */
  public static void autoDiscoverModules(File earFile,EarModuleDiscoveryListener listener) throws IOException
  {
    if (earFile.isDirectory())
    {
      // Offset past the root path and its separator, e.g. "/apps/shop" (10 chars) gives 11, so
      // "/apps/shop/web.war" becomes "web.war".
      autoDiscoverExplodedEarModules(earFile.getAbsolutePath().length()+1, earFile,listener);
    }
    else
    {
      autoDiscoverArchivedEarModules(earFile,listener);
    }
  }

  /**
   * Parses the contents of the given EAR file and determines if any of its entries are legit EAR module
   * members.
   * @param earFile
   * @throws IOException
   */
  private static void autoDiscoverArchivedEarModules(File earFile, EarModuleDiscoveryListener listener) throws IOException
  {
    JarFile ear = new JarFile(earFile);
    try
    {
      // Every archive entry is tested, nested ones included; listener calls follow jar entry
      // order.
      Enumeration entries = ear.entries();
      while (entries.hasMoreElements())
      {
        JarEntry entry = (JarEntry) entries.nextElement();
        EarEntry earEntry = new EarEntryFile(entry.getName(), ear, entry);
        SharedModuleType moduleType = earEntry.getJ2eeModuleType();
        if (moduleType != null)
        {
          listener.moduleFound(moduleType,earEntry.getEntryName());
        }
      }
    }
    finally
    {
      if (ear != null)
      {
        ear.close();
      }
    }
  }

  /**
   * Recursively traverses an exploded EAR directory below the given root directory and identifies
   * potential EAR module member.
   * @param earDir directory that represents and exploded EAR directory structure
   * @throws IOException 
   */
  private static void autoDiscoverExplodedEarModules(int rootDirNameEnd, File earDir,EarModuleDiscoveryListener listener) 
    throws IOException
  {
    // Only directories not recognised as modules are searched further, so nothing inside an
    // exploded module is reported.
    for (File entry:earDir.listFiles())
    {
      // The name keeps the platform separator; the lib-directory test turns backslashes into
      // slashes.
      String entryName = entry.getAbsolutePath().substring(rootDirNameEnd);
      EarEntry earEntry = null;
      // is it an exploded J2EE module?
      if(entry.isDirectory())
      {
        earEntry = new EarEntryDir(entryName, entry); 
      }
      else
      {
        earEntry = new EarEntryFile(entryName, entry); 
      }
      SharedModuleType moduleType = earEntry.getJ2eeModuleType();
      if(moduleType != null)
       {
         listener.moduleFound(moduleType, earEntry.getEntryName());
       }
       else
       {
         if(entry.isDirectory())
         {
           autoDiscoverExplodedEarModules(rootDirNameEnd,entry,listener);
         }
       }
    }
  }
  
  /**
   * Builds application.xml text from the modules reported, in the order they are reported.
   */
  static class EarStdXmlGenerator implements EarModuleDiscoveryListener
  {
    /**
     * The header declares the version 5 application schema.
     */
    private StringBuffer earStdXml= new StringBuffer("<?xml version=\"1.0\"?>")
      .append("<application xmlns=\"http://java.sun.com/xml/ns/javaee\"\n")
      .append("             xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n")
      .append("             xsi:schemaLocation=\"http://java.sun.com/xml/ns/javaee http://java.sun.com/xml/ns/javaee/application_5.xsd\"\n")
      .append(" version=\"5\">");
    
    public void moduleFound(SharedModuleType moduleType,String modulePath)
    {
       earStdXml.append("\t<module>\n");
       if (moduleType == SharedModuleType.WAR)
       {
         earStdXml.append("\t\t<web>\n")
           .append("\t\t\t<web-uri>").append(modulePath).append("</web-uri>\n")
           // Generate context root by deleting the .war extension from the module path
           .append("\t\t\t<context-root>")
                      .append(modulePath.substring(0,modulePath.lastIndexOf(SharedModuleType.WAR.getModuleExtention())))
                      .append("</context-root>\n")
          .append("\t\t</web>\n");
        }
        else
        {
          String moduleTag = null;
          if (moduleType == SharedModuleType.EJB)
          {
            moduleTag = "ejb";
          }
          else
          if (moduleType == SharedModuleType.RAR)
          {
            moduleTag = "connector";
          }
          else
          if (moduleType == SharedModuleType.CAR)
          {
            // Client modules are written as the "java" element.
            moduleTag = "java";
          }        
          earStdXml.append("\t\t<").append(moduleTag).append(">")
            .append(modulePath).append("</").append(moduleTag).append(">\n");
        }
        earStdXml.append("\t</module>\n");
    }
    public String getEarStdXml()
    {
      // Each call appends another closing tag, so call this only once.
      return earStdXml.append("</application>").toString();
    }
  }
}
