/*
 * Creates repository managers by turning the given path into an absolute path string, resolving
 * relative paths against the working directory, and passing it with the repository class to a new
 * RepositoryManager.
 */
package org.bribemex.api.io.repository;

import java.nio.file.Path;

import org.galrevio.JsonRepository;
import org.galrevio.RepositoryManager;

public class RepositoryManagerFactory extends AbstractRepositoryManagerFactory {

	@Override
	public <T> RepositoryManager<T, ? extends JsonRepository<T>> getRepositoryManager(Path filePath, Class<? extends JsonRepository<T>> repositoryClass) {
		return new RepositoryManager<>(filePath.toFile().getAbsolutePath(), repositoryClass);
	}

}
