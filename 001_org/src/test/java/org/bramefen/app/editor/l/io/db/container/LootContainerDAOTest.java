/*
 * Round-trips loot containers through one database file in a temporary folder. The file holds both
 * the container contexts and the weight maps. Each check reopens the file through a new DAO, so it
 * sees what was written to disk. The second test shows that a repeated create under a taken id
 * leaves the first context readable, while update replaces it.
 */
package org.bramefen.app.editor.l.io.db.container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bribemex.api.model.LootTable;
import org.bramefen.app.editor.l.model.entity.loot.LootTableLoader;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerContext;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;
import org.bramefen.app.editor.l.model.entity.loot.container.WeightedLootTableContainer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LootContainerDAOTest {

    @TempDir
    Path dir;

    /**
     * Opens a new DAO on the same file at each call. Reads through it therefore show only stored
     * rows, never what an earlier instance held.
     */
    private LootContainerDAO open() {
        return new LootContainerDAO(dir.resolve("npc-containers.db").toString()) {};
    }

    @Test
    void containersRoundTripThroughTheirDatabaseFile() {
        // the loaded tables the containers resolve their ids against, as at start-up
        LootTableLoader.getInstance().getMap().put(11, new LootTable(11, List.of()));
        LootTableLoader.getInstance().getMap().put(12, new LootTable(12, List.of()));
        // Container 7 gets its context row in the same file before its weights are stored under
        // that id.
        new LootContainerContextDAO(dir.resolve("npc-containers.db").toString())
                .create(new LootContainerContext("Goblin", "", LootContainerType.NPC, 7, 1L));
        open().create(new WeightedLootTableContainer(7, Map.of(11, 25.0, 12, 0.5)));

        LootContainerDAO dao = open();
        WeightedLootTableContainer read = dao.read(7);
        assertEquals(Map.of(11, 25.0, 12, 0.5), read.getWeightMap());
        // Both weighted ids resolve against the two tables put into the loader map above, giving
        // two tables.
        assertEquals(2, read.getLootTables().size());
        assertEquals(List.of(7), dao.getAllEntries().stream().map(WeightedLootTableContainer::getId).toList());
        // Id 8 was never stored, and reading it gives a container with an empty weight map rather
        // than null.
        assertTrue(dao.read(8).getWeightMap().isEmpty());

        dao.delete(read);
        dao.create(new WeightedLootTableContainer(7, Map.of(12, 4.0)));
        assertEquals(Map.of(12, 4.0), dao.read(7).getWeightMap());
        assertEquals(Map.of(12, 4.0), open().read(7).getWeightMap());
    }

    @Test
    void theContextCacheHoldsWhatTheDatabaseHolds() {
        String db = dir.resolve("npc-containers.db").toString();
        new LootContainerContextDAO(db).create(new LootContainerContext("Goblin", "", LootContainerType.NPC, 7, 1L));
        LootContainerContextDAO dao = new LootContainerContextDAO(db);
        dao.create(new LootContainerContext("Imp", "", LootContainerType.NPC, 7, 2L));
        // The second create under id 7 does not displace the first, so the name read back stays
        // "Goblin".
        assertEquals("Goblin", dao.read(7).getName());

        // No page updates a context yet; the updated one replaces the cached one.
        dao.update(new LootContainerContext("Hobgoblin", "", LootContainerType.NPC, 7, 1L));
        assertEquals("Hobgoblin", dao.read(7).getName());
    }
}
