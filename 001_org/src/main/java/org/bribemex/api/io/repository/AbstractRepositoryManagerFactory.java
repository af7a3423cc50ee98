/*
 * Declares a factory that creates a repository manager for a file path and a repository class of
 * the same element type.
 */
package org.bribemex.api.io.repository;

import java.nio.file.Path;

import org.galrevio.JsonRepository;
import org.galrevio.RepositoryManager;

public abstract class AbstractRepositoryManagerFactory {

	public abstract <T> RepositoryManager<T, ? extends JsonRepository<T>> getRepositoryManager(Path filePath,
			Class<? extends JsonRepository<T>> repositoryClass);

}
