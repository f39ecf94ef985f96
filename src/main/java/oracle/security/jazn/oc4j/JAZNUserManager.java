package oracle.security.jazn.oc4j;

import com.dorbevel.security.UserManager;

import oracle.security.jazn.spi.JAZNProvider;

/**
 * JAZNUserManager interface. An OC4J user manager backed by a JAZN
 * provider.
 *
 */
public interface JAZNUserManager extends UserManager, OC4JCallback
{
    public String getProviderType();

    /**
     * Provider that backs this manager.
     */
    public JAZNProvider getJAZNProvider();
}
