/*
 * Times named sections of one page view. begin stamps a start for a name, end turns that into a
 * section of name, start and length, and dump inserts each ended section into perf_log on the
 * context's connection. dump leaves the sections in place, and only reset clears them for the next
 * view.
 */
package trigo_perf.common;

import austin.context.AustinContext;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The named sections of a page view, their start and length, written to the perf log table.
 */
public class PerfLog {

    private final AustinContext ctx;
    private final Map<String, Long> begun = new HashMap<String, Long>();
    private final List<Object[]> sections = new ArrayList<Object[]>();

    public PerfLog(AustinContext ctx) {
        this.ctx = ctx;
    }

    public void reset() {
        begun.clear();
        sections.clear();
    }

    public void begin(String name) {
        begun.put(name, System.currentTimeMillis());
    }

    public void end(String name) {
        // An end with no matching begin, or a second end, is ignored; repeating begin before its
        // end restarts the section.
        Long start = begun.remove(name);
        if (start != null) {
            sections.add(new Object[] {name, start, System.currentTimeMillis() - start});
        }
    }

    /** Writes the ended sections through the context's database connection. */
    public void dump() throws SQLException {
        try (PreparedStatement ps = ctx.getDBContext().getConnection().prepareStatement(
                "INSERT INTO perf_log (section, start_time, duration_ms) VALUES (?, ?, ?)")) {
            for (Object[] section : sections) {
                ps.setString(1, (String) section[0]);
                // Start is in epoch ms; a section begun at 1000 and ended at 1250 is written with
                // duration 250.
                ps.setTimestamp(2, new Timestamp((Long) section[1]));
                ps.setLong(3, (Long) section[2]);
                ps.executeUpdate();
            }
        }
    }
}
