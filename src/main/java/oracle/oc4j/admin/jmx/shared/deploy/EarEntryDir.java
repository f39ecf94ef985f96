package oracle.oc4j.admin.jmx.shared.deploy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Implementation of the EAR Entry interface for directory based EARs.
 */
public class EarEntryDir extends EarEntry
{
  /**
   * Root of the exploded module; descriptors are looked up relative to it.
   */
  private File entryDir;   

  /**
   * @param jarDir refers to an directory entry in an EAR directory
   */
  public EarEntryDir(String entryName, File jarDir)
  {
    super(entryName);
    entryDir = jarDir;
  }

  /**
   * @return true if a J2EE 1.4 client module is detected, else false
   */
  protected boolean isClientModule()throws IOException 
  {
    // if the J2EE 1.4 application client deployment descriptor exists then this entry
    // is definitely a Client module
    if (new File(entryDir,CAR_STD_XML_ENTRY).exists())
    {
      return true;
    }
    
    // also check if there's a main class in the Manifest file
    File manifestFile = new File(entryDir,"META-INF/MANIFEST.MF");
    if(manifestFile.exists())
    {
      // The stream is opened before the try, so the finally only closes a stream that was really
      // opened.
      InputStream is = new FileInputStream(manifestFile); 
      try
      {
      // look for Main-Class attribute in Manifest
       if(new Manifest(is).getMainAttributes().containsKey(Attributes.Name.MAIN_CLASS))
       {
         return true;
       }
      }
      finally
      {
        is.close();
      }
    }  
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isEJBModule() throws IOException
  {
    // Spec requires that J2EE 1.4 EJB modules must be associated with a deployment descriptor
    // unless the EJBs are annotated then there usually isn't a deployment descriptor
    if(new File(entryDir,EJB_STD_XML_ENTRY).exists())
    {
      return true;
    }

    // if this EJB entry directory is not associated with an EJB deployment 
    // descriptor, detect any annotated EJBs below the entry directory
    return checkForAnnotatedEJB(entryDir);
  }
  
  /**
   * Depth-first scan that stops at the first annotated class found.
   */
  private boolean checkForAnnotatedEJB(File dir) throws IOException
  {
    // A new discoverer is made at each directory level and reused for the class files at that
    // level.
    AnnotatedEJBDiscoverer ejbDiscoverer = new AnnotatedEJBDiscoverer();
    
    // scan each entry of the directory recursively for annotated EJB classes
    for (File jarDirEntry:dir.listFiles())
    {
      // recurse into subdirectories
      if(jarDirEntry.isDirectory())
      {
        if(checkForAnnotatedEJB(jarDirEntry))
        {
          return true;
        }
      }
      else
      {
        // look for class file in directory
        if(jarDirEntry.getName().endsWith(".class"))
        {
          // Each class file stream is closed before the next file is opened.
          InputStream is = new FileInputStream(jarDirEntry);
          try
          {
            if(ejbDiscoverer.isAnnotatedEJB(is))
            {
              return true;  
            }
          }
          finally
          {
            is.close();
          }        
        }        
      }
    }
    return false;
  }  
}
