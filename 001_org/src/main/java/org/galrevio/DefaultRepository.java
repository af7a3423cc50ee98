package org.galrevio;

import java.util.HashMap;
import java.util.Map;

/**
 * The empty repository a new repository file starts with.
 */
public class DefaultRepository implements JsonRepository<Object> {

    /**
     * Nothing ever adds to this map, so every lookup returns null.
     */
    private final Map<String, Object> entries = new HashMap<>();

    @Override
    public Object readByKey(String key) {
        return entries.get(key);
    }
}
