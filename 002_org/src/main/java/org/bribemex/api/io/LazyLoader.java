package org.bribemex.api.io;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.galrevio.JsonRepository;
import org.galrevio.RepositoryManager;

/**
 * Caches values read from a JSON repository, one per key, and reads each key only on its first
 * request.
 */
public class LazyLoader<K, V>
{

	private final Map<K, V> values = new HashMap<>();
	private final RepositoryManager<V, ? extends JsonRepository<V>> repositoryManager;

	public LazyLoader(RepositoryManager<V, ? extends JsonRepository<V>> repositoryManager)
	{
		this.repositoryManager = repositoryManager;
	}

	public V get(K key)
	{
		V value = values.get(key);
		if (value == null)
		{
			// A miss reads the repository with key.toString() and throws NullPointerException if
			// nothing is stored there.
			value = load(key);
		}
		values.put(key, value);
		return value;
	}

	protected V load(K key)
	{
		V value = repositoryManager.getRepository().readByKey(key.toString());
		if (value == null)
		{
			throw new NullPointerException("No Value Found: " + key);
		}
		return value;
	}

	/**
	 * Returns only the values loaded so far, as a live view of the cache.
	 */
	public Collection<V> getAll()
	{
		return values.values();
	}

	public RepositoryManager<V, ? extends JsonRepository<V>> getRepositoryManager()
	{
		return repositoryManager;
	}
}
