/*
 * Returns a new RepositoryManagerFactory for any type value, since the switch has only a default
 * branch.
 */
package org.bribemex.api.io.repository;

public class RepositoryManagerFactoryProducer {

	public static AbstractRepositoryManagerFactory getFactory(int type) {
		switch (type) {
		default -> {
			return new RepositoryManagerFactory();
		}
		}
	}
	
}
