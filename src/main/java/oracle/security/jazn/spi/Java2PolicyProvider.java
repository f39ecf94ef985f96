/*
 * Adapts a JAZNPolicy to the java.security.Policy contract. The JAZNPolicy methods and refresh are
 * forwarded unchanged to the wrapped _policy. The Policy getPermissions overloads first check
 * whether code lies under the JRE extension directory and, if so, answer with AllPermission;
 * otherwise they ask the wrapped policy, passing a canonicalized code source. The ProtectionDomain
 * overload merges the dynamic permissions found this way with the domain's own static ones. Each
 * constructor sets _policy first and then calls initExtCS.
 */
package oracle.security.jazn.spi;

import java.io.File;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Policy;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.spi.xml.XMLJAZNPolicy;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Java2PolicyProvider is the JAZN integrated implementation of Java2's Policy. 
 * All JAZN policy operations are handled through the wrapped JAZNPolicy.
 *
 */

public class Java2PolicyProvider extends Policy implements JAZNPolicy {

  /**
   * Target of every delegated call; the JAZNPolicy constructor rejects null, and the other
   * constructors take it from a JAZNConfig.
   */
  private JAZNPolicy _policy;
  private CodeSource _extCS;

  // =========================================================================
  // LOGGING-SUPPORT ...
  // =========================================================================
    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger() {
        return LOGGER;
    }

  /**
   * Intialize Java2PolicyProvider with the default JAAS Configuration
   */
  public Java2PolicyProvider() {
    init(null);
  }

  /**
   * Intialize Java2PolicyProvider with the specified JAAS Configuration
   *
   * @param config A <code>JAZNConfig</code> object to initialize this 
   *               Java2PolicyProvider from; if null, the default
   *               configuration is used.
   */
  public Java2PolicyProvider(JAZNConfig config) {
    init(config);
  }

