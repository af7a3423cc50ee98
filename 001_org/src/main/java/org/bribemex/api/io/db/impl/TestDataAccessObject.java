/*
 * Binds the generic data access base to String entries, passing the database name given to the
 * constructor up to the base class.
 */
package org.bribemex.api.io.db.impl;

import java.util.List;

public class TestDataAccessObject extends AbstractDataAcessObject<String> {
	
	public TestDataAccessObject(String db) {
		super(db);
	}

	@Override
	public List<String> getAllEntries() {
		return null;
	}

	@Override
	public void update(String t) {
		
	}

	@Override
	public void create(String t) {
		
	}

	@Override
	public void delete(String t) {
		
	}

	@Override
	public String read(String t) {
		return null;
	}

	@Override
	public String read(long id) {
		return null;
	}

}
