/*
 * A serializable record of a library's name, version and code sources, stored as given.
 */
package oracle.oc4j.admin.management.shared;

import java.io.Serializable;

/**
 * A library installed on a server: its name, version and code sources.
 */
public class InstalledLibrary implements Serializable {

  private String name_;
  private String version_;
  private CodeSource[] codeSources_;

  public InstalledLibrary(String name, String version, CodeSource[] codeSources) {
    name_ = name;
    version_ = version;
    codeSources_ = codeSources;
  }

  public String getName() {
    return name_;
  }

  public String getVersion() {
    return version_;
  }

  public CodeSource[] getCodeSources() {
    // Returns the constructor's array itself, not a copy, so changes to it show here.
    return codeSources_;
  }

  public String toString() {
    // Name and version joined by one space.
    return name_ + " " + version_;
  }
}