  /**
   * Intialize Java2PolicyProvider with the specified JAZNPolicy
   *
   * @param jznPolicy A <code>JAZNPolicy</code> object to initialize this 
   *               Java2PolicyProvider from.
   *
   * @exception IllegalArgumentException if the jznPolicy parameter is null
   */
  public Java2PolicyProvider(JAZNPolicy jznPolicy) {
    // Rejecting null here keeps the forwarding methods below from dereferencing a missing policy.
    if (jznPolicy == null)
      throw new IllegalArgumentException();

    this._policy = jznPolicy;
    initExtCS();

    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "Java2PolicyProvider("+this+") initialized.");
  }

  /**
   * A null config falls back to the policy of the default JAZNConfig.
   */
  private void init(JAZNConfig config) {

    // [1] init - policy ...
    this._policy = (config == null ? 
      JAZNConfig.getJAZNConfig().getPolicy() :
      config.getPolicy());

    // [2] init - extensions codesource ...
    initExtCS();

    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "Java2PolicyProvider("+this+") initialized.");
  }

  private void initExtCS() {
    try {
      File f = new File(Misc.expand("${java.home}/lib/ext/*"));
      CodeSource cs = new CodeSource(Misc.fileToEncodedURL(f), (Certificate[])null);
      CodeSource canonCS = PolicyUtil.canonicalizeCodebase(cs, false);

      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "Java2PolicyProvider.initExtCS: cs="+
          cs+" extCS/canonCS="+canonCS);

      this._extCS = canonCS;
    } catch (Exception e) {
      if (getLogger().isLoggable(Level.FINE))
        getLogger().log(Level.FINE, e.getMessage(), e);
    }
  }

  // =========================================================================
  // JAZNPolicy i/f
  // =========================================================================

  public void grant(Grantee gte, Permission p)
    throws JAZNException {
    // The Grantee-based JAZNPolicy operations below add no logic of their own.
    this._policy.grant(gte, p);
  }

  public void revoke(Grantee gte, Permission p)
    throws JAZNException {
    this._policy.revoke(gte, p);
  }

  public PermissionCollection
    getPermissions(Grantee gte, Class permissionClass)
      throws JAZNException {
    return this._policy.getPermissions(gte, permissionClass);
  }

  public boolean hasPermission(Grantee gte, Permission permission)
    throws JAZNException {
    return this._policy.hasPermission(gte, permission);
  }

  // =========================================================================
  // PUBLIC Policy i/f
  // [1] system, extensions, PD[activePS=null] -> implies(all, all) -> true
  // [2] system, extensions, PD[activePS=not-null] -> implies(all, active-ps) -> ?
  // [3] <> system|extensions, PD[activePs=null]           -> ?
  // [4] <> system|extensions, PD[activePS=not-null]       -> ?
  // =========================================================================

  public PermissionCollection getPermissions(CodeSource cs) {
    // Canonicalization runs under doPrivileged, with this class's permissions rather than those of
    // the code that is asking. The final copy is what lets the anonymous action read the argument.
    final CodeSource f_cs = cs;
    CodeSource canonCodeSource = 
      (CodeSource) AccessController.doPrivileged(
        new PrivilegedAction() {
          public Object run() {
	    return PolicyUtil.canonicalizeCodebase(f_cs, true);
	  }
	}
      );

    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(cs): cs="+cs+" canonCS="+
        canonCodeSource);

    // A null code source is treated as system code. The extension test uses the caller's cs, not
    // the canonical one. For example, a jar in the lib/ext directory is implied by _extCS and gets
    // AllPermission without any policy lookup.
    if (cs == null || (this._extCS != null && this._extCS.implies(cs))) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(cs): cs="+cs+" system|extensions - return <<ALL PERMS>>.");
      Permissions perms = new Permissions();
      perms.add(new java.security.AllPermission());
      return perms;
    } 

    // Only non-extension code reaches the wrapped policy, and only in canonical form.
    return this._policy.getPermissions(canonCodeSource);
  }

  public PermissionCollection getPermissions(Subject subject,
    CodeSource cs) {
    final CodeSource f_cs = cs;
    CodeSource canonCodeSource = 
      (CodeSource) AccessController.doPrivileged(
        new PrivilegedAction() {
          public Object run() {
	    return PolicyUtil.canonicalizeCodebase(f_cs, true);
	  }
	}
      );

    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(s,cs): subject="+
        subject+" cs="+cs+" canonCS="+canonCodeSource);

    // support Subject.doAs() + system|extensions cs
    if ((subject != null && !subject.getPrincipals().isEmpty()) ||
        this._extCS == null || (cs != null && !this._extCS.implies(cs))) {
      // Delegation happens when the subject has at least one principal, when _extCS is missing, or
      // when a non-null cs lies outside the extensions. This way Subject.doAs grants still apply
      // to extension code.
      return this._policy.getPermissions(subject, canonCodeSource);
    }

    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(cs): system|extensions - return <<ALL PERMS>>.");
      // Reached only for a null or principal-less subject, with a null cs or one under the
      // extension directory.
      Permissions perms = new Permissions();
      perms.add(new java.security.AllPermission());
      return perms;
  }

  public PermissionCollection getPermissions(ProtectionDomain pd) {

    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(PD): pd="+Misc.PDtoStr(pd));

    Permissions perms = new Permissions();
        
    // A null domain gets an empty collection and nothing is asked of the policy.
    if (pd == null)
      return perms;

    // [2] all codes - system, extensions non-active[principals]PS code
    if (pd.getPrincipals().length == 0 && this._extCS != null && this._extCS.implies(pd.getCodeSource())) {
      // Reached only for a domain without principals whose code source is under the extension
      // directory. CodeSource.implies(null) is false, so a domain with no code source goes on to
      // the lookup below.
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(PD): pd="+Misc.PDtoStr(pd)+
          " system|extensions && activePS==0 - return <<ALL PERMS>>.");

      perms.add(new java.security.AllPermission());
      return perms;
    }

    // [3] all codes - non-system + system, extensions active[principals]PS code
    // [3a] lookup dynamic perms
    PermissionCollection dyn = getPermissions(perms, pd);
    // dyn may be the very collection passed in, when the XML policy fills perms and returns it.
    // Copying it into itself is skipped, so the collection is never changed while it is being
    // enumerated.
    if (dyn != null && dyn != perms) {
      Enumeration de = dyn.elements();
      while (de.hasMoreElements())
        perms.add((Permission)de.nextElement());
    }
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(PD): pd="+Misc.PDtoStr(pd)+
        "\n\tpolicy.dyn.perms="+perms);

    // [3b] merge in the static permissions of the PD
    PermissionCollection pc = pd.getPermissions();
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(PD): pd="+Misc.PDtoStr(pd)+
        "\n\tpd.static.perms="+pc);
    // Static permissions the domain was created with are added after the dynamic ones; a null
    // collection adds nothing.
    if (pc != null) {
      Enumeration e = pc.elements();
      while (e.hasMoreElements())
        perms.add((Permission)e.nextElement());
    }

    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "Java2PolicyProvider.getPerms(PD): pd="+Misc.PDtoStr(pd)+
      "\n\tcombined.perms="+perms);

    return perms;
  }

  // looks up the dynamic permissions for the PD's code source and principals
  private PermissionCollection getPermissions(Permissions perms, 
    ProtectionDomain pd) {

    if (getLogger().isLoggable(Level.FINEST))
      getLogger().finest("Java2PolicyProvider.getPermissions(perms,pd): pd=" +Misc.PDtoStr(pd)+ " perms="+perms);

    // The XML policy takes the collection and the raw principals directly, so no Subject is built.
    if (this._policy instanceof XMLJAZNPolicy)
      return ((XMLJAZNPolicy)this._policy).getPermissions(perms, pd.getCodeSource(), pd.getPrincipals());

    // convert principals ...
    Principal[] principals = pd.getPrincipals();
    Subject s = null;
    // With no principals s stays null, so getPermissions(Subject, CodeSource) can still apply the
    // extension shortcut. Otherwise a read-only Subject holds just the principals, with empty
    // credential sets.
    if (principals.length != 0) {
      HashSet hs = new HashSet();
      if (principals != null && principals.length != 0) {
        for (int i = 0; i < principals.length; i++) {
          hs.add(principals[i]);
        }
      }
      s = new Subject(true, hs, new HashSet(), new HashSet());
    }

    // The call goes through the public overload, which canonicalizes the code source and repeats
    // the extension checks.
    return getPermissions(s, pd.getCodeSource());
  }

  /**
   * Reloading is left entirely to the wrapped policy; this class caches no permissions of its own.
   */
  public void refresh() {
    this._policy.refresh();
  }

  public String toString() {
    return "[Java2PolicyProvider: policy="+this._policy+"]";
  }

}
