// Stand-in for the directory SDK's PropertySet: the attributes read from one directory entry.
package oracle.ldap.util;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

public class PropertySet {
  private final String _dn;
  private final List _props = new ArrayList();

  PropertySet(String dn, Attributes attrs) throws NamingException {
    _dn = dn;
    if (attrs == null)
      return;
    for (NamingEnumeration e = attrs.getAll(); e.hasMore();) {
      Attribute a = (Attribute) e.next();
      Property p = new Property(a.getID());
      for (NamingEnumeration v = a.getAll(); v.hasMore();) {
        Object o = v.next();
        p.add(o instanceof byte[] ? new String((byte[]) o, java.nio.charset.StandardCharsets.UTF_8) : o);
      }
      _props.add(p);
    }
  }

  public String getDN() {
    return _dn;
  }

  public int size() {
    return _props.size();
  }

  /** The i-th attribute, or null past the end. */
  public Property getProperty(int i) {
    return (i >= 0 && i < _props.size()) ? (Property) _props.get(i) : null;
  }

  /** The attribute of that name (case ignored), or null. */
  public Property getProperty(String name) {
    for (int i = 0; i < _props.size(); i++) {
      Property p = (Property) _props.get(i);
      if (p.getName().equalsIgnoreCase(name))
        return p;
    }
    return null;
  }
}
