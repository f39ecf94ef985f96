package oracle.security.jazn.spi;

import java.security.Permission;

import oracle.ldap.util.Guid;

/**
 * This class holds the information of a permission entry.
 * It includes the permission object itself, a string naming this
 * permission's signer, and a GUID of this permission object.
 *
 * @see Guid
 */
public class PermissionEntry
{
  private Guid _id;
  private Permission _perm;
  private String _signer;

  /***************************** PUBLIC **********************************/
  /**
   * Create a <code>PermissionEntry</code>.
   * @param perm permission object
   */
  public PermissionEntry (Permission perm)
  {
    // The signer is left null when none is given.
    this(perm, null);
  }

  /**
   * Create a <code>PermissionEntry</code>.
   * @param perm permission object
   * @param signer signer of this permission
   */
  public PermissionEntry (Permission perm, String signer)
  {
    // Both shorter constructors end here with a null GUID, so getID returns null for entries built
    // without one.
    this(null, perm, signer);
  }

  /**
   * Create a <code>PermissionEntry</code>.
   * @param id GUID of this permission
   * @param perm permission object
   * @param signer signer of this permission
   */
  public PermissionEntry (Guid id, Permission perm, String signer)
  {
    init(id, perm, signer);
  }

  /**
   * Stores the given references as they are; nulls are accepted for all three fields.
   */
  private void init (Guid id, Permission perm, String signer)
  {
    _id = id;
    _perm = perm;
    _signer = signer;
  }

  /**
   * Get the GUID of this permission.
   * @return GUID of this permission
   */
  public Guid getID ()
  {
    return _id;
  }

  /**
   * Get the permission object.
   * @return permission object
   */
  public Permission getPermission ()
  {
    return _perm;
  }

  /**
   * Get the signer of this permission.
   * @return signer of this permission
   */
  public String getSigner ()
  {
    return _signer;
  }

  /**
   * Get the string representation of this object.
   * @return string representation of this object
   */
  public String toString ()
  {
    // The GUID is not included in this text; only the permission and signer appear.
    StringBuffer sb = new StringBuffer();
    sb.append("{PermissionEntry: ");
    sb.append(" permission = " + _perm);
    sb.append(" signer = " + _signer);
    return sb.toString();
  }
}
