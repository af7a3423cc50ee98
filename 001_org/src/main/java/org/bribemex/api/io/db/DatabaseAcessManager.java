package org.bribemex.api.io.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * Opens connections to the SQLite database files.
 */
public class DatabaseAcessManager {

    private static DatabaseAcessManager instance = null;

    /**
     * Created on first use. The instance holds no state.
     */
    public static DatabaseAcessManager getInstance() {
        if (instance == null) {
            instance = new DatabaseAcessManager();
        }
        return instance;
    }

    private DatabaseAcessManager() {
    }

    public Connection connect(String url) throws SQLException {
        // Every call opens a new connection, which the caller must close. The callers here close
        // it with try-with-resources.
        return DriverManager.getConnection(url);
    }

    /**
     * Creates the database file at the path when it is absent; an existing file is left as it is.
     */
    public void createNewDatabase(String path) {
        // Opening a SQLite URL creates the file when it is absent. The connection is closed at
        // once.
        try (Connection ignored = connect(DatabaseServiceProvider.URL_PREFIX + path)) {
            Logger.getLogger("Database Manager").fine("Database ready: " + path);
        } catch (SQLException e) {
            Logger.getLogger("Database Manager").warning(e.getMessage());
        }
    }
}
