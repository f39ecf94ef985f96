/*
 * Sorts property descriptors alphabetically by display name without regard to case, so "age" comes
 * before "Name".
 */
package oracle.oc4j.admin.deploy.shared.util;

import java.beans.PropertyDescriptor;
import java.util.Comparator;

/**
 * Orders bean property descriptors by display name, ignoring case, for property sheets.
 */
public class PropertyDescriptorComparator implements Comparator<PropertyDescriptor>
{
  public int compare(PropertyDescriptor p1, PropertyDescriptor p2)
  {
    return p1.getDisplayName().compareToIgnoreCase(p2.getDisplayName());
  }
}
