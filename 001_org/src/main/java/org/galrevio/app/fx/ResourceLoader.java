/*
 * Resolves resource paths through the class loader of a class fixed at construction; a path the
 * loader cannot find yields null.
 */
package org.galrevio.app.fx;

import java.net.URL;

public class ResourceLoader
{
    private static ResourceLoader instance = null;
    private final Class<?> loadingClass;

    public ResourceLoader(Class<?> loadingClass)
    {
        this.loadingClass = loadingClass;
    }

    public URL getResource(String path)
    {
        return loadingClass.getClassLoader().getResource(path);
    }

    public Class<?> getLoadingClass()
    {
        return loadingClass;
    }
}
