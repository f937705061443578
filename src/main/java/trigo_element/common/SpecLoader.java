package trigo_element.common;

import austin.context.AustinContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * Loads specs from the spec table through the static spec cache, and counts its requests and hits.
 */
public class SpecLoader {

    private static final SpecCacheLinkedHashMap<List<String>, String> specCache =
        new SpecCacheLinkedHashMap<List<String>, String>();
    private static long cacheHits;
    private static long cacheRequests;

    /** The definition of the spec, from the cache or else the spec table; null when there is none. */
    public static synchronized String getSpec(AustinContext ctx, String name, int version) throws SQLException {
        // Counted before the lookup, so every call counts as a request, hit or not.
        cacheRequests++;
        // A list compares by content, so an equal name and version find the same entry.
        List<String> key = Arrays.asList(name, String.valueOf(version));
        String spec = specCache.get(key);
        // Specs that are not found, or that have a null definition, are never cached and query the
        // table on every call.
        if (spec != null) {
            cacheHits++;
            return spec;
        }
        // Goes through the session's connection, which stays open after this call.
        try (PreparedStatement ps = ctx.getDBContext().getConnection().prepareStatement(
                "SELECT definition FROM spec WHERE name = ? AND version = ?")) {
            ps.setString(1, name);
            ps.setInt(2, version);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    spec = rs.getString(1);
                    specCache.put(key, spec);
                }
            }
        }
        return spec;
    }

    /** The [name, version] of each cached spec, least recently used first. */
    public static synchronized String[][] getCachedSpecNames() {
        // Sized while holding the lock, so it matches the keys iterated below.
        String[][] names = new String[specCache.size()][];
        int i = 0;
        for (List<String> key : specCache.keySet()) {
            // Each key gives {name, version}, with the version as text.
            names[i++] = key.toArray(new String[2]);
        }
        return names;
    }

    public static synchronized void flushSpecCache() {
        specCache.clear();
    }

    public static synchronized long getCacheHits() {
        return cacheHits;
    }

    public static synchronized long getCacheRequests() {
        return cacheRequests;
    }
}
