/*
 * Supplies a JSON repository by asking the given manager for its own repository, so this factory
 * creates nothing itself.
 */
package org.bribemex.api.io.repository;

import org.galrevio.JsonRepository;
import org.galrevio.RepositoryManager;

public class JsonRepositoryFactory extends AbstractJsonRepositoryFactory {

	@Override
	public <T> JsonRepository<T> getRepository(RepositoryManager<T, ? extends JsonRepository<T>> manager) {
		return manager.getRepository();
	}

}
