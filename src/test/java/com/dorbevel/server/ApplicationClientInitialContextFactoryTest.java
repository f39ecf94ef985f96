/*
 * Checks the naming context built by ApplicationClientInitialContextFactory from an
 * application-client descriptor passed as a string in the environment. The checks run against a
 * server started before each test and stopped after it.
 */
package com.dorbevel.server;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.InitialContext;

import oracle.oc4j.admin.jmx.ejb.MBeanServerEjbHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.appserver.StandIn;
import standin.appserver.StandInAppServer;

public class ApplicationClientInitialContextFactoryTest {

    private StandInAppServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The provider URL points at the port of the server started for this test, and the descriptor
     * text travels in the environment under the key "application-client.xml".
     */
    private Hashtable env(String applicationClientXml) {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, ApplicationClientInitialContextFactory.class.getName());
        env.put(Context.PROVIDER_URL, "ormi://localhost:" + server.getPort() + "/default");
        env.put(Context.SECURITY_PRINCIPAL, StandIn.USER);
        env.put(Context.SECURITY_CREDENTIALS, StandIn.PASSWORD);
        env.put("application-client.xml", applicationClientXml);
        return env;
    }

    @Test
    public void mapsEjbRefsToTheServersEjbLinks() throws Exception {
        // Two refs share the name Admin and the first links to a name with no binding, so the
        // assertion requires Admin to resolve to the home linked by the second. The third ref has
        // no ejb-link and is looked up under its own name.
        Context ctx = new InitialContext(env(
            "<!DOCTYPE application-client PUBLIC '-//Sun Microsystems, Inc.//DTD J2EE Application Client 1.3//EN'"
            + " 'http://java.sun.com/dtd/application-client_1_3.dtd'><application-client>"
            + "<ejb-ref><ejb-ref-name>Admin</ejb-ref-name><ejb-link>NoSuchEjb</ejb-link></ejb-ref>"
            + "<ejb-ref><ejb-ref-name>Admin</ejb-ref-name><ejb-link>MBeanServerUserEjb</ejb-link></ejb-ref>"
            + "<ejb-ref><ejb-ref-name>MBeanServerEjb</ejb-ref-name></ejb-ref></application-client>"));
        // A ref named Admin is reached under java:comp/env/ejb/, so the refs are expected to sit
        // below the ejb/ name.
        assertTrue(ctx.lookup("java:comp/env/ejb/Admin") instanceof MBeanServerEjbHome);
        assertTrue(ctx.lookup("java:comp/env/ejb/MBeanServerEjb") instanceof MBeanServerEjbHome);
        ctx.close();
    }

    @Test
    public void closingTheEnvContextLeavesTheInitialContextWorking() throws Exception {
        Context ctx = new InitialContext(env(
            "<application-client><ejb-ref><ejb-ref-name>MBeanServerEjb</ejb-ref-name></ejb-ref></application-client>"));
        ((Context) ctx.lookup("java:comp/env")).close();
        // The context got for java:comp/env was closed just above; the lookup through ctx must
        // still resolve afterwards.
        assertTrue(ctx.lookup("java:comp/env/ejb/MBeanServerEjb") instanceof MBeanServerEjbHome);
        ctx.close();
    }

    @Test
    public void aBrokenDescriptorIsReported() throws Exception {
        try {
            // The descriptor stops before its elements are closed. fail runs only if the
            // constructor returns, and the exception message must begin with the descriptor's
            // name.
            new InitialContext(env("<application-client><ejb-ref>"));
            fail();
        } catch (ConfigurationException e) {
            assertTrue(e.getMessage().startsWith("Invalid application-client.xml"));
        }
    }
}
