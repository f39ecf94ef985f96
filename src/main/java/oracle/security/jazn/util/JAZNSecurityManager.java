package oracle.security.jazn.util;

import java.security.AccessController;
import java.security.CodeSource;
import java.security.Permission;
import java.security.ProtectionDomain;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.policy.Grantee;

@SuppressWarnings("unchecked")
public final class JAZNSecurityManager extends SecurityManager
{
  private JAZNConfig _jaznConfig;
  private boolean _checkPermission;

  /**
   * Static, yet every constructor reassigns both fields from this class. All instances therefore
   * share one protection domain reference.
   */
  private static ProtectionDomain _thisPD;
  private static CodeSource _thisCS;

  /* -- Begin Logging Section -- */
  private final static Logger LOGGER = SecurityLogger.getLogger(); 
  private final static Logger getLogger() { return LOGGER; }
  /* -- End Logging Section -- */

  /**
   * The default JAZNSecurityManager constructor uses
   * the default JAZNConfig (by calling JAZNConfig.getJAZNConfig)
   */
  public
  JAZNSecurityManager()
  {
    this(null);
  }

  /**
   * The constructor with a parameter of JAZNConfig
   *
   * @param jaznConfig The JAZNConfig object (null for using the
   *                   default JAZNConfig)
   */
  public
  JAZNSecurityManager(
    JAZNConfig jaznConfig)
  {
    this(jaznConfig, false);
  }

  /**
   * The constructor with this constructor, a user can specify
   * whether the VM BaseSecurityManager checks the caller's
   * AccessController.checkPermission or not. By default, this
   * parameter is FALSE - means does not check the AccessController
   * checkPermission when a caller calls BaseSecurityManager's
   * checkPermission. If the FALSE value is specified in this parameter,
   * the JAZNSecurityManager checks the caller's permission with
   * jaznConfig's policy only (it does NOT check the caller's
   * permission with the VM BaseSecurityManager!)
   *
   * @param jaznConfig The JAZNConfig object (null for using the
   *                   default JAZNConfig)
   * @param checkVMPerm whether the VM security manager checks the caller's
   *                    AccessController.checkPermission
   */
  public
  JAZNSecurityManager(
    JAZNConfig jaznConfig,
    boolean checkVMPerm)
  {
    if (jaznConfig == null)
      _jaznConfig = JAZNConfig.getJAZNConfig();
    else
      _jaznConfig = jaznConfig;

    _checkPermission = checkVMPerm;

    // getCallerClass compares each frame's domain with this one by reference, so frames of this
    // class never stop the walk.
    _thisPD = JAZNSecurityManager.class.getProtectionDomain();
    _thisCS = _thisPD.getCodeSource();
  }

  /**
   * Access method for the current JAZNConfig parameter
   *
   * @return the current JAZNConfig parameter
   * @see oracle.security.jazn.JAZNConfig
   */
  public final JAZNConfig getJAZNConfig()
  {
    return _jaznConfig;
  }

  /**
   * Returns null only when the class context is empty. This class's domain is matched by reference
   * and the privileged domains by set lookup.
   */
  private final Class getCallerClass(
    Class[] privClasses)
  {
    // Walks the class context and stops at the first class whose
    // protection domain is neither this class's nor one of the
    // protection domains of the given privileged classes.

    Class[] clsCtx = getClassContext();
    int clsCtxLen = clsCtx.length;

    // The guard keeps the per-frame log strings from being built unless FINER is enabled.
    if (getLogger().isLoggable(Level.FINER)) {
    for (int i=0; i<clsCtxLen; i++)
      getLogger().log(Level.FINER, "clsCtx[" + i + "]=" + clsCtx[i]);
    }

    // Stays null when privClasses is null or empty, so only this class's frames are skipped.
    HashSet privPDs = null;

    if (privClasses != null && privClasses.length!=0) {
    privPDs = new HashSet();
    for (int i=0; i<privClasses.length; i++)
      privPDs.add(privClasses[i].getProtectionDomain());
    }

    ProtectionDomain pd;
    CodeSource cs;

    Class cls = null;
    for (int i=0; i<clsCtxLen; i++) {
      cls = clsCtx[i];
      pd = cls.getProtectionDomain();
      if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "pd=" + pd);
      }

