package org.bribemex.api.io;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * A simple implementation to fetch and feed out implementations of {@link LazyLoader}.
 *
 * Loaders are created through their no-argument constructor and cached by class name,
 * so repeated requests for the same loader class return the same instance.
 */
public class LazyLoaderFactory {

    /**
     * One cached instance per loader class, keyed by package name joined to canonical name.
     */
    private final static Map<String, LazyLoader<?, ?>> loaders;

    static {
        loaders = new HashMap<>();
    }

    public static <K, V> LazyLoader<K, V> getLazyLoader(Class<? extends LazyLoader<K, V>> clazz) {
        @SuppressWarnings("unchecked")
        LazyLoader<K, V> lazyLoader = (LazyLoader<K, V>) loaders.get(clazz.getPackageName().concat(clazz.getCanonicalName()));
        if (lazyLoader == null) {
            try {
                // Loaders need a public no-argument constructor.
                lazyLoader = clazz.getConstructor().newInstance();
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                // A failed construction is only printed; null is then cached and returned, and the
                // next call tries to build it again.
                e.printStackTrace();
            }
        }
        loaders.put(clazz.getPackageName().concat(clazz.getCanonicalName()), lazyLoader);
        return lazyLoader;
    }

}
