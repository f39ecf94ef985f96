/*
 * Stand-in for oracle.security.jps.internal.common.callback.ContextCallback: asks a callback
 * handler for the name and properties of the application context of a login.
 */
package oracle.security.jps.internal.common.callback;

import java.util.Map;

import javax.security.auth.callback.Callback;

public class ContextCallback implements Callback {

    private String _contextName;
    private Map<String, String> _contextProperties;

    public String getContextName() {
        return _contextName;
    }

    public void setContextName(String contextName) {
        _contextName = contextName;
    }

    public Map<String, String> getContextProperties() {
        return _contextProperties;
    }

    public void setContextProperties(Map<String, String> contextProperties) {
        _contextProperties = contextProperties;
    }
}
