// Stand-in for the directory SDK's OrclGuid: a newly generated directory GUID (32 hex digits).
package oracle.ldap.util;

public class OrclGuid extends Guid {
  private OrclGuid(String id) {
    super(id);
  }

  public static OrclGuid newInstance() {
    return new OrclGuid(Guid.newInstance().toString());
  }
}
