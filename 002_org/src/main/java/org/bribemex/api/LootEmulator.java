/*
 * Rolls a loot table over and over and sums what drops, keyed by item id. emulate makes the given
 * table the only weighted entry of a container and passes it to getItemEmulationResults. That
 * method rolls in two stages each time: first the container to pick a table, then the table to get
 * its loot.
 */
package org.bribemex.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.bribemex.api.math.impl.AdjustableInteger;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.LootTableContainer;

public class LootEmulator
{

	public static final Random RANDOM = new Random();

	public static void main(String[] args)
	{
	}

	/**
	 * Divides roll by a value drawn from a Range built from roll and modifier, and returns that
	 * ratio unless it is exactly 1, in which case roll itself is returned.
	 */
	public static double getModifier(double roll, double modifier)
	{
		double ratio = roll / Range.getDoubleFromRange(new Range(roll, modifier));
		if (ratio != 1)
		{
			return ratio;
		}
		return roll;
	}

	/**
	 * Streams subsets of arr, one for each bitmask i from 1 to 2^n - 1, so the empty subset is
	 * left out; for [a, b, c], i = 5 (binary 101) gives [a, c].
	 */
	public static <T> Stream<List<T>> combinations(T[] arr)
	{
		long N = (long) Math.pow(2, arr.length);
		return StreamSupport.stream(new Spliterators.AbstractSpliterator<List<T>>(N, Spliterator.SIZED)
		{
			long i = 1;

			@Override
			public boolean tryAdvance(Consumer<? super List<T>> action)
			{
				if (i < N)
				{
					List<T> out = new ArrayList<>(Long.bitCount(i));
					for (int bit = 0; bit < arr.length; bit++)
					{
						if ((i & (1 << bit)) != 0)
						{
							out.add(arr[bit]);
						}
					}
					action.accept(out);
					i += 1;
					return true;
				}
				else
				{
					return false;
				}
			}
		}, false);
	}

	public static void emulate(LootTable lootTable)
	{
		WeightedCollection<LootTable> lootTables = new WeightedCollection<>();
		lootTables.add(1.0, lootTable);
		LootTableContainer npc = new LootTableContainer(1, lootTables);
		// Uses 100 iterations at zero magic find; only the count of distinct ids and the entry for
		// id 4151 are printed.
		Map<Integer, AdjustableInteger> itemMap = getItemEmulationResults(npc, 100, 0);
		System.out.println("Looted: " + itemMap.size());
		itemMap.keySet().forEach(key ->
		{
			if(key == 4151)
			{
				System.out.println("Item: " + key);
				System.out.println("Amount: " + itemMap.get(key).value());
			}
		});
	}

	public static Map<Integer, AdjustableInteger> getItemEmulationResults(LootTableContainer container, int iterations, double magicFind)
	{
		Map<Integer, AdjustableInteger> itemMap = new HashMap<>();
		for (int i = 0; i < iterations; i++)
		{
			container.roll().roll(magicFind).forEach(loot ->
			{
				// The first drop of an id seeds its counter with that amount, and later drops add
				// to it.
				if (!itemMap.containsKey(loot.getItemId()))
				{
					itemMap.put(loot.getItemId(), new AdjustableInteger(loot.getAmount()));
				}
				else
				{
					itemMap.get(loot.getItemId()).add(loot.getAmount());
				}
			});
		}
		return itemMap;
	}
}
