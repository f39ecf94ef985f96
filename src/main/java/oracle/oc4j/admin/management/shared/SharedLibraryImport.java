package oracle.oc4j.admin.management.shared;

import java.io.Serializable;

/**
 * Implementation of a shared library import.
 * <p/>
 * The import is uniquely identified by shared library name.
 * </p>
 */
public class SharedLibraryImport
  implements Serializable {



  static final long serialVersionUID = -6816171650883236818L;

  /** Library name */
  private String name;
  /** Expected versions range */
  private String minVersion;
  private String maxVersion;
  /** Flag signaling if the import is inherited from parent library */
  private boolean inherited;



  /**
   * Create new library import.
   *
   * @param name library name
   * @param minVersion min version of the library
   * @param maxVersion max version of the library
   * @param inherited flag indicating that import is inherited from parent library
   */
  public SharedLibraryImport(String name, String minVersion, String maxVersion, boolean inherited) {
    // Goes through setName so that the constructor also rejects a null name. hashCode and equals
    // rely on name never being null.
    setName(name);
    this.minVersion = minVersion;
    this.maxVersion = maxVersion;
    this.inherited = inherited;
  }



  /**
   * Create new library import.
   *
   * @param name library name
   */
  public SharedLibraryImport(String name) {
    this(name, null, null, false);
  }



  /**
   * Get hashcode of the object. The implementation returns hashcode of unique object key -
   * library name.
   *
   * @return hashcode of the object
   */
  public int hashCode() {
    // Only the name counts, matching equals. Versions and the inherited flag are ignored, so a
    // hash set keeps one import per library name.
    return name.hashCode();
  }



  /**
   * Checks that two objects are equal. Checks only unique identifiers of the libraries - name.
   *
   * @param other other object
   * @return true if other object is SharedLibraryImport and it's name is equal to name of this library
   */
  public boolean equals(Object other) {
    try {
      // A value of another type fails the cast, and a null fails on lib.name. Both land in the
      // catch and give false.
      SharedLibraryImport lib = (SharedLibraryImport) other;
      return name.equals(lib.name);
    } catch (Exception e) {
      return false;
    }
  }



  /**
   * Library name
   *
   * @return library name
   */
  public String getName() {
    return name;
  }



  /**
   * Minimal acceptable version
   *
   * @return minimal acceptable version
   */
  public String getMinVersion() {
    return minVersion;
  }



  /**
   * Maximal acceptable version
   *
   * @return maximal acceptable version
   */
  public String getMaxVersion() {
    return maxVersion;
  }



  /**
   * Check if import is inherited from parent shared library
   *
   * @return true if import is inherited from parent shared library
   */
  public boolean isInherited() {
    return inherited;
  }



  /**
   * Set library name
   *
   * @param name library name (cannot be null)
   * @throws NullPointerException if null name specified
   */
  public void setName(String name)
    throws NullPointerException {
    if (name == null) {
      throw new NullPointerException("Shared library name may not be null");
    }
    // Renaming an import already held in a hash-based collection changes its hash code, so it will
    // no longer be found there.
    this.name = name;
  }



  /**
   * Set minimal acceptable version of the library
   *
   * @param minVersion version
   */
  public void setMinVersion(String minVersion) {
    // Versions are plain strings. Nothing checks that min is below max.
    this.minVersion = minVersion;
  }



  /**
   * Set maximal acceptable version of the library
   *
   * @param maxVersion version
   */
  public void setMaxVersion(String maxVersion) {
    this.maxVersion = maxVersion;
  }



  /**
   * Set or remove inheritance flag.
   *
   * @param inherited true if inherited
   */
  public void setInherited(boolean inherited) {
    this.inherited = inherited;
  }



  /**
   * Get string representation of the object, intended for debug/print purposes.
   *
   * @return String representation of shared library import
   */
  public String toString() {
    // For example "import-shared-library(lib, 1.0, null)" when no max is set.
    String min = (minVersion == null) ? "null" : minVersion;
    String max = (maxVersion == null) ? "null" : maxVersion;

    return "import-shared-library(" + name + ", " + min + ", " + max + ")";
  }

}
