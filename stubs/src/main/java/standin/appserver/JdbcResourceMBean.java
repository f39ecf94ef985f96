// Stand-in for the application server's JDBCResource managed object: a connection pool of an
// application, with its data sources and a connection test made through java.sql.DriverManager.
package standin.appserver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import javax.management.ObjectName;

class JdbcResourceMBean extends StandInMBean {

    private final ApplicationMBean app_;
    private final String pool_;
    private final Properties properties_ = new Properties();

    JdbcResourceMBean(ApplicationMBean app, ObjectName name, String pool) {
        super(name);
        app_ = app;
        pool_ = pool;
    }

    public String getFactoryClass() {
        return app_.pools_.get(pool_)[0];
    }

    public String getUrl() {
        return app_.pools_.get(pool_)[2];
    }

    public String[] getJdbcDataSources() {
        return app_.dataSourcesOf(pool_);
    }

    public void addConnectionFactoryProperty(String name, String value) {
        properties_.setProperty(name, value);
    }

    public String testConnection(String sql) {
        return testConnection(sql, app_.pools_.get(pool_)[1], null);
    }

    /** Connects with the pool's URL and runs the statement; the message says how it went. */
    public String testConnection(String sql, String user, String password) {
        Properties p = new Properties();
        p.putAll(properties_);
        if (user != null)
            p.setProperty("user", user);
        if (password != null)
            p.setProperty("password", password);
        try (Connection c = DriverManager.getConnection(getUrl(), p); Statement s = c.createStatement()) {
            s.execute(sql);
            return "Connection to " + getUrl() + " succeeded";
        } catch (Exception e) {
            return "Connection to " + getUrl() + " failed: " + e.getMessage();
        }
    }
}
