package trigo_element.common;

import austin.util.Configuration;
import austin.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The spec cache: a map in access order that drops the least recently used spec past
 * getSpecCacheSize().
 */
public class SpecCacheLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    public SpecCacheLinkedHashMap() {
        // true selects access order, so get moves an entry to the end and the eldest entry is the
        // least recently used.
        super(16, 0.75f, true);
    }

    /** The setting spec_cache_size, 100 when it is missing. */
    public static int getSpecCacheSize() {
        return StringUtils.checkInt(Configuration.getValue("spec_cache_size"), 100);
    }

    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Drops at most one entry per put. With a size of 100, the 101st distinct spec evicts the
        // least recently used one. A size of 0 keeps nothing.
        return size() > getSpecCacheSize();
    }
}
