package org.bribemex.api.model;

/**
 * Immutable record of how much of one loot id was looted from one container, under one metric id.
 */
public class LootMetric
{
    private final long metricId;
    private final int containerId;
    private final int lootId;
    private final int amountLooted;

    public LootMetric(long metricId, int containerId, int lootId, int amountLooted)
    {
        this.metricId = metricId;
        this.containerId = containerId;
        this.lootId = lootId;
        this.amountLooted = amountLooted;
    }

    public long getMetricId()
    {
        return metricId;
    }

    public int getAmountLooted()
    {
        return amountLooted;
    }

    public int getContainerId()
    {
        return containerId;
    }

    public int getLootId()
    {
        return lootId;
    }
}
