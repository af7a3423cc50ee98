/*
 * JSON repository of strings in which each entry is stored under its own value as key. create,
 * read and delete all act on the inherited entries map.
 */
package org.bribemex.api.io;

import org.galrevio.AbstractJsonRepository;

public class TestRepository extends AbstractJsonRepository<String> {

    @Override
    public void create(String s) {
        entries.put(s, s);
    }

    @Override
    public String read(String s) {
        return entries.get(s);
    }

    @Override
    public void delete(String s) {
        entries.remove(s);
    }
}
