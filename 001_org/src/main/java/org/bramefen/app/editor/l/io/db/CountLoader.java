package org.bramefen.app.editor.l.io.db;

import org.bribemex.api.io.LazyLoader;
import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableLong;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;

/**
 * Singleton class that creates and returns a value that represents the
 * number of times an item ID is found in the loot tables. This cache uses the
 * item ID as the key and the count as the value.
 */
public class CountLoader extends LazyLoader<Integer, AdjustableNumber<Long>> {

	/**
	 * The singleton instance of the {@link CountLoader}.
	 */
	private static CountLoader instance = null;
	
	/**
	 * The means of retrieving an instance of the {@link CountLoader}.
	 * @return the singleton instance.
	 */
	public static CountLoader getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null) {
			instance = new CountLoader();
		}
		return instance;
	}
	
	/**
	 * Private constructor of this class.
	 */
	private CountLoader() {
		super(null);
	}

	/**
	 * This counts entries, not tables: an item listed twice in one table and once in another gives
	 * 3, and an item that no table lists gives 0.
	 */
	@Override
	protected AdjustableNumber<Long> load(Integer key) {
		// count the occurrences of the item across all loot tables
		AdjustableNumber<Long> count = new AdjustableLong(0L);
		LootTableProvider.getInstance()
		.getAllLootTables()
		.forEach(lootTable -> {
			lootTable.getPotentialItems()	
			.stream()
			.filter(potentialItem -> potentialItem.getItemId() == key)
			.forEach(potentialItem -> {
				count.increment();
			});
		});		
		return count;
	}
}
