/*
 * Exercises the management EJB against a server that is started fresh for every test. Before each
 * test the code connects through MEjbHome; afterwards it removes the session and stops the server.
 * The tests query, read and invoke the J2EE server's MBeans, read a JSR-77 Stats attribute, and
 * receive notifications through the listener registry. A final test waits for the heartbeat to
 * report the server as lost once it stops. The notification and heartbeat tests follow the same
 * handshake: the listener appends to a list under its lock and calls notifyAll, and the test waits
 * on that list for up to ten seconds in 200 ms slices.
 */
package oracle.oc4j.admin.management.mejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.j2ee.Management;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.Stats;

import oracle.oc4j.admin.jmx.client.HeartBeatEvent;
import oracle.oc4j.admin.jmx.client.HeartBeatListener;
import oracle.oc4j.admin.jmx.client.HeartBeatManager;
import oracle.oc4j.admin.jmx.shared.Oc4jRmiDomain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.appserver.StandIn;
import standin.appserver.StandInAppServer;

public class MEjbTest {

    private StandInAppServer server;
    private Management mejb;

    @Before
    public void connect() throws Exception {
        server = StandIn.start();
        // The port is only known once the server has started, so the RMI domain is built from
        // server.getPort() after StandIn.start().
        mejb = new MEjbHome(new Oc4jRmiDomain("localhost", server.getPort(), StandIn.USER, StandIn.PASSWORD))
            .create();
    }

    @After
    public void disconnect() throws Exception {
        // The server is stopped in a finally block, so a failing remove still shuts it down before
        // the next test starts another one.
        try {
            mejb.remove();
        } finally {
            server.stop();
        }
    }

    @Test
    public void queriesReadsAndInvokesServerMBeans() throws Exception {
        // The domain wildcard matches a J2EEServer MBean in any domain, and the null query adds no
        // further filter, so exactly one server must be registered.
        Set servers = mejb.queryNames(new ObjectName("*:j2eeType=J2EEServer,*"), null);
        assertEquals(1, servers.size());
        ObjectName server = (ObjectName) servers.iterator().next();
        assertEquals("default", mejb.getAttribute(server, "defaultApplication"));
        // The signature array names each parameter's type as a class name, one entry for each of
        // the two String arguments.
        assertEquals(Boolean.FALSE, mejb.invoke(server, "checkSharedLibraryExists",
            new Object[] { "lib", "1.0" }, new String[] { "java.lang.String", "java.lang.String" }));
        assertTrue(mejb.isRegistered(server));
        // The count must exceed one: the server MBean alone would give exactly one.
        assertTrue(mejb.getMBeanCount().intValue() > 1);
    }

    @Test
    public void readsTheJsr77StatsAttribute() throws Exception {
        ObjectName app = new ObjectName("oc4j:j2eeType=J2EEApplication,name=default,J2EEServer=standalone");
        Stats stats = (Stats) mejb.getAttribute(app, "stats");
        assertTrue(((CountStatistic) stats.getStatistic("UpTime")).getCount() >= 0);
        // Besides UpTime, the application exposes exactly one more statistic.
        assertEquals(2, stats.getStatisticNames().length);
    }

    @Test
    public void deliversNotificationsToLocalListeners() throws Exception {
        ObjectName app = new ObjectName("oc4j:j2eeType=J2EEApplication,name=default,J2EEServer=standalone");
        final List<String> types = new ArrayList<String>();
        NotificationListener listener = new NotificationListener() {
            public void handleNotification(Notification n, Object handback) {
                synchronized (types) {
                    // The handback is recorded with the type, so the assertion also proves that
                    // the "hb" object given at registration comes back with every notification.
                    types.add(n.getType() + "/" + handback);
                    types.notifyAll();
                }
            }
        };
        // A null filter means every notification the application emits reaches the listener.
        mejb.getListenerRegistry().addNotificationListener(app, listener, null, "hb");
        mejb.invoke(app, "stop", new Object[0], new String[0]);
        synchronized (types) {
            long end = System.currentTimeMillis() + 10000;
            // wait(200) returns on notifyAll or on timeout, and the loop re-checks the count, so
            // spurious wakeups are harmless. After ten seconds the assertion reports whatever did
            // arrive.
            while (types.size() < 2 && System.currentTimeMillis() < end)
                types.wait(200);
        }
        // Stopping the application must emit exactly two notifications, stopping before stopped,
        // each carrying the handback.
        assertEquals("[j2ee.state.stopping/hb, j2ee.state.stopped/hb]", types.toString());
        mejb.getListenerRegistry().removeNotificationListener(app, listener);
    }

    @Test
    public void theHeartBeatReportsALostServer() throws Exception {
        // interval_ is a static field shared by every HeartBeatManager user, so it is saved here
        // and restored in the finally block for later tests.
        int interval = HeartBeatManager.interval_;
        HeartBeatManager.interval_ = 100;
        final List<HeartBeatEvent> events = new ArrayList<HeartBeatEvent>();
        try {
            ((ProprietaryManagement) mejb).addHeartBeatListener(new HeartBeatListener() {
                public void handleEvent(HeartBeatEvent event) {
                    synchronized (events) {
                        events.add(event);
                        events.notifyAll();
                    }
                }
            });
            // While the server is still up, several beats pass and none may produce an event.
            Thread.sleep(300);
            assertTrue(events.isEmpty());
            server.stop();
            synchronized (events) {
                long end = System.currentTimeMillis() + 10000;
                while (events.isEmpty() && System.currentTimeMillis() < end)
                    events.wait(200);
            }
            // The wait ends at the first event, so by then exactly one loss must have been
            // reported.
            assertEquals(1, events.size());
            assertNotNull(events.get(0).getDomain());
        } finally {
            HeartBeatManager.interval_ = interval;
        }
    }
}
