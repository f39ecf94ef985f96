/*
 * Size-bounded LinkedHashMap: the removeEldestEntry hook caps it at the capacity given to the
 * constructor.
 */
package oracle.security.jazn.spi.ldap.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The map behind one component cache of the CacheManager. Entries are kept in insertion order
 * (a get does not reorder them); once more than the initial capacity is held, the eldest entry
 * is dropped.
 */
public class LRUCache extends LinkedHashMap {
    private final int _maxSize;

    public LRUCache(int initialCapacity, float loadFactor) {
	super(initialCapacity, loadFactor, false);
	_maxSize = initialCapacity;
    }

    /**
     * Runs after every put: with capacity 20, the 21st distinct key evicts the first one inserted;
     * putting an existing key again keeps its place, and capacity 0 evicts each entry as soon as
     * it is added.
     */
    protected boolean removeEldestEntry(Map.Entry eldest) {
	return size() > _maxSize;
    }
}
