/*
 * Looks up an object action's id by name on a connection of its own, opened and closed on each
 * call and separate from any session's DBContext.
 */
package austin.security;

import austin.context.DBContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ObjectActionInfo {

    /** The id of the named object action, or -1 when there is none. */
    public static int getObjectActionId(String name) throws SQLException {
        try (Connection connection = DBContext.connect();
             PreparedStatement ps = connection.prepareStatement("SELECT object_action_id FROM sec_object_action WHERE name = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first matching row counts.
                return rs.next() ? rs.getInt(1) : -1;
            }
        }
    }
}