      // A class without a code source, such as a bootstrap class, yields null here. That null only
      // reaches the log.
      cs = pd.getCodeSource();
      if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "cs=" + cs);
      }

      // Stops at the first frame outside this class's domain
      // and outside the privileged domains, if any
      if ((pd != _thisPD) && (privPDs == null || !privPDs.contains(pd)))
        break;
    }

    if (getLogger().isLoggable(Level.FINER)) {
    getLogger().log(Level.FINER, "result cls=" + cls);
    }

    return cls;
  }

  /**
   * Verifies if a permission object has enough permission to be
   * accessed by the caller. An optional argument, privClasses,
   * can be used by the caller to exclude classes from the search
   * for the caller's class.
   *
   * A SecurityException is thrown if the caller does not have
   * enough permission to be accessed.
   *
   * @param perm Determines whether this permission is in the Grantee's Policy
   * @param privClasses An optional parameter - classes whose protection
   * domains are skipped when looking up the caller's class
   *
   * @see java.security.Permission
   */
  public void verifyPermission(
    Permission perm,
    Class[] privClasses)
      throws SecurityException
  {
    if (getLogger().isLoggable(Level.FINER)) {
    getLogger().log(Level.FINER, "perm=" + perm + " privClasses=" + privClasses);
    }

    // The decision rests on this class's code source alone. If no class is found, the code source
    // stays null and the grantee is built with null.
    Class cls = getCallerClass(privClasses);
    if (getLogger().isLoggable(Level.FINER)) {
    getLogger().log(Level.FINER, "*caller* cls=" + cls);
    }

    ProtectionDomain pd;
    CodeSource cs=null;
    if (cls != null) {
      pd = cls.getProtectionDomain();
      if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "pd=" + pd);
      }

      cs = pd.getCodeSource();
      if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "cs=" + cs);
      }
    }

    Grantee gte;
    boolean result;
    try {
      // Only the code source identifies the grantee. The first argument is always null.
      gte = new Grantee(null, cs);

      result = getJAZNConfig()
               .getPolicy().hasPermission(gte, perm);

      if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "for gte=" + gte + " perm=" + perm + " result=" + result);
      }
    } catch (JAZNException ne) {
      // A failed policy lookup counts as a denial, so a JAZNException always ends in the
      // SecurityException below after being printed.
      ne.printStackTrace();
      result = false;
    }

    if (!result)
      throw new SecurityException("access denied " + perm);
  }

  private final Class getCallerClass()
  {
    Class[] clsCtx = getClassContext();
    int clsCtxLen = clsCtx.length;

    if (getLogger().isLoggable(Level.FINER)) {
    for (int i=0; i<clsCtxLen; i++)
      getLogger().log(Level.FINER, "clsCtx[" + i + "]=" + clsCtx[i]);
    }

    if (clsCtxLen < 4) // call stack too short to hold a caller
      return null;

    // Frames 0 and 1 are this method and verifyPermission(Permission), and frame 2 is whoever
    // called verifyPermission, so index 3 is the class one level above that. The depth holds only
    // while this method is called straight from that verifyPermission; any frame added in between
    // shifts the result.
    Class result = clsCtx[3]; // the caller sits four frames deep
    if (getLogger().isLoggable(Level.FINER)) {
    getLogger().log(Level.FINER, "result cls=" + result);
    }
    return result;
  }

  /**
   * Verifies if a given {@link java.security.Permission} permission
   * is authorized to be accessed by the caller's code.
   * The caller's code is not the same as the Subject;
   * the caller's class is looked up in the class context and its
   * CodeSource is checked against the policy. A CodeSource
   * object contains the codeBase, signers and certificates.
   *
   * @param perm the {@link java.security.Permission}
   * permission object which will be used to be verified
   * @throws {@link java.lang.SecurityException}
   * if the caller's code is not able to access this permission
   * @see java.security.Permission
   */
  public void verifyPermission(
    Permission perm)
      throws SecurityException
  {
    if (getLogger().isLoggable(Level.FINER)) {
    getLogger().log(Level.FINER, "perm=" + perm);
    }

    Class cls = getCallerClass();
    if (getLogger().isLoggable(Level.FINER)) {
    getLogger().log(Level.FINER, "cls=" + cls);
    }

    ProtectionDomain pd;
    CodeSource cs=null;
    if (cls != null) {
      pd = cls.getProtectionDomain();
      if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "pd=" + pd);
      }

      cs = pd.getCodeSource();
      if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "cs=" + cs);
      }
    }

    Grantee gte;
    boolean result;
    try {
      gte = new Grantee(null, cs);

      result = getJAZNConfig()
               .getPolicy().hasPermission(gte, perm);

      if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "for gte=" + gte + " perm=" + perm + " result=" + result);
      }
    } catch (JAZNException ne) {
      ne.printStackTrace();
      result = false;
    }

    if (!result)
      throw new SecurityException("access denied " + perm);
  }

  /**
   * The virtual machine's security manager method. To use this
   * method, a parameter constructor with a secondary boolean
   * parameter (JAZNSecurityManager's parameter checkVMPerm)
   * must be set to TRUE.
   * If the checkVMPerm is set to FALSE, the VM security manager's
   * checkPermission will always be succeed (won't be denied)
   * w/o depending on the current VM version's security policy
   * and security manager
   *
   * @param p Variable describing Java permission resources
   * @throws {@link java.lang.SecurityException}
   * The given permission is not allowed to be accessed
   */
  @Override
  public final void checkPermission(Permission p)
  {
    // SecurityManager's checkXxx methods route through checkPermission, so with the flag false
    // every VM check passes. verifyPermission consults the JAZN policy whatever this flag says.
    if (_checkPermission)
      AccessController.checkPermission(p);
  }
}
