/*
 * Two debug flags read once when the class loads; each is true only when its property is "true" in
 * any case, and later changes to the property are not seen.
 */
package oracle.security.jazn.util;

/**
 * Switches for debug output written to standard output: LOG (system property jazn.debug.log)
 * and PERF, the cache traces (system property jazn.debug.perf).
 */
public final class Dbg {

    public static final boolean LOG = Boolean.getBoolean("jazn.debug.log");

    public static final boolean PERF = Boolean.getBoolean("jazn.debug.perf");

    private Dbg() {
    }
}
