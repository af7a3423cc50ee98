/*
 * Returns a new JsonRepositoryFactory for any type value, since the switch has only a default
 * branch.
 */
package org.bribemex.api.io.repository;

public class JsonRepositoryFactoryProducer {

	public static JsonRepositoryFactory getRepositoryFactory(int type) {

		switch (type) {
			default -> {
				return new JsonRepositoryFactory();
			}
		}
	}
	
}
