package oracle.oc4j.admin.jmx.shared.deploy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

/**
 * Implementation of the EAR Entry interface for archived module entries.
 */
public class EarEntryFile extends EarEntry
{
  /**
   * Only one source is set: a file for an exploded EAR, or the EAR plus entry for an archived one.
   * getInputStream picks by whether moduleEntry is set.
   */
  private File entryArchive;    
  private JarFile earFile; 
  private JarEntry moduleEntry;
  
  /**
   * @param jar refers to a module archive in an EAR directory
   */
  public EarEntryFile(String entryName, File jar)
  {
    super(entryName);
    this.entryArchive = jar;
  }

  /**
   * @param ear the EAR file containing the module entry
   * @param entry refers to a module entry in an EAR file
   */
  public EarEntryFile(String entryName, JarFile ear, JarEntry entry)
  {
    super(entryName);
    earFile = ear; 
    moduleEntry = entry;
  }

  protected boolean isClientModule() throws IOException 
  {
    InputStream is = getInputStream();
    // false turns off signature verification, which only type detection would not need.
    JarInputStream moduleIS = new JarInputStream(is,false);
    
    try
    {
      // try finding a Main-Class attribute in the manifest
      if(moduleIS.getManifest() != null && moduleIS.getManifest().getMainAttributes().containsKey(Attributes.Name.MAIN_CLASS))
      {
         return true;
      }
      else
      {
          // Loop through to see if it contains META-INF/application-client.xml.
          JarEntry entry;
          while ((entry = moduleIS.getNextJarEntry()) != null)
          {
              // client deployment descriptors are archived at this standard location
              if(entry.getName().equalsIgnoreCase(CAR_STD_XML_ENTRY))
              {
                // found a J2EE client module
                return true;
              }
              moduleIS.closeEntry(); // move to the next entry
          }
      }
    }
    finally
    {
      is.close();
      moduleIS.close();
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  protected boolean isEJBModule() throws IOException
  {    
    InputStream is = getInputStream();
    JarInputStream moduleIS = new JarInputStream(is,false);
    
    try
    {
      // Loop through to see if it contains META-INF/ejb-jar.xml or an annotated EJB class.
      JarEntry entry;
      AnnotatedEJBDiscoverer ejbDiscoverer = new AnnotatedEJBDiscoverer();
      // The scan stops at the first descriptor or annotated class, whichever comes first.
      while ((entry = moduleIS.getNextJarEntry()) != null)
      {
        // follow the J2EE 1.4 spec where ejb deployment descriptors must be archived at this standard location
        if(entry.getName().equalsIgnoreCase(EJB_STD_XML_ENTRY))
        {
          return true;
        }

        // The name test runs first, so the discoverer reads only class entries, from the current
        // position of moduleIS.
        if(entry.getName().endsWith(".class") && ejbDiscoverer.isAnnotatedEJB(moduleIS))
        {
          return true;
        }
      }
    }
    finally
    {
      is.close();
      moduleIS.close();
    }
    return false;
  }
  
  private InputStream getInputStream() throws IOException
  {
    if(moduleEntry != null)
    {
      return earFile.getInputStream(moduleEntry);
    }
    else
    {
      return new FileInputStream(entryArchive);
    }
  }
}
