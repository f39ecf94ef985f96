// Stand-in for the application server's JMS administration managed object: the JMS connection
// factories and destinations of the server, each destination also registered as a JMSResource.
package standin.appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

class JmsAdministratorMBean extends StandInMBean {

    private final StandInAppServer s_;
    private final Map<String, Map<String, Object>> factories_ = new LinkedHashMap<String, Map<String, Object>>();
    private final Map<String, Map<String, Object>> destinations_ = new LinkedHashMap<String, Map<String, Object>>();

    JmsAdministratorMBean(StandInAppServer s) {
        super(StandInAppServer.name(StandInAppServer.DOMAIN + ":j2eeType=JMSAdministratorResource,name=JMSAdministrator,J2EEServer=" +
                                    StandInAppServer.SERVER));
        s_ = s;
    }

    private static Map<String, Object> values(String[] keys, Object[] values) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keys.length; i++)
            m.put(keys[i], values[i]);
        return m;
    }

    private static void checkDomain(String domain) {
        if (!"queue".equals(domain) && !"topic".equals(domain) && !"connection".equals(domain))
            throw new IllegalArgumentException("Invalid JMS domain " + domain + " (queue, topic or connection)");
    }

    public synchronized List getConnectionFactories() {
        return new ArrayList<Map<String, Object>>(factories_.values());
    }

    public synchronized List getDestinations() {
        return new ArrayList<Map<String, Object>>(destinations_.values());
    }

    public synchronized void addFactory(String domain, String location, String host, String port, String username,
                                        String password, String clientID, Boolean isXA) {
        checkDomain(domain);
        if (factories_.containsKey(location))
            throw new IllegalArgumentException("Connection factory " + location + " already exists");
        factories_.put(location, values(new String[] { "domain", "location", "host", "port", "username",
                                                        "clientID", "xa" },
                                        new Object[] { domain, location, host, port, username, clientID, isXA }));
    }

    public synchronized void removeFactory(String location) {
        if (factories_.remove(location) == null)
            throw new IllegalArgumentException("No connection factory " + location);
    }

    private ObjectName destinationName(String name) {
        return StandInAppServer.name(StandInAppServer.DOMAIN + ":j2eeType=JMSResource,name=" + ObjectName.quote(name) +
                                     ",J2EEServer=" + StandInAppServer.SERVER);
    }

    public synchronized void addDestination(String domain, String name, String location, String persistenceFile,
                                            String description) throws Exception {
        checkDomain(domain);
        if (destinations_.containsKey(name))
            throw new IllegalArgumentException("Destination " + name + " already exists");
        Map<String, Object> d = values(new String[] { "domain", "name", "location", "persistenceFile", "description" },
                                       new Object[] { domain, name, location, persistenceFile, description });
        ValueMBean mbean = new ValueMBean(destinationName(name));
        mbean.values_.putAll(d);
        s_.register(mbean);
        destinations_.put(name, d);
    }

    public synchronized void removeDestination(String name, Boolean force, Boolean removePersistenceFile) {
        if (destinations_.remove(name) == null)
            throw new IllegalArgumentException("No destination " + name);
        s_.unregister(destinationName(name));
    }
}
