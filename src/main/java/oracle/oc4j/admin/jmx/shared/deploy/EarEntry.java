package oracle.oc4j.admin.jmx.shared.deploy;

import java.io.IOException;

import oracle.oc4j.admin.management.shared.SharedModuleType;

/**
 * This class represents an entry in an OC4J application archive (EAR file) or exploded
 * EAR directory that may be a J2EE module.
 */
public abstract class EarEntry
{
  /**
   * Path relative to the EAR root; module type is decided mainly by its suffix.
   */
  private String entryName;

  /**
   * Standard location of the J2EE 1.4 EJB module deployment descriptor inside in an EAR file
   */
  protected static final String EJB_STD_XML_ENTRY = "META-INF/ejb-jar.xml";

  /**
   * Standard location of the J2EE 1.4 application client module deployment descriptor  inside in an EAR file
   */
  protected static final String CAR_STD_XML_ENTRY = "META-INF/application-client.xml";

  /**
   * The name of the lib directory 
   */
  protected static final String DEFAULT_LIBRARY_DIRECTORY_NAME = "lib"; 

  /**
   * @param entryName the name of the entry in an EAR file
   */
  public EarEntry(String entryName)
  {
    this.entryName = entryName;
  }

  /**
   * Determines which J2EE module type this EAR entry represents.
   * 
   * @return a SharedModuleType object representing the J2EE deployment type or null if the archive 
   * does not contain a J2EE module. Note that if an EAR file sub module doesn't have a proper deployment descriptor 
   * or archive extension, it will not be discovered.
   * @throws IOException if the EAR modules could not be extracted
   */
  public SharedModuleType getJ2eeModuleType() throws IOException
  {
    // all WAR files are always associated with a context root and are not considered 
    // "special" hence they are automatically considered a web module
    if(getEntryName().endsWith(SharedModuleType.WAR.getModuleExtention()))
    {
      // WAR and RAR are decided by extension alone, with no look inside.
      return SharedModuleType.WAR;
    }
    // all RAR files are contain resource archives and are not considered "special" 
    // hence they are automatically considered a resource module
    else
    if(getEntryName().endsWith(SharedModuleType.RAR.getModuleExtention()))
    {
      return SharedModuleType.RAR;
    }
    // is either an EJB or Client application module... neither is consider a legit EAR 
    // module if nested under the standard J2EE library directory
    else
    if (getEntryName().endsWith(SharedModuleType.EJB.getModuleExtention()) && !entryInLibraryDirectory())
    {
      // Check if it is a client J2EE module - spec requires that client modules must be associated with
      // a client deployment descriptor or a main class in the Manifest
      if (isClientModule())
      {
        // The client check runs before the EJB check, so an archive with both an
        // application-client descriptor and an ejb-jar.xml counts as CAR.
        return SharedModuleType.CAR;
      }
      else
      // Check if it is a EJB J2EE module - either by deployment descriptor or annotated EJB classes
      if(isEJBModule())
      {
        return SharedModuleType.EJB;
      }      
    }
    // Entries with other extensions, or module jars directly under lib, are not modules.
    return null;
  }
  
  /**
   * "lib/util.jar" has its last slash at index 3 and so is excluded; "lib/x/util.jar" and
   * "libs/a.jar" are not. Backslashes are turned into slashes before the index is taken.
   */
  private boolean entryInLibraryDirectory()
  {
    /**
    * a module archive is not consider an independent module if nested directly under the
    * lib directory of the application root directory
    */
    return entryName.startsWith(
            DEFAULT_LIBRARY_DIRECTORY_NAME) && entryName.replace('\\', '/').lastIndexOf("/") == 3;
  }
  
  /**
   * 
   * @return the name of the EAR entry 
   */
  public String getEntryName()
  {
    return entryName;
  }
  /**
   * @return true if the EAR entry is associated with a J2EE EJB module, else false if the is not
   * associated with a EJB module.
   */
  protected abstract boolean isEJBModule() throws IOException;
  /**
   * @return true if the EAR entry is associated with a J2EE application client module, else false if 
   * the module is not associated with a client module
   */
  protected abstract boolean isClientModule() throws IOException;
    
}
