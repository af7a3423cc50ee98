/*
 * Holds a loot table id with a name and info text, fixed at construction. LootTableContextDAO
 * stores it next to the LootTable row that has the same id.
 */
package org.bramefen.app.editor.l.model.entity.loot;

/**
 * Represents a {@link LootTable}
 * Contains extra data need by bramefen-app and the editor.
 */
public class LootTableContext {

    //----------Properties
    private final int tableId;

    private final String name;

    private final String info;

    //-----------Constructor
    public LootTableContext(int tableId, String name, String info) {
        this.tableId = tableId;
        this.name = name;
        this.info = info;
    }

    //--------------Properties

    public int getLootTable() {
        // Returns the table id. LootTableProvider uses it as the key for the table row, the
        // context row and both loader caches.
        return tableId;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "LootTableContext{" +
                "lootTable=" + tableId +
                ", name='" + name + '\'' +
                ", info='" + info + '\'' +
                '}';
    }
}
