/*
 * Holds one shared-library import as a name plus optional minimum and maximum versions.
 * createImport parses the text form name, name:min or name:min,max into that shape, splitting on
 * the first colon and then the first comma. The getters return the stored values, and toString
 * gives only the name.
 */
package oracle.oc4j.admin.management.shared;

import java.io.Serializable;

public class ImportSharedLibrary implements Serializable {

  static final long serialVersionUID = 5842313635937814236L;
  
  private String name_ = null;
  private String minVersion_ = null;
  private String maxVersion_ = null;

  /**
   * For example, "lib:1.0,2.0" gives lib, 1.0 and 2.0, and "lib" alone leaves both versions null.
   */
  public static ImportSharedLibrary createImport(String importString) {
    String name = importString;
    String min = null;
    String max = null;

    int colonIndex = importString.indexOf(':');
    // A leading colon would leave the name empty, so it is rejected.
    if (colonIndex == 0) {
      throw new IllegalArgumentException("Import library name cannot be empty");
    }
    if (colonIndex != -1) {
      // Get text before ':'
      name = importString.substring(0, colonIndex);
      // A trailing colon, as in "lib:", skips version parsing and leaves both bounds null.
      if (colonIndex < importString.length() - 1) {
        // If the current colon is not the last character
        importString = importString.substring(colonIndex + 1);

        int commaIndex = importString.indexOf(',');

        if (commaIndex == -1) {
          min = importString;
        } else {
          min = importString.substring(0, commaIndex);
          if (commaIndex < importString.length() - 1) {
            max = importString.substring(commaIndex + 1);
          }
        }
      }
    }
    // An empty part, such as the minimum in "lib:,2.0", becomes null, the same as a bound never
    // given.
    if ((min != null) && min.length() == 0) {
      min = null;
    }
    if ((max != null) && max.length() == 0) {
      max = null;
    }

    return new ImportSharedLibrary(name, min, max);
  }

  public ImportSharedLibrary(String name, String minVersion, String maxVersion) {
    name_ = name;
    minVersion_ = minVersion;
    maxVersion_ = maxVersion;
  }

  public String getName() {
    return name_;
  }

  public String getMinVersion() {
    return minVersion_;
  }

  public String getMaxVersion(){
    return maxVersion_;
  }

  public String toString() {
    return getName();
  }
}
