// Stand-in for the directory SDK's PropertySetCollection: the entries a directory search returned.
package oracle.ldap.util;

import java.util.ArrayList;
import java.util.List;

public class PropertySetCollection {
  private final List _sets = new ArrayList();

  void add(PropertySet ps) {
    _sets.add(ps);
  }

  public int size() {
    return _sets.size();
  }

  public PropertySet getPropertySet(int i) {
    return (PropertySet) _sets.get(i);
  }
}
