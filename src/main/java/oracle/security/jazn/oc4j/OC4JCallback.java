package oracle.security.jazn.oc4j;

import com.dorbevel.security.User;
import com.dorbevel.server.http.HttpAuthenticator;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletRequest;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNWebAppConfig;

/**
 * OC4J callback interface. OC4J create principal and a jaas subject for callers
 * and an implementation will be provided. OC4J invokes this instead of JAAS
 * LoginModule for other authentication methods.
 * OC4J requests an authentication filter and an authenticator.
 *
 */
public interface OC4JCallback
{
    /* auth methods */
    public static final int AUTH_BASIC = 1;
    /**
     * Each method is a distinct single bit, e.g. BASIC and FORM together would be 5.
     */
    public static final int AUTH_DIGEST = 2;
    public static final int AUTH_FORM = 4;
    public static final int AUTH_CERT = 8;

    /**
     * Configuration used by the filters and authenticators below.
     */
    public JAZNConfig    getJAZNConfig();
    
    /**
     *  Create an OC4J user that has a JAZNUser. This is called during
     *  a global login setup. The resulting OC4J user is an auth "dummy",
     *  and it doesn't matter what User implementation is used as long
     *  as it implements principal and user interface. Note however
     *  the user returned by JAZNUserManager.getUser() for application
     *  has the real JAZNUser that has all application specific
     *  information available.
     */
    public User          getUser(HttpServletRequest pReq, String pRealmID);

    /**
     *  JAZN supports its filter for getting principal and subject.
     *  This filter uses global configuration for authentication method.
     */
    public Filter        getFilter();

    /**
     *  JAZN supports its filter for getting principal and subject.
     *  This filter uses the authentication method and other server
     *  specific setting in order to handle the specific authentication.
     */
    public Filter        getFilter(JAZNWebAppConfig pConfig);

    /**
     *  JAZN supports its authenticator for getting principal and subject.
     *  This authenticator uses global configuration for authentication
     *  method.
     */
    public HttpAuthenticator getHttpAuthenticator();

    /**
     *  JAZN supports its authenticator specific server setting in order
     *  to be specific authenticatator.
     */
    public HttpAuthenticator getHttpAuthenticator(JAZNWebAppConfig pConfig,
                                                  int authmethod);
}
