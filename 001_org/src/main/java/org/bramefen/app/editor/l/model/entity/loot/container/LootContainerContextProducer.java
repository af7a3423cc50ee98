/*
 * Forwards context lookups to the four per-type producers and keeps no values of its own. Both get
 * and load pass the call to the producer chosen by the static containerType. getInstance(type)
 * sets that type, so every lookup must fetch the instance with its type right before calling get;
 * LootContainerProvider does this on each call.
 */
package org.bramefen.app.editor.l.model.entity.loot.container;

import org.bribemex.api.io.LazyLoader;

public class LootContainerContextProducer extends LazyLoader<Integer, LootContainerContext> {

    //--------------Class
    private static LootContainerContextProducer instance = null;

    private static LootContainerType containerType;

    public static LootContainerContextProducer getInstance(LootContainerType type) {
        // Set on every call, even when the instance already exists, so the last type passed
        // applies to all later gets from any holder of the instance.
        containerType = type;
        if (instance == null) {
            instance = new LootContainerContextProducer();
        }
        return instance;
    }


    //-----------Private
    private LootContainerContextProducer() {
        super(null);
    }

    @Override
    public LootContainerContext get(Integer key) {

        // The override never calls super.get, so each lookup uses the chosen per-type producer's
        // cache. Example: getInstance(NPC).get(5) returns NpcContainerContextProducer's context 5.
        switch (containerType) {
            case OBJECT:
                return ObjectContainerContextProducer.getInstance().get(key);
            case ITEM:
                return ItemContainerContextProducer.getInstance().get(key);
            case NPC:
                return NpcContainerContextProducer.getInstance().get(key);
            case MISC:
                return MiscContainerContextProducer.getInstance().get(key);
            default:
                throw new NullPointerException("Missing Context: " + key);
        }
    }

    @Override
    protected LootContainerContext load(Integer key) {
        // Routes the same way as get, for any LazyLoader path that calls load.
        switch (containerType) {
            case OBJECT:
                return ObjectContainerContextProducer.getInstance().get(key);
            case ITEM:
                return ItemContainerContextProducer.getInstance().get(key);
            case NPC:
                return NpcContainerContextProducer.getInstance().get(key);
            case MISC:
                return MiscContainerContextProducer.getInstance().get(key);
            default:
                throw new NullPointerException("Missing Context: " + key);
        }
    }
}
