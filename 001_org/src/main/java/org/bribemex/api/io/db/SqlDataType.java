/*
 * SQL column types that QueryParameter and StoredValue use to declare columns.
 */
package org.bribemex.api.io.db;

public enum SqlDataType {

    CHAR, VARCHAR,
    BINARY, VARBINARY,
    TINYBLOB, TINYTEXT,
    TEXT, BLOB,
    MEDIUMTEXT, MEDIUMBLOB,
    LONGTEXT,
    INTEGER,
    BOOLEAN,
    BIGINT,
    FLOAT,
    DOUBLE;

}
