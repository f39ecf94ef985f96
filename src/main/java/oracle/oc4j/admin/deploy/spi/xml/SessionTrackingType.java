/*
 * Config bean for a session-tracking element: six attributes plus a list of session-tracker
 * children. init reads each non-blank attribute from the DOM node through its setter, builds a
 * SessionTrackerType for each session-tracker child, and stores them only if there are any. Every
 * setter fires a property change; the three typed kinds (BooleanType, IntegerType, StringType)
 * keep a separate _old copy that becomes the old value of the next event. writeXML writes the
 * attributes, then the trackers one tab deeper, then the closing tag. The tree nodes reach the
 * list through addSessionTracker, removeSessionTracker, getSessionTrackers and
 * writeSessionTrackersXML.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Config Bean (session-tracking) Node
 */
public class SessionTrackingType extends ConfigBeanNode {
    /**
     * Null means no trackers; removeSessionTracker turns an emptied list back into null rather
     * than leaving an empty array.
     */
    SessionTrackerType[] _sessionTrackers = null;
    BooleanType _autoJoinSession = null;
    /**
     * A separate object made from defaultAutoJoinSession, holding only the last value, so later
     * changes to the current object do not change what the next event reports as the old value.
     */
    BooleanType _oldAutoJoinSession = null;
    String _cookieDomain = null;
    String _cookiePath = null;
    IntegerType _cookieMaxAge = null;
    IntegerType _oldCookieMaxAge = null;
    StringType _cookies = null;
    StringType _oldCookies = null;
    BooleanType _setSecure = null;
    BooleanType _oldSetSecure = null;
    
    public SessionTrackingType(ConfigBeanNode parent)
            throws ConfigurationException {
        this(parent, null);
    }

    public SessionTrackingType(ConfigBeanNode parent, Node node)
            throws ConfigurationException {
        super(null, parent, node);
        init();
    }
    
    public void setAutoJoinSession(BooleanType autoJoinSession) throws ConfigurationException {
        _autoJoinSession = autoJoinSession;
        // The event fires before the copy is updated, so listeners get the previous value. E.g. a
        // first set to "true" reports null to "true", then the copy is made from default "false"
        // and set to "true"; a next set to "false" reports "true" as old.
        firePropertyChange("autoJoinSession", _oldAutoJoinSession, _autoJoinSession);
        if (_autoJoinSession != null) {
            if (_oldAutoJoinSession == null) {
                _oldAutoJoinSession = defaultAutoJoinSession();
            }
            _oldAutoJoinSession.setValue(_autoJoinSession.getValue());
        } else {
            // Clearing the property drops the copy, so the next set again reports null as the old
            // value.
            _oldAutoJoinSession = null;
        }
    }
    
    public BooleanType getAutoJoinSession() {
        return _autoJoinSession;
    }
    
