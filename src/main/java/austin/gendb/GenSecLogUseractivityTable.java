/*
 * Inserts one activity-log row on the context's shared connection. Try-with-resources closes only
 * the statement, so whether the row is committed depends on that connection's auto-commit setting.
 */
package austin.gendb;

import austin.context.AustinContext;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class GenSecLogUseractivityTable {

    public static void insert(AustinContext ctx, GenSecLogUseractivity row) throws SQLException {
        try (PreparedStatement ps = ctx.getDBContext().getConnection().prepareStatement(
                "INSERT INTO sec_log_useractivity (user_id, company_id, page, activity_date) VALUES (?, ?, ?, ?)")) {
            ps.setInt(1, row.userId);
            ps.setInt(2, row.companyId);
            ps.setInt(3, row.page);
            // Passes the same milliseconds as a Timestamp.
            ps.setTimestamp(4, new Timestamp(row.activityDate.getTime()));
            ps.executeUpdate();
        }
    }
}
