/*
 * Exercises SpecLoader's cache directly and through the spec cache page. Class setup stores one
 * more spec than the cache can hold, each named specN with version 1 and the text "definition of
 * specN". Before every test the cache is flushed and admin signs in. Hit and request counters are
 * read before the calls and compared as differences, so the assertions don't depend on earlier
 * tests.
 */
package austin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import trigo_element.common.SpecCacheLinkedHashMap;
import trigo_element.common.SpecLoader;

/**
 * The spec cache page's list and statistics, flush and refresh, and the cache's eviction.
 */
public class SpecCacheTest extends PageTestBase {

    /**
     * The direct SpecLoader calls use this context, which is separate from the browser session.
     */
    private final AustinContext ctx = new AustinContext();

    @BeforeClass
    public static void specs() throws Exception {
        // SYSTEM_RANGE yields X = 1..size+1. With the cache size of 50 asserted below, that gives
        // spec1 through spec51.
        execute("MERGE INTO spec KEY (name, version) SELECT CONCAT(?, X), 1, CONCAT(?, X) FROM SYSTEM_RANGE(1, ?)",
            "spec", "definition of spec", SpecCacheLinkedHashMap.getSpecCacheSize() + 1);
    }

    @Before
    public void emptyCache() throws Exception {
        SpecLoader.flushSpecCache();
        signIn("admin", "admin");
    }

    @Test
    public void theViewListsTheCachedSpecsMostRecentlyUsedFirstWithTheStatistics() throws Exception {
        long hits = SpecLoader.getCacheHits();
        long requests = SpecLoader.getCacheRequests();
        // Trace of the four requests: spec1 misses, spec2 misses, spec1 hits, and "missing" misses
        // without being cached. That gives one hit in four requests. From zero counts the page
        // would show 1*100/4 = 25%. The list shows spec1 first because it was used last.
        assertEquals("definition of spec1", SpecLoader.getSpec(ctx, "spec1", 1));
        SpecLoader.getSpec(ctx, "spec2", 1);
        SpecLoader.getSpec(ctx, "spec1", 1);
        SpecLoader.getSpec(ctx, "missing", 1);

        String page = get(SPEC_CACHE);
        assertTrue(page.contains("<caption><b>Cached Specs</b></caption><tr><th width=40>   </th><th>Name</th><th>Version</th></tr>"
            + "<tr><td>1</td><td>spec1</td><td>1</td></tr><tr><td>2</td><td>spec2</td><td>1</td></tr></table>"));
        assertTrue(page.contains("Maximum number of specs cached: <b>50</b>"));
        assertTrue(page.contains("Cache hits: <b>" + (hits + 1) + "</b>"));
        assertTrue(page.contains("Cache requests: <b>" + (requests + 4) + "</b>"));
        assertTrue(page.contains("Cache hit percentage: <b>" + Math.round((hits + 1) * 100.0 / (requests + 4)) + "%</b>"));
    }

    @Test
    public void flushEmptiesTheCacheAndRefreshShowsItAgain() throws Exception {
        SpecLoader.getSpec(ctx, "spec1", 1);
        // A POST with an empty doit only redraws the page with the current list and the flush
        // button.
        String page = send("POST", SPEC_CACHE, "doit=").body();
        assertTrue(page.contains("<td>spec1</td>"));
        assertTrue(page.contains("onclick='flushCache(); return false'>Flush Cache</button>"));

        // doit=flush_cache empties the cache, leaving only the table's header row.
        page = send("POST", SPEC_CACHE, "doit=flush_cache").body();
        assertTrue(page.contains("<th>Version</th></tr></table>"));
        assertEquals(0, SpecLoader.getCachedSpecNames().length);
    }

    @Test
    public void theCacheDropsTheLeastRecentlyUsedSpec() throws Exception {
        int size = SpecCacheLinkedHashMap.getSpecCacheSize();
        // The loop fills the cache to capacity. Touching spec1 makes it the most recent, so adding
        // spec(size+1) evicts spec2. The array is ordered oldest first: spec3 at index 0, spec1
        // next to last, and the new spec last.
        for (int i = 1; i <= size; i++) {
            SpecLoader.getSpec(ctx, "spec" + i, 1);
        }
        SpecLoader.getSpec(ctx, "spec1", 1);
        SpecLoader.getSpec(ctx, "spec" + (size + 1), 1);

        String[][] names = SpecLoader.getCachedSpecNames();
        assertEquals(size, names.length);
        assertEquals(Arrays.asList("spec3", "1"), Arrays.asList(names[0]));
        assertEquals(Arrays.asList("spec1", "1"), Arrays.asList(names[size - 2]));
        assertEquals(Arrays.asList("spec" + (size + 1), "1"), Arrays.asList(names[size - 1]));
    }
}
