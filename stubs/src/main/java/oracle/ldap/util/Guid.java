// Stand-in for the directory SDK's Guid: a global identifier kept in its string form
// (32 hex digits when generated); toString gives back the string it was built from, and
// getBytes/Guid(byte[]) convert between the hex digits and the bytes they stand for.
package oracle.ldap.util;

import java.io.Serializable;
import java.util.HexFormat;
import java.util.UUID;

public class Guid implements Serializable {
  private final String _id;

  public Guid(String id) {
    _id = id;
  }

  /** The GUID whose bytes are given, as upper-case hex digits. */
  public Guid(byte[] bytes) {
    this(HexFormat.of().withUpperCase().formatHex(bytes));
  }

  /** The bytes that the hex digits of this GUID stand for. */
  public byte[] getBytes() {
    return HexFormat.of().parseHex(_id);
  }

  public static Guid newInstance() {
    return new Guid(UUID.randomUUID().toString().replace("-", "").toUpperCase());
  }

  public String toString() {
    return _id;
  }

  public boolean equals(Object o) {
    return (o instanceof Guid) && String.valueOf(_id).equalsIgnoreCase(String.valueOf(((Guid) o)._id));
  }

  public int hashCode() {
    return String.valueOf(_id).toUpperCase().hashCode();
  }
}
