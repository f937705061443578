package austin.context;

import austin.util.Configuration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * One database connection, opened from the configured URL when first asked for.
 */
public class DBContext {

    private Connection connection;

    /**
     * Opens a new connection on every call; the caller must close it.
     */
    public static Connection connect() throws SQLException {
        return DriverManager.getConnection(Configuration.getValue("db_url"));
    }

    public Connection getConnection() throws SQLException {
        // Later calls reuse this connection until cleanUp.
        if (connection == null) {
            connection = connect();
        }
        return connection;
    }

    /** Turns auto-commit off until cleanUp. */
    public void useTransaction() throws SQLException {
        getConnection().setAutoCommit(false);
    }

    public void commit() throws SQLException {
        getConnection().commit();
    }

    public void rollback() throws SQLException {
        // Nothing to roll back when no connection was ever opened.
        if (connection != null) {
            connection.rollback();
        }
    }

    /** Closes the connection; safe to call twice. */
    public void cleanUp() throws SQLException {
        if (connection != null) {
            try {
                connection.close();
            }
            finally {
                // Cleared even when close throws, so the next getConnection opens a new
                // connection.
                connection = null;
            }
        }
    }
}
