/*
 * Builds SQL text by joining the added parts with single spaces, with no quoting, so values are
 * bound through placeholders.
 */
package org.bribemex.api.io.db;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL text assembled from parts, which are joined with a space.
 */
public class Query {

    private final String sql;

    private Query(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    public static class QueryBuilder {

        private final List<String> parts = new ArrayList<>();

        public QueryBuilder addQuery(String part) {
            parts.add(part);
            return this;
        }

        public Query build() {
            // The parts "SELECT * FROM metric" and "ORDER BY id" give "SELECT * FROM metric ORDER
            // BY id".
            return new Query(String.join(" ", parts));
        }
    }
}
