/*
 * Declares a factory that obtains a typed JSON repository from a given repository manager.
 */
package org.bribemex.api.io.repository;

import org.galrevio.JsonRepository;
import org.galrevio.RepositoryManager;

public abstract class AbstractJsonRepositoryFactory {

	public abstract <T> JsonRepository<T> getRepository(RepositoryManager<T, ? extends JsonRepository<T>> manager);
	
}
