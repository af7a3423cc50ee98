/*
 * A type that can produce a value of T through read.
 */
package org.bribemex.api.io.db;

public interface SQLSerializable<T> {

    T read();

}
