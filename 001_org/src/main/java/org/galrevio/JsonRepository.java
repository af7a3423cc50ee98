package org.galrevio;

/**
 * A store of values read from JSON, looked up by key.
 */
public interface JsonRepository<T> {

    /**
     * DefaultRepository answers null for every key.
     */
    T readByKey(String key);
}
