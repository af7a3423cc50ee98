/*
 * Shared base for emulators that roll a Rollable a fixed number of times and fold every drop into
 * per-item totals. Subclasses fill resultMap keyed by item ID and, when tracked, append one
 * LootMetric per drop to metrics. Neither collection is ever cleared, so repeated emulate calls
 * keep adding to the same totals.
 */
package org.bramefen.app.editor.loot.model.emulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bribemex.api.Range;
import org.bribemex.api.model.LootMetric;
import org.bribemex.api.roll.Rollable;
import org.bramefen.app.editor.loot.LootEditor;

public abstract class LootEmulator<T extends Rollable<?>> {

	protected final T rollable;
	protected final int iterations;
	protected final double magicFind;
	protected final boolean tracked;
	protected final Map<Integer, EmulationResult> resultMap;
	protected final List<LootMetric> metrics;

	public LootEmulator(T rollable, int iterations, double magicFind, boolean tracked) {
		this.rollable = rollable;
		this.tracked = tracked;
		this.iterations = iterations;
		this.magicFind = magicFind;
		this.resultMap = new HashMap<>();
		this.metrics = new ArrayList<>();
	}

	public abstract Map<Integer, EmulationResult> emulate();

	public abstract Map<Integer, EmulationResult> emulate(double magicFind);

	public abstract int getRollableId();

	public int getIterations() {
		return iterations;
	}

	public double getMagicFind() {
		return magicFind;
	}

	public Map<Integer, EmulationResult> getResultMap() {
		return resultMap;
	}

	public T getRollable() {
		return rollable;
	}

	public List<LootMetric> getMetrics() {
		return metrics;
	}

	/**
	 * Looks up the table by ID through the editor's loot table loader and returns the roll of any
	 * potential item with this ID whose potential amount passes Range.within for the given amount;
	 * orElseThrow throws NoSuchElementException when none matches.
	 */
	public double getWeight(int id, int amount, int tableId) {
	  return LootEditor.getInstance().getLootTableLoader().get(tableId)
						 .getPotentialItems().stream()
						 .filter(potentialItem -> potentialItem.getItemId() == id)
						 .filter(potentialItem -> Range.within(amount, potentialItem.getPotentialAmount()))
						 .findAny()
						 .orElseThrow()
						 .getRoll();
	}
}
