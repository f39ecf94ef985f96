/*
 * Per-thread context holder. setContext stores the application name, user manager, request and
 * response as one array in an inheritable thread local. The getters read single slots from it and
 * return null when nothing is set.
 */
package oracle.security.jazn;

import com.dorbevel.security.UserManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.security.jazn.realm.RealmUserPrivateCredential;

/**
 * The provider's view of the application server it runs in: the application and HTTP request of
 * the calling thread and the application's user manager. In a client JVM no application or
 * request is running, so these are null; a host that runs applications sets them per thread.
 */
public final class ApplicationServerProxy {

    /**
     * Threads started after setContext inherit the same array reference, so a child thread sees
     * the parent's context until it sets its own.
     */
    private static final InheritableThreadLocal s_context = new InheritableThreadLocal();

    private ApplicationServerProxy() {
    }

    /**
     * Sets what the calling thread (and the threads it starts) runs for; a null name clears it.
     */
    public static void setContext(String applicationName, UserManager userManager,
                                  HttpServletRequest request, HttpServletResponse response) {
        // A null application name clears the whole context, whatever the other arguments are.
        // Slots 0 to 3 follow the order of the getters.
        s_context.set((applicationName == null) ? null
                      : new Object[] { applicationName, userManager, request, response });
    }

    private static Object get(int i) {
        Object[] ctx = (Object[])s_context.get();
        return (ctx == null) ? null : ctx[i];
    }

    public static String getApplicationName() {
        return (String)get(0);
    }

    public static UserManager getUserManager() {
        return (UserManager)get(1);
    }

    public static HttpServletRequest getHttpServletRequest() {
        return (HttpServletRequest)get(2);
    }

    public static HttpServletResponse getHttpServletResponse() {
        return (HttpServletResponse)get(3);
    }

    /**
     * The credential a login puts into the Subject for CSIv2 propagation.
     */
    public static Object createPasswordCredential(String name, char[] password, String realm) {
        // Builds a RealmUserPrivateCredential from the name and password.
        return new RealmUserPrivateCredential(name, password);
    }
}
