/*
 * String-to-String LazyLoader backed by the repository manager that factory 0 returns for
 * ./test.json and TestRepository. Its load reads the key directly and throws NullPointerException
 * when it is absent.
 */
package org.bribemex.api.io;

import java.nio.file.Path;

import org.bribemex.api.io.repository.RepositoryManagerFactoryProducer;

public class TestLazyLoader extends LazyLoader<String, String> {

    public TestLazyLoader() {
        super(RepositoryManagerFactoryProducer.getFactory(0).getRepositoryManager(Path.of("./test.json"), TestRepository.class));
    }

    @Override
    protected String load(String key) {
        String value = getRepositoryManager().getRepository().readByKey(key);
        if (value == null) {
            throw new NullPointerException("No Value Present: " + key);
        }
        return value;
    }
}
