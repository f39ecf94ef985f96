/*
 * Holds a per-thread security context: the active user, a propagated user or JAAS subject, a stack
 * of caller password credentials, and a flag marking an ORMI caller. The static getCurrent methods
 * delegate to a replaceable exemplar, whose getCurrentState creates one state object per thread on
 * first use and caches it in a shared ThreadLocal. Subclasses install themselves with setExamplar
 * and override newThreadState and the hook methods that here return neutral defaults. The
 * propagated setters keep the user and subject consistent and call resetCachedSubject after each
 * change.
 */
package oracle.oc4j.common;

import com.dorbevel.security.User;
import com.dorbevel.security.UserManager;

import java.net.PasswordAuthentication;
import java.security.AccessController;

import javax.security.auth.Subject;

import oracle.oc4j.configuration.ServiceBootstrapper;
import oracle.oc4j.security.OC4JPrivilegedAction;
import oracle.oc4j.security.OC4JSecurity;

public class CommonThreadState {
  /**
   * Marks a subject that was explicitly set to none, as distinct from null for never set;
   * getPropagatedSubject turns it back into null, while hasPropagatedIdentity still counts it as
   * an identity.
   */
  public static final Subject NO_SUBJECT = OC4JSecurity.readOnly(new Subject()); 
  public Thread thread;

  private static ThreadLocal       externalThreads;
  private static CommonThreadState examplar = new CommonThreadState(null);
  
  /**     
   * The active user variable stores the most local user 
   * for the current context.
   */
  private User              activeUser;
  private UnsynchronizedStack users = new UnsynchronizedStack();  
  protected User            propagatedUser;
  protected Subject         propagatedUserSubject;
  private boolean callerIsORMI = false;


  static {
    // Runs once when the class loads, before any thread state exists, and starts the client-only
    // services.
    ServiceBootstrapper.initClient();
  }

  /**
   * Returns the state to its empty form so it can be reused, including emptying the credential
   * stack.
   */
  protected final void initCommonThreadState() {
    activeUser = null;
    callerIsORMI = false;
    propagatedUser = null;
    propagatedUserSubject = null;
    if (!users.empty())
        users.clear();
  }

  /**
   * Copies only the identity fields and the ORMI flag; the credential stack and the thread
   * reference stay as they are.
   */
  public void init(CommonThreadState ts) {
    activeUser = ts.activeUser;
    propagatedUser = ts.propagatedUser;
    propagatedUserSubject = ts.propagatedUserSubject;
    callerIsORMI = ts.callerIsORMI;
  }

  public static CommonThreadState getCurrent() {
    return examplar.getCurrentState(Thread.currentThread());
  }
  
  public static CommonThreadState getCurrent(Thread currentThread) {
    return examplar.getCurrentState(currentThread);
  }
  
  public void assertIsTrustedApplication() {
  }
  
  public boolean isApplicationThread() {
    return false;
  }
  
  public boolean isServletRequestThread() {
    return false;
  }

  public String getServletRequestPath() {
    return null;
  }
  
  public void resetCallerIsORMI() {
      callerIsORMI = false;
  }

  public void setCallerIsORMI() {
   callerIsORMI = true;
  }

  public boolean isCallerORMI() {
      return callerIsORMI;
  }    
  
  /**
   * States already cached in the ThreadLocal are kept; only threads that have none yet get theirs
   * from the new exemplar's newThreadState.
   */
  protected static void setExamplar(CommonThreadState examplar) {
    CommonThreadState.examplar = examplar;
  }
  
  /**
   * Creates the shared ThreadLocal under the class lock with a second null check, so concurrent
   * first callers end up using the same one. The cached value belongs to the calling thread, and
   * the argument is only passed on to newThreadState.
   */
  protected CommonThreadState getCurrentState(Thread thread) {
    if (externalThreads == null) {
      synchronized(CommonThreadState.class) {
        if (externalThreads == null)
          externalThreads = new ThreadLocal();
      }
    }
    CommonThreadState state = (CommonThreadState) externalThreads.get();
    if (state == null) {
      state = newThreadState(thread);
      externalThreads.set(state);
    }
    return state;
  }

  protected CommonThreadState newThreadState(Thread thread) {
		return new CommonThreadState(thread);
	}

	protected CommonThreadState(Thread thread) {
		this.thread = thread;
	}

  /**
   * Save the caller's credentials on entering the deployed module
   */
  public void pushPasswordAuthentication(java.net.PasswordAuthentication pa){
    users.push(pa);
  }

