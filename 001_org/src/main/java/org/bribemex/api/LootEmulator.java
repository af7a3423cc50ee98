/*
 * Runs loot-table simulations and small random helpers. emulate puts one table into a single-entry
 * weighted collection inside a container, then getItemEmulationResults rolls that container
 * repeatedly and sums dropped amounts per item id into a map of adjustable integers. combinations
 * lazily streams every non-empty subset of an array, and getModifier derives a ratio from a random
 * draw taken through Range.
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

public class LootEmulator {

    public static final Random RANDOM = new Random();

    public static void main(String[] args) {
        double roll = Range.getDoubleFromRange(new Range(0, 100));
        double mf = 90;
        System.out.println("ROLLED: " + roll);
        System.out.println("MODIFIER: " + getModifier(roll, mf));
    }

    /**
     * Divides roll by a draw between roll and modifier, so roll 50 and modifier 90 with a draw of
     * 75 give about 0.667. When roll is not below modifier, Range returns roll itself, so roll 95
     * and modifier 90 give a ratio of exactly 1.0 and 95 is returned.
     */
    public static double getModifier(double roll, double modifier) {
        double ratio = roll / Range.getDoubleFromRange(new Range(roll, modifier));
        if(ratio != 1.0) {
            return ratio;
        }
        return roll;
    }

    public static <T> Stream<List<T>> combinations(T[] arr){
        // Subset count is 2^n, but the mask starts at 1, so the empty subset is skipped and 2^n -
        // 1 lists come out; {a, b} yields [a], [b], [a, b].
        long N = (long)Math.pow(2, arr.length);
        return StreamSupport.stream(new Spliterators.AbstractSpliterator<List<T>>(N,Spliterator.SIZED){
            long i=1;
            @Override
            public boolean tryAdvance(Consumer<? super List<T>> action) {
                // Each mask i picks arr[k] for every set bit k, so mask 5 (binary 101) gives
                // arr[0] and arr[2].
                if(i<N){
                    List<T> out = new ArrayList<>(Long.bitCount(i));
                    for (int bit=0; bit<arr.length; bit++)
                        if ( (i & 1<<bit)!=0 )
                            out.add(arr[bit]);
                    action.accept(out);
                    i++;
                    return true;
                }
                return false;
            }
        },false);
    }

    public static void emulate(LootTable lootTable) {
        WeightedCollection<LootTable> lootTables = new WeightedCollection<>();
        lootTables.add(1.0, lootTable);
        LootTableContainer npc = new LootTableContainer(1, lootTables);
        // One hundred rolls with zero magic find.
        Map<Integer, AdjustableInteger> itemMap = getItemEmulationResults(npc, 100, 0);

        // Prints the number of distinct item ids, not the total quantity.
        System.out.println("Looted: " + itemMap.size());
        itemMap.keySet().forEach(key -> {
            if(key == 4151) {
                System.out.println("Item: " + key);
                System.out.println("Amount: " + itemMap.get(key).value());
            }
        });
    }

    /**
     * Each iteration picks a table from the container, rolls it with magicFind and merges every
     * drop. The first sighting of an id stores a counter starting at its amount, and later
     * sightings add to it. Zero iterations return an empty map.
     */
    public static Map<Integer, AdjustableInteger> getItemEmulationResults(LootTableContainer container, int iterations, double magicFind) {
        Map<Integer, AdjustableInteger> itemMap = new HashMap<>();
        for(int i = 0; i < iterations; i++) {
            container.roll().roll(magicFind).forEach(loot -> {
                if(!itemMap.containsKey(loot.getItemId())) {
                    itemMap.put(loot.getItemId(), new AdjustableInteger(loot.getAmount()));
                } else {
                    itemMap.get(loot.getItemId()).add(loot.getAmount());
                }
            });
        }
        return itemMap;
    }

}