    public BooleanType defaultAutoJoinSession() {
        try {
            // Default "false"; any throwable from construction is rethrown as
            // ExtendedRuntimeException, so callers need not catch it.
            return new BooleanType(this, "false");
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    public void setCookieDomain(String cookieDomain) throws ConfigurationException {
        String oldValue = _cookieDomain;
        _cookieDomain = cookieDomain;
        firePropertyChange("cookieDomain", oldValue, _cookieDomain);
    }
    
    public String getCookieDomain() {
        return _cookieDomain;
    }
    
    public String defaultCookieDomain() {
        return "";
    }
    
    public void setCookiePath(String cookiePath) throws ConfigurationException {
        String oldValue = _cookiePath;
        _cookiePath = cookiePath;
        firePropertyChange("cookiePath", oldValue, _cookiePath);
    }
    
    public String getCookiePath() {
        return _cookiePath;
    }
    
    public String defaultCookiePath() {
        return "";
    }
    
    public void setCookieMaxAge(IntegerType cookieMaxAge) throws ConfigurationException {
        _cookieMaxAge = cookieMaxAge;
        // Same old-copy pattern as autoJoinSession: fire first, then copy the value into a
        // separate object made from the default "0".
        firePropertyChange("cookieMaxAge", _oldCookieMaxAge, _cookieMaxAge);
        if (_cookieMaxAge != null) {
            if (_oldCookieMaxAge == null) {
                _oldCookieMaxAge = defaultCookieMaxAge();
            }
            _oldCookieMaxAge.setValue(_cookieMaxAge.getValue());
        } else {
            _oldCookieMaxAge = null;
        }
    }
    
    public IntegerType getCookieMaxAge() {
        return _cookieMaxAge;
    }
    
    public IntegerType defaultCookieMaxAge() {
        try {
            return new IntegerType(this, "0");
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    public void setCookies(StringType cookies) throws ConfigurationException {
        _cookies = cookies;
        firePropertyChange("cookies", _oldCookies, _cookies);
        if (_cookies != null) {
            if (_oldCookies == null) {
                _oldCookies = defaultCookies();
            }
            _oldCookies.setValue(_cookies.getValue());
        } else {
            _oldCookies = null;
        }
    }
    
    public StringType getCookies() {
        return _cookies;
    }
    
    public StringType defaultCookies() {
        // A StringType with the tags "enabled" and "disabled" and the value "enabled"; init uses a
        // fresh one as the object it fills from the cookies attribute.
        String[] tags = { "enabled", "disabled" };
        return new StringType(this, tags, "enabled");
    }
    
    public void setSessionTrackers(SessionTrackerType[] sessionTrackers) throws ConfigurationException {
        SessionTrackerType[] oldValue = _sessionTrackers;
        _sessionTrackers = sessionTrackers;
        firePropertyChange("sessionTrackers", oldValue, _sessionTrackers);
    }
    
    public SessionTrackerType[] getSessionTrackers() {
        return _sessionTrackers;
    }
    
    public SessionTrackerType[] defaultSessionTrackers() {
        return new SessionTrackerType[0];
    }

    /**
     * Acts only while the list is null, creating a one-element list that holds a blank tracker; an
     * existing list, even an empty one, is left alone.
     */
    public void addSessionTrackers() throws ConfigurationException {
        if (_sessionTrackers != null) return;
        SessionTrackerType[] sessionTrackers = new SessionTrackerType[1];
        sessionTrackers[0] = new SessionTrackerType(this, null);
        setSessionTrackers(sessionTrackers);
    }
    
    public void removeSessionTrackers() throws ConfigurationException {
        if (_sessionTrackers == null) return;
        setSessionTrackers(null);
    }
    
    /**
     * Reparents the tracker to this bean, then copies into a new array one longer, e.g. 2 existing
     * give 3 with the new tracker at index 2. Building a new array keeps the event's old and new
     * values as distinct objects.
     */
    public void addSessionTracker(SessionTrackerType sessionTracker) throws ConfigurationException {
        sessionTracker.setParent(this);
        int existingSessionTrackersCnt = 0;
        if (_sessionTrackers != null) {
            existingSessionTrackersCnt = _sessionTrackers.length;
        }
        SessionTrackerType[] newSessionTrackers = new SessionTrackerType[existingSessionTrackersCnt + 1];
        for (int n = 0; n < existingSessionTrackersCnt; n++) {
            newSessionTrackers[n] = _sessionTrackers[n];
        }
        newSessionTrackers[existingSessionTrackersCnt] = sessionTracker;
        SessionTrackerType[] oldValue = _sessionTrackers;
        _sessionTrackers = newSessionTrackers;
        firePropertyChange("sessionTrackers", oldValue, _sessionTrackers);
    }
    
    public void removeSessionTracker(SessionTrackerType sessionTracker) throws ConfigurationException {
        int existingSessionTrackersCnt = 0;
        if (_sessionTrackers != null) {
            existingSessionTrackersCnt = _sessionTrackers.length;
        }
        // Sized one shorter, so the tracker is expected in the list exactly once; every entry not
        // equal to it is copied in order, e.g. [a, b, c] without b gives [a, c].
        SessionTrackerType[] newSessionTrackers = new SessionTrackerType[existingSessionTrackersCnt - 1];
        int newIndex = 0;
        for (int n = 0; n < existingSessionTrackersCnt; n++) {
            if (!sessionTracker.equals(_sessionTrackers[n])) {
                newSessionTrackers[newIndex++] = _sessionTrackers[n];
            }
        }
        // An emptied list becomes null, keeping null as the only empty state.
        if (newSessionTrackers.length == 0) newSessionTrackers = null;
        SessionTrackerType[] oldValue = _sessionTrackers;
        _sessionTrackers = newSessionTrackers;
        firePropertyChange("sessionTrackers", oldValue, _sessionTrackers);
    }
    
    public void setSetSecure(BooleanType setSecure) throws ConfigurationException {
        _setSecure = setSecure;
        firePropertyChange("setSecure", _oldSetSecure, _setSecure);
        if (_setSecure != null) {
            if (_oldSetSecure == null) {
                _oldSetSecure = defaultSetSecure();
            }
            _oldSetSecure.setValue(_setSecure.getValue());
        } else {
            _oldSetSecure = null;
        }
    }
    
    public BooleanType getSetSecure() {
        return _setSecure;
    }
    
    public BooleanType defaultSetSecure() {
        try {
            return new BooleanType(this, "false");
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    public void writeXML(PrintWriter out, String indentation)
      throws ExtendedRuntimeException {
        // Attributes are written in a fixed order, each taken from its current field.
        XMLUtils.writeTagAttributeStart(out, indentation, "session-tracking");
        XMLUtils.writeAttribute(out, indentation, "autojoin-session", _autoJoinSession);
        XMLUtils.writeAttribute(out, indentation, "cookie-domain", _cookieDomain);
        XMLUtils.writeAttribute(out, indentation, "cookie-path", _cookiePath);
        XMLUtils.writeAttribute(out, indentation, "cookie-max-age", _cookieMaxAge);
        XMLUtils.writeAttribute(out, indentation, "cookies", _cookies);
        XMLUtils.writeAttribute(out, indentation, "set-secure", _setSecure);
        XMLUtils.writeTagAttributeEnd(out, indentation, "session-tracking");
        // Trackers go one tab deeper, between the attribute part and the closing tag.
        writeXML(out, indentation + "\t", _sessionTrackers);
        XMLUtils.writeTagEnd(out, indentation, "session-tracking");
    }
    
    private void init()
            throws ConfigurationException {
        setXpath("session-tracking");
        // Collected first so that setSessionTrackers fires a single event carrying the full array.
        Vector sessionTrackers = new Vector();
        // Read initial data if any
        if (getNode() != null) {
            String val = null;
            Node node = getNode();
            val = XMLUtils.getAttribute(node, "autojoin-session");
            if (val != null && (!val.trim().equals(""))) {
                // Each typed attribute starts from its default object, takes the text as its value
                // and goes through the setter, which also creates the _old copy.
                BooleanType autoJoinSession = defaultAutoJoinSession();
                autoJoinSession.setValue(val);
                setAutoJoinSession(autoJoinSession);
            }
            val = XMLUtils.getAttribute(node, "cookie-domain");
            if (val != null && (!val.trim().equals(""))) {
                setCookieDomain(val);
            }
            val = XMLUtils.getAttribute(node, "cookie-path");
            if (val != null && (!val.trim().equals(""))) {
                setCookiePath(val);
            }
            val = XMLUtils.getAttribute(node, "cookie-max-age");
            if (val != null && (!val.trim().equals(""))) {
                IntegerType cookieMaxAge = defaultCookieMaxAge();
                cookieMaxAge.setValue(val);
                setCookieMaxAge(cookieMaxAge);
            }
            val = XMLUtils.getAttribute(node, "cookies");
            if (val != null && (!val.trim().equals(""))) {
                StringType cookies = defaultCookies();
                cookies.setValue(val);
                setCookies(cookies);
            }
            val = XMLUtils.getAttribute(node, "set-secure");
            if (val != null && (!val.trim().equals(""))) {
                BooleanType setSecure = defaultSetSecure();
                setSecure.setValue(val);
                setSetSecure(setSecure);
            }
            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();
                // Only session-tracker children become beans; other children, such as text nodes,
                // are skipped.
                if (name.equals("session-tracker")) {
                    SessionTrackerType configBean = new SessionTrackerType(this, node);
                    sessionTrackers.add(configBean);
                }
            }
        }
        // With no tracker children the field stays null rather than becoming an empty array.
        if (sessionTrackers.size() > 0) setSessionTrackers((SessionTrackerType[]) sessionTrackers.toArray(new SessionTrackerType[0]));
    }
    
    /**
     * The method a SessionTrackingTreeNode wraps in its MultipleType; it writes only the tracker
     * list at the given indentation, without the session-tracking tags.
     */
    public void writeSessionTrackersXML(PrintWriter out, String indentation)
      throws ExtendedRuntimeException {
        writeXML(out, indentation, _sessionTrackers);
    }
}
