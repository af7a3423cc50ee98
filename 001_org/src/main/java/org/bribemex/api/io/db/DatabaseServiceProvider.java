/*
 * Holds the JDBC URL of one SQLite file and runs statements on it, each over a fresh connection.
 */
package org.bribemex.api.io.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Runs schema statements against one database file.
 */
public class DatabaseServiceProvider {

    public static final String URL_PREFIX = "jdbc:sqlite:";

    private final String url;

    public DatabaseServiceProvider(String databaseFilePath) {
        // For example the path /tmp/x.db gives the URL jdbc:sqlite:/tmp/x.db.
        this.url = URL_PREFIX + databaseFilePath;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Creates the table when it is absent; the name may come already quoted, like '42'.
     */
    public void createTable(String name, QueryParameter... columns) {
        // The column definitions join with commas inside parentheses, e.g. CREATE TABLE IF NOT
        // EXISTS metric (id INTEGER PRIMARY KEY, ...).
        executeStatement(new Query.QueryBuilder()
                .addQuery("CREATE TABLE IF NOT EXISTS")
                .addQuery(name)
                .addQuery("(" + Arrays.stream(columns).map(QueryParameter::toString)
                        .collect(Collectors.joining(", ")) + ")")
                .build().getSql());
    }

    public void executeStatement(String sql) {
        try (Connection conn = DatabaseAcessManager.getInstance().connect(url);
             Statement stmt = conn.createStatement()) {
            stmt.execute(sql);
        } catch (SQLException e) {
            // Failures are logged and not rethrown, so callers such as createTable get no sign
            // that the statement failed.
            Logger.getLogger("Database Service").warning(e.getMessage());
        }
    }
}
