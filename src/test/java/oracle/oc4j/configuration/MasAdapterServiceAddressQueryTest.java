/*
 * Checks that ServiceAddressQuery answers from the resource directory of a process manager that
 * publishes two ORMI endpoints and one IIOP endpoint for the service "home". The before step
 * enables the directory through a system property and starts the manager. The after step stops the
 * manager, shuts the ServiceBootstrapper down and clears the property, so neither the property nor
 * a bootstrapped client leaks into other tests. One test reads whole address lists and steps the
 * balancer through connect failures; the other queries an unknown service and reuses a closed
 * query.
 */
package oracle.oc4j.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.processmanager.StandInProcessManager;

public class MasAdapterServiceAddressQueryTest {

    private StandInProcessManager pm;

    @Before
    public void publish() throws Exception {
        System.setProperty("oracle.oc4j.rds.enabled", "true");
        // Each published entry pairs the service "home" with one protocol endpoint; the tests
        // expect exactly these three physical addresses back.
        pm = StandInProcessManager.start(0, "home:ormi=localhost:23791", "home:ormi=localhost:23792",
                                         "home:iiop=localhost:5555");
    }

    @After
    public void withdraw() {
        pm.stop();
        ServiceBootstrapper.shutdown();
        System.clearProperty("oracle.oc4j.rds.enabled");
    }

    private static List<String> uris(List<ServiceAddress> addresses) {
        // Mapping addresses to their physical-address strings lets the lists be compared as plain
        // text.
        List<String> res = new ArrayList<String>();
        for (ServiceAddress a : addresses)
            res.add(a.getPhysicalAddress().toString());
        return res;
    }

    @Test
    public void answersFromTheResourceDirectory() {
        // initClient runs before getInstance, so the instance returned is the MasAdapter
        // implementation checked below.
        ServiceBootstrapper.initClient();
        ServiceAddressQuery q = ServiceAddressQuery.getInstance();
        assertTrue(q instanceof MasAdapterServiceAddressQuery);

        // The same service is asked for both as a protocol URI and as a bare name with a protocol
        // filter; both forms must select the right endpoints.
        List<String> ormi = uris(q.getAllServiceAddresses("ormi://home", null));
        assertEquals(2, ormi.size());
        assertTrue(ormi.contains("ormi://localhost:23791") && ormi.contains("ormi://localhost:23792"));
        assertEquals("[iiop://localhost:5555]", uris(q.getAllServiceAddresses("home", new String[] { "iiop" })).toString());

        // the balancer hands out each ORMI endpoint once, then nothing
        ServiceAddress first = q.getServiceAddress("home", new String[] { "ormi" }, null, null);
        // Passing CONNECT_FAILED with the previous address asks the balancer for another endpoint;
        // a null protocol list keeps to the ones already in use.
        ServiceAddress second = q.getServiceAddress("home", null, ServiceAddressQuery.Reason.CONNECT_FAILED, first);
        ServiceAddress third = q.getServiceAddress("home", null, ServiceAddressQuery.Reason.CONNECT_FAILED, second);
        List<String> both = new ArrayList<String>();
        both.add(first.getPhysicalAddress().toString());
        both.add(second.getPhysicalAddress().toString());
        // Only membership is checked, because the balancer may hand out the two ORMI endpoints in
        // either order.
        assertTrue(both.containsAll(ormi));
        assertNull(third);
    }

    @Test
    public void unknownServiceHasNoAddress() throws Exception {
        // This query is built directly rather than through initClient, yet it still reaches the
        // running manager.
        MasAdapterServiceAddressQuery q = new MasAdapterServiceAddressQuery(null);
        assertNull(q.getAllServiceAddresses("ormi://other", null));
        assertNull(q.getServiceAddress("other", null, null, null));
        // a closed query opens a new connection on its next use
        q.close();
        // The IIOP URI selects the single IIOP endpoint published for "home".
        assertEquals(1, q.getAllServiceAddresses("iiop://home", null).size());
    }
}
