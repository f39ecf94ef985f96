package oracle.oc4j.admin.management.shared;

import java.io.Serializable;

/**
 * Describes shared library bean
 */
public class SharedLibrary implements Serializable
{

  /**
   * Keep this value unchanged so that instances serialized earlier can still be read back.
   */
  static final long serialVersionUID = 6675775466256527345L;

  /** Library name */
  private String name_ = null;
  /** Library version */
  private String version_ = null;
  /** Name part of parent library identifier */
  private String parentName_ = null;
  /** Version part of parent library identifier */
  private String parentVersion_ = null;
  /** Code sources of the library */
  private CodeSource[] codeSources_ = null;
  /** Imports list */
  private ImportSharedLibrary[] imports_ = null;
  /** Flag indicating that library can be modified */
  private boolean modifiable_ = true;
  /** Flag indicating that library is instantiated by some applications */
  private boolean instantiated_ = false;
  /** Is shared library compatible with old library module specification model */
  private boolean libraryCompatible_ = false;



  /**
   * Constructor
   *
   * @param name library name
   * @param version library version
   * @param parentName name part of parent library identifier
   * @param parentVersion version part of parent library identifier
   * @param codeSources library code sources
   * @param imports imports
   * @param modifiable flag indicating if library can be modified (added, deleted, update sources or imports)
   * @param instantiated flag indicating that library is instantiated by some applications
   * @param isLibraryCompatible flag indicating that library was deployed as per the old library module deployment model
   *
   */
  public SharedLibrary(String name, String version, String parentName, String parentVersion, CodeSource[] codeSources,
      ImportSharedLibrary[] imports, boolean modifiable, boolean instantiated, boolean isLibraryCompatible)
  {
    // The arrays are stored by reference, not copied, and may be null here, unlike with the
    // four-argument constructor.
    name_ = name;
    version_ = version;
    parentName_ = parentName;
    parentVersion_ = parentVersion;
    codeSources_ = codeSources;
    imports_ = imports;
    modifiable_ = modifiable;
    instantiated_ = instantiated;
    libraryCompatible_ = isLibraryCompatible;
  }



  /**
   * Constructor
   *
   * @param name library name
   * @param version library version
   * @param parentName name part of parent library identifier
   * @param parentVersion version part of parent library identifier
   *
   */
  public SharedLibrary(String name, String version, String parentName, String parentVersion)
  {
    // Defaults to a modifiable, not yet instantiated library using the new deployment model.
    name_ = name;
    version_ = version;
    parentName_ = parentName;
    parentVersion_ = parentVersion;
    // Empty arrays rather than null, so getters on a library built this way never return null.
    codeSources_ = new CodeSource[0];
    imports_ = new ImportSharedLibrary[0];
    modifiable_ = true;
    instantiated_ = false;
    libraryCompatible_ = false;
  }



  /**
   * Get library name.
   *
   * @return library name
   */
  public String getName()
  {
    return name_;
  }



  /**
   * Get library version.
   *
   * @return library version
   */
  public String getVersion()
  {
    return version_;
  }



  /**
   * Get name of the parent shared library.
   *
   * @return library parent name
   */
  public String getParentName()
  {
    return parentName_;
  }



  /**
   * Get version of the parent shared library.
   *
   * @return library parent version
   */
  public String getParentVersion()
  {
    return parentVersion_;
  }



  /**
   * Get library code sources
   *
   * @return array of code sources
   */
  public CodeSource[] getCodeSources()
  {
    // Returns the internal array itself. Changing its elements changes this library, and it may be
    // null if the full constructor was given null.
    return codeSources_;
  }



  /**
   * Get list of imports that describes classes and resources from other shared library that this library requires.
   *
   * @return array of objects that describes imports
   */
  public ImportSharedLibrary[] getImports()
  {
    // Returns the internal array itself, so the same sharing and null cases as for code sources
    // apply.
    return imports_;
  }



  /**
   * Check if library can be modified: new code sources added/removed from library,
   * new library versions stored in repository or imports updated.
   *
   * @return {@code true} if library (or single version of it) can be modified.
   */
  public boolean isModifiable()
  {
    return modifiable_;
  }



  /**
   * Check if library has been instantiated by some applications.
   *
   * @return {@code true} if library (or single version of it) has been instantiated by some applications
   */
  public boolean isInstantiated()
  {
    return instantiated_;
  }



  /**
   * Check if previous version of library module deployment model was used for
   * the deployment of the library.
   * If not then new model is used.
   *
   * @return {@code true} if old model was used
   */
  public boolean isLibraryCompatible()
  {
    return libraryCompatible_;
  }



  /**
   * Generate the string containing the library name.
   *
   * @return library name
   */
  public String toString()
  {
    // Only the name is printed, so different versions of one library print the same.
    return getName();
  }

}
