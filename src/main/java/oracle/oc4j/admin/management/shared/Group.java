/*
 * A serializable name and description for one security group, stored as given with no checks.
 */
package oracle.oc4j.admin.management.shared;

import java.io.Serializable;

/**
 * A security group as listed for an application: its name and description.
 */
public class Group implements Serializable {

  private String name_;
  private String description_;

  public Group(String name, String description) {
    name_ = name;
    description_ = description;
  }

  public String getName() {
    return name_;
  }

  public String getDescription() {
    return description_;
  }

  public String toString() {
    // Gives only the name; the description is left out.
    return name_;
  }
}
