/*
 * Gives each subclass its own DatabaseServiceProvider for one file, plus an id-keyed cache map
 * that this class never fills or reads itself; subclasses supply the listing, creating, updating,
 * deleting and reading.
 */
package org.bribemex.api.io.db.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bribemex.api.io.db.DatabaseServiceProvider;

/**
 * Base of every data access object: one database file, and a cache of the entries by id.
 */
public abstract class AbstractDataAcessObject<T> {

    private final DatabaseServiceProvider databaseServiceProvider;

    private final Map<Long, T> cachedEntries = new HashMap<>();

    public AbstractDataAcessObject(String databaseFilePath) {
        this.databaseServiceProvider = new DatabaseServiceProvider(databaseFilePath);
    }

    public DatabaseServiceProvider getDatabaseServiceProvider() {
        return databaseServiceProvider;
    }

    /**
     * Returns the live map, not a copy, so an entry put by any caller is seen by all.
     */
    public Map<Long, T> getCachedEntries() {
        return cachedEntries;
    }

    public abstract List<T> getAllEntries();

    public abstract void create(T t);

    public abstract void update(T t);

    public abstract void delete(T t);

    public abstract T read(T t);

    public abstract T read(long id);
}
