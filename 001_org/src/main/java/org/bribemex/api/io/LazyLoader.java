package org.bribemex.api.io;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.galrevio.JsonRepository;
import org.galrevio.RepositoryManager;

/**
 * This class represents a fully implemented lazy loading object,
 * data that is opened, stored and retrieved only when needed.
 *
 * @param <K> Key
 * @param <V> Value
 */
public class LazyLoader<K, V> {

    /**
     * The values loaded so far, mapped by their key.
     */
    private final Map<K, V> values;

    /**
     * The RepositoryManager which the {@link LazyLoader} uses to fetch its values from.
     */
    private final RepositoryManager<V, ? extends JsonRepository<V>> repositoryManager;

    /**
     * Creates a loader backed by the given repository manager.
     *
     * @param repositoryManager The {@link RepositoryManager} that the {@link LazyLoader} fetches its
     *                          values from.
     */
    public LazyLoader(RepositoryManager<V, ? extends JsonRepository<V>> repositoryManager) {
        // Loaded values are cached in a plain HashMap, so the loader is not synchronised for
        // concurrent use.
        this.repositoryManager = repositoryManager;
        this.values = new HashMap<>();
    }

    /**
     * Loads and/or returns a value from the RepositoryManager.
     *
     * @param key The key reference.
     * @return The value.
     */
    public V get(K key) {
        // A cached null counts as absent, so the key is read from the repository again.
        V value = values.get(key);
        if (value == null) {
            value = load(key);
        }
        // The value is re-put even on a cache hit; the map ends up the same either way.
        values.put(key, value);
        return value;
    }

    /**
     * Provides a customizable way to access the storage of our saved or default implemented values.
     *
     * @param key The key reference.
     * @return The value.
     */
    protected V load(K key) {
        // Keys are looked up by their toString() form, so distinct keys with equal strings share
        // one stored value.
        V value = repositoryManager.getRepository().readByKey(key.toString());
        if (value == null) {
            // A missing entry throws instead of caching null; get() then propagates that
            // exception.
            throw new NullPointerException("No Value Found: " + key);
        }
        return value;
    }

    public Collection<V> getAll() {
        // Only values loaded so far, not the whole repository; this is a live view of the cache.
        return values.values();
    }

    public Map<K, V> getMap() {
        // The live cache map itself; changes made through it affect later get() calls.
        return values;
    }

    public RepositoryManager<V, ? extends JsonRepository<V>> getRepositoryManager() {
        return repositoryManager;
    }
}
