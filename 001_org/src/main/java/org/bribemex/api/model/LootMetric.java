package org.bribemex.api.model;

import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableLong;

/**
 * Immutable record of how much of one loot id was looted from one container, under one metric id.
 * The full form also tells when, by whom, from which table, at which tier, after how many rolls,
 * from which container type and with which magic find.
 */
public class LootMetric
{
    private final long metricId;
    private final long timestamp;
    private final String userId;
    private final int containerId;
    private final int tableId;
    private final int lootId;
    private final int amountLooted;
    private final double tier;
    private final AdjustableNumber<Long> rolls;
    private final int type;
    private final double magicFind;

    public LootMetric(long metricId, int containerId, int lootId, int amountLooted)
    {
        this(metricId, 0L, null, containerId, 0, lootId, amountLooted, 0.0, 0L, 0, 0.0);
    }

    public LootMetric(long metricId, long timestamp, String userId, int containerId, int tableId, int itemId,
                      int amount, double tier, long rolls, int type, double magicFind)
    {
        this.metricId = metricId;
        this.timestamp = timestamp;
        this.userId = userId;
        this.containerId = containerId;
        this.tableId = tableId;
        this.lootId = itemId;
        this.amountLooted = amount;
        this.tier = tier;
        this.rolls = new AdjustableLong(rolls);
        this.type = type;
        this.magicFind = magicFind;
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

    public long getTimestamp()
    {
        return timestamp;
    }

    public String getUserId()
    {
        return userId;
    }

    public int getTableId()
    {
        return tableId;
    }

    public int getItemId()
    {
        return lootId;
    }

    public int getAmount()
    {
        return amountLooted;
    }

    public double getTier()
    {
        return tier;
    }

    public AdjustableNumber<Long> getRolls()
    {
        return rolls;
    }

    public int getType()
    {
        return type;
    }

    public double getMagicFind()
    {
        return magicFind;
    }
}
