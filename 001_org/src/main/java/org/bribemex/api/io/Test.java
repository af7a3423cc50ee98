/*
 * Standalone entry point that builds a TestDataAccessObject over a database file and asks its
 * service provider to create an item table. Each QueryParameter names a column and its
 * SqlDataType, with an optional third string such as PRIMARY KEY on the id column.
 */
package org.bribemex.api.io;

import org.bribemex.api.io.db.QueryParameter;
import org.bribemex.api.io.db.SqlDataType;
import org.bribemex.api.io.db.impl.TestDataAccessObject;

public class Test {

    public static void main(String[] args) {
        TestDataAccessObject dataAccessObject = new TestDataAccessObject("C:\\Users\\user\\.appdata\\apps\\loot-editor\\resources\\data\\definitions.db");
        // Defines twenty columns: a BIGINT id key, five TEXT fields, six BOOLEAN flags, six
        // INTEGER amounts, a DOUBLE weight and a BLOB. Only the table is created here; no rows are
        // written or read.
        dataAccessObject.getDatabaseServiceProvider().createTable("item",
                new QueryParameter("id", SqlDataType.BIGINT, "PRIMARY KEY"),
                new QueryParameter("name", SqlDataType.TEXT),
                new QueryParameter("image", SqlDataType.TEXT),
                new QueryParameter("release", SqlDataType.TEXT),
                new QueryParameter("destroy", SqlDataType.TEXT),
                new QueryParameter("examine", SqlDataType.TEXT),
                new QueryParameter("members", SqlDataType.BOOLEAN),
                new QueryParameter("quest", SqlDataType.BOOLEAN),
                new QueryParameter("equippable", SqlDataType.BOOLEAN),
                new QueryParameter("tadeable", SqlDataType.BOOLEAN),
                new QueryParameter("stackable", SqlDataType.BOOLEAN),
                new QueryParameter("noteable", SqlDataType.BOOLEAN),
                new QueryParameter("value", SqlDataType.INTEGER),
                new QueryParameter("highAlch", SqlDataType.INTEGER),
                new QueryParameter("lowAlch", SqlDataType.INTEGER),
                new QueryParameter("exchange", SqlDataType.INTEGER),
                new QueryParameter("buyLimit", SqlDataType.INTEGER),
                new QueryParameter("dailyVolume", SqlDataType.INTEGER),
                new QueryParameter("weight", SqlDataType.DOUBLE),
                new QueryParameter("items", SqlDataType.BLOB)
        );
    }

}
