/*
 * MonitorService.check polls isOutOfSync and calls refresh when it is true; MonitorService never
 * calls setOutOfSyncBit.
 */
package oracle.security.jazn.util;

/**
 * An object kept in step with a backing store that other processes may change. MonitorService
 * refreshes the registered objects that report being out of sync.
 */
public interface Synchronizable {

    void setOutOfSyncBit(boolean outOfSyncBit);

    boolean isOutOfSync();

    void refresh();
}
