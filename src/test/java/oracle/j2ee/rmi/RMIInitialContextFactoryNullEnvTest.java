/*
 * Checks that RMIInitialContextFactory refuses a null environment with a NamingException whose
 * message is exactly the expected text.
 */
package oracle.j2ee.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.naming.NamingException;

import org.junit.Test;

public class RMIInitialContextFactoryNullEnvTest {

    @Test
    public void aNullEnvironmentIsRefusedWithTheBundleText() {
        try {
            new RMIInitialContextFactory().getInitialContext(null);
            fail();
        } catch (NamingException e) {
            assertEquals("RMIInitialContextFactory does not support null environment.", e.getMessage());
        }
    }
}
