package oracle.oc4j.admin.jmx.shared;

import java.io.Serializable;

/**
 * Identifies a client-side NotificationListener on the server. The
 * listener itself never crosses the wire; the server files the events
 * for it under this id and the client dispatches them locally.
 */
public interface RemoteListenerId extends Serializable
{
}