  /**    
   * Get and remove the caller's credentials when returning from the 
   * deployed module.
   * The last entry is never popped; it is only returned.
   */
  public PasswordAuthentication popPasswordAuthentication() {
    // Keeps the bottom entry in place. With a stack of [a, b], the first call pops and returns b,
    // and every later call returns a without removing it.
    if ( users.size() > 1)
      return (PasswordAuthentication) users.pop();
    return (PasswordAuthentication) users.peek();
  }
  
  public PasswordAuthentication getCurrentPasswordAuthentication(){
    return (PasswordAuthentication)users.peek();
  }

  /**
   * Context may be acting on behalf of a deployed module, have an 
   * assigned client identity
   */
  public boolean hasPropagatedIdentity () {
    // Also true after setPropagatedSubject(null), because that stores NO_SUBJECT rather than null.
    return null != propagatedUser    ||
              null != propagatedUserSubject ;
  }  
  
  public User getPropagatedUser() {
      return propagatedUser;
  }  

  public Subject getPropagatedSubject() {
      return NO_SUBJECT == getRawPropagatedSubject() ? 
              null: getRawPropagatedSubject();
  }

  public Subject getRawPropagatedSubject() {
      return propagatedUserSubject;
  }
  
  public void setPropagatedUser (User user) {
    // Setting the same non-null user again changes nothing, while null always clears both fields
    // and resets the cached subject.
    if (propagatedUser != user || null == user) {
      propagatedUser        = user;            
      propagatedUserSubject = null;
      resetCachedSubject(null, true);
    }
  }

  public void setPropagatedSubject (Subject subject) {
    if (propagatedUserSubject != subject || null == subject) {
      // Stores null as NO_SUBJECT, so after setPropagatedSubject(null), getPropagatedSubject
      // returns null but hasPropagatedIdentity returns true.
      propagatedUserSubject = null == subject ? NO_SUBJECT : subject;
      propagatedUser        = null;      
      resetCachedSubject(null, true);
    }
  }
    
  public void setPropagatedUserSubject (User user, Subject subject) {
    // If both values are given, both are stored and the subject is handed to the cache. If the
    // subject is null, only the user is set. If only the user is null, only the subject is set.
    if (null != user && null != subject) {
      propagatedUser        = user;
      propagatedUserSubject = null == subject ? NO_SUBJECT : subject; 
      resetCachedSubject(subject, true);
    } else if (null == subject)
      setPropagatedUser(user);
    else
      setPropagatedSubject(subject);
  }
  
  public Object setSystemContext() {
    return null;
  }
  
  public void restoreContext(Object context) {}
  
  public UserManager getContextUserManager() {
    return getContextUserManager(true);
  }
  
  public UserManager getContextUserManager(boolean defaultToSysUserManager) {
    return null;
  }

  public String getContextId() {
    return null;
  }

  public boolean   isRemoteFatClient() {
    return true;
  }

  
  /**
   * Get the User for this context, which is the active user.
   */
  public User getUser() {
      return getActiveUser();
  }
  
  public User getActiveUser() {
      return activeUser;
  }
      
  public void setActiveUser(User activeUser) {
      this.activeUser = activeUser;
  }
  
  public User getRemoteUser() {
      return getActiveUser();
      }
      
  public void setRemoteUser(User remoteUser, Subject remoteUserSubject) {
      // Only the user is stored; remoteUserSubject is not kept.
      setActiveUser(remoteUser);
  }
  
  public Subject getRunningJAASSubject() {
      // With security off, the subject is read directly, without a privileged action.
      if (!OC4JSecurity.isSecurityOn()) { // avoid jumping through hoops...
          return Subject.getSubject(AccessController.getContext());
      }

      // Obtaining the subject requires permission, so read it
      // in a privileged action.
      OC4JPrivilegedAction.NoException<Subject> action = 
          new OC4JPrivilegedAction.NoException<Subject>() {
              public Subject oc4jRun() {
            return Subject.getSubject(AccessController.getContext());
              }};
                                                               
      return OC4JSecurity.doPrivileged(action);
  }
  
  public void resetCachedSubject (Subject newCachedSubject,
                                  boolean resetExecutor) {}  
  
  public void resetCachedSubject (Subject newCachedSubject) {
      // Passing false asks the two-argument hook not to reset the executor.
      resetCachedSubject(newCachedSubject, false);
  }

  /**
   * Builds a readable multi-line text of the thread name, active user and propagated subject.
   */
  protected String dumpCommonThreadState() {
    StringBuffer out = new StringBuffer();
    out.append("thread                        = "+thread.getName()+"\n");
    out.append("user                          = "+activeUser+"\n");
    out.append("propagatedSubject             = "+propagatedUserSubject+"\n");
    return out.toString();
  }
}
