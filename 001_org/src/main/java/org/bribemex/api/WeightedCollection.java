package org.bribemex.api;

import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

/**
 * Picks its entries at random, each as often as its weight's share of the total weight. The map
 * keys are the running totals of the weights, so each entry owns the span from the key before it
 * up to its own key.
 */
public class WeightedCollection<E> {

    private final NavigableMap<Double, E> map = new TreeMap<>();

    private final Random random = new Random();

    private double total = 0;

    /**
     * An entry whose weight is not above zero is never picked, so it is not added.
     */
    public WeightedCollection<E> add(double weight, E result) {
        if (weight > 0) {
            total += weight;
            // Keys rise with each add: weights 2 and 3 give keys 2.0 and 5.0.
            map.put(total, result);
        }
        return this;
    }

    /**
     * The picked entry, or null when the collection is empty.
     */
    public E next() {
        if (map.isEmpty()) {
            return null;
        }
        // The draw lies in [0, total). With keys 2.0 and 5.0, a draw of 1.5 picks the first entry
        // and a draw of 2.0 the second.
        return map.higherEntry(random.nextDouble() * total).getValue();
    }

    /**
     * Picks with the modifier (magic find, in percent) raising each entry's weight toward the
     * heaviest one: at 0 the weights hold as they are, at 100 every entry is as likely as the
     * others, so the rarer entries gain the most.
     */
    public E next(double modifier) {
        double heaviest = 0;
        double previous = 0;
        for (double key : map.keySet()) {
            // Each entry's weight is its key minus the key before it.
            heaviest = Math.max(heaviest, key - previous);
            previous = key;
        }
        WeightedCollection<E> modified = new WeightedCollection<>();
        previous = 0;
        for (Map.Entry<Double, E> entry : map.entrySet()) {
            double weight = entry.getKey() - previous;
            previous = entry.getKey();
            // Weights 2 and 8 at a modifier of 50 become 5 and 8. A modifier above 100 lets light
            // entries outweigh the heaviest one.
            modified.add(weight + (heaviest - weight) * modifier / 100.0, entry.getValue());
        }
        return modified.next();
    }

    public Map<Double, E> getMap() {
        return map;
    }

    public int size() {
        return map.size();
    }
}
