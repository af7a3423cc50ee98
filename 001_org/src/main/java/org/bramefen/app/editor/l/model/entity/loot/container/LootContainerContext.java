/*
 * Describes one loot container: its id, name, info text, type and a linked metric id, all fixed at
 * construction. The type decides which DAO pair stores it and which cached producer returns it.
 */
package org.bramefen.app.editor.l.model.entity.loot.container;

public class LootContainerContext {

    //------------Properties
    private final int containerId;

    private final String name, info;

    private final LootContainerType type;

    /**
     * A long, the same key type that LootMetricProvider.getMetric takes.
     */
    private final long metricId;


    //----------Constructor
    public LootContainerContext(String name, String info, LootContainerType type, int containerId, long metricId) {
        this.name = name;
        this.info = info;
        this.type = type;
        this.containerId = containerId;
        this.metricId = metricId;
    }


    //----------Public
    public long getMetricId() {
        return metricId;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public int getContainerId() {
        return containerId;
    }

    public LootContainerType getType() {
        return type;
    }
}
