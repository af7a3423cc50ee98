package org.bribemex.api.io.db;

/**
 * One column of a table definition: its name, its SQL type and an optional constraint such as
 * PRIMARY KEY.
 */
public class QueryParameter {

    private final String column;
    private final SqlDataType type;
    private final String constraint;

    public QueryParameter(String column, SqlDataType type) {
        // The empty constraint makes toString leave out the trailing space.
        this(column, type, "");
    }

    public QueryParameter(String column, SqlDataType type, String constraint) {
        this.column = column;
        this.type = type;
        // The constraint must not be null, because toString calls isEmpty on it.
        this.constraint = constraint;
    }

    /**
     * The column definition as it stands in CREATE TABLE, e.g. "id INTEGER PRIMARY KEY".
     */
    @Override
    public String toString() {
        return constraint.isEmpty() ? column + " " + type : column + " " + type + " " + constraint;
    }
}
