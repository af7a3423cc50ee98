/*
 * Tests LootContainerDataAccessObject and LootContainerDefinitionAccessObject against database
 * files. Two tests write to a JUnit temporary file and then open it with a fresh access object, so
 * what they check is what reached the file. The third writes through LootEditor's MISC store and
 * checks which file under the app's data directory holds the container. ID comes from the clock so
 * table and container ids differ between runs in the shared stores.
 */
package org.bramefen.app.editor.loot.io.fs.db.container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bribemex.api.Range;
import org.bribemex.api.io.fs.ApplicationFileSystem;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.LootTableContainer;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.io.fs.LocalFileSystem;
import org.bramefen.app.editor.loot.model.loot.LootContainerDefinition;
import org.bramefen.app.editor.loot.model.loot.LootContainerType;
import org.bramefen.app.editor.loot.model.loot.WeightedLootTableContainer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LootContainerDataAccessObjectTest {

    /**
     * Milliseconds mod 1,000,000 gives 0 to 999,999; ID + 1 is used as a second table id.
     */
    private static final int ID = (int) (System.currentTimeMillis() % 1_000_000);

    @BeforeAll
    static void homeExists() {
        // A user's home folder always exists; the one surefire names is made here.
        new File(System.getProperty("user.home")).mkdirs();
    }

    /**
     * The ids of all containers in the file, in the order getAllEntries gives them.
     */
    private static List<Integer> ids(LootContainerDataAccessObject dao) {
        return dao.getAllEntries().stream().map(LootTableContainer::getId).toList();
    }

    @Test
    void containerRoundTripOnATemporaryFile(@TempDir Path dir) {
        // Tables ID and ID + 1 are created in LootEditor's table store first; the read below is
        // expected to find both weighted tables, two in all.
        for (int table : new int[]{ID, ID + 1}) {
            LootEditor.getInstance().getLootTableAccessObject().create(
                    new LootTable(table, List.of(new PotentialItem(995, new Range(1, 5), 50.0))));
        }
        String file = dir.resolve("containers.db").toString();
        LootContainerDataAccessObject dao = new LootContainerDataAccessObject(file);
        Map<Integer, Double> weights = new HashMap<>(Map.of(ID, 10.0, ID + 1, 90.0));
        dao.create(new WeightedLootTableContainer(42, weights));

        // A second access object on the same file, so the assertions see what was written rather
        // than anything held by dao.
        WeightedLootTableContainer read = new LootContainerDataAccessObject(file).read(42);
        assertEquals(weights, read.getWeightMap());
        assertEquals(2, read.getLootTables().size());

        weights.put(ID, 20.0);
        // The map now holds 20.0 for ID, and a fresh reader must see that value after the update.
        dao.update(new WeightedLootTableContainer(42, weights));
        assertEquals(20.0, new LootContainerDataAccessObject(file).read(42).getWeightMap().get(ID));
        // Still one id after create and update, so update replaced entry 42 instead of adding
        // another.
        assertEquals(List.of(42), ids(dao));

        // read still carries the old 10.0 weight, yet the file ends up empty, so a delete is not
        // held back by the entry's current weights.
        dao.delete(read);
        assertTrue(ids(new LootContainerDataAccessObject(file)).isEmpty());
    }

    @Test
    void anUpdateIsWhatTheFileAndLaterReadsHold(@TempDir Path dir) {
        String file = dir.resolve("containers.db").toString();
        LootContainerDataAccessObject dao = new LootContainerDataAccessObject(file);
        dao.create(new WeightedLootTableContainer(7, new HashMap<>(Map.of(ID, 10.0))));
        // One table is taken out and another put in.
        Map<Integer, Double> weights = Map.of(ID + 1, 90.0);
        // The new map drops ID and adds ID + 1; equality below means update replaces the whole map
        // rather than merging it with the old one.
        dao.update(new WeightedLootTableContainer(7, new HashMap<>(weights)));
        assertEquals(weights, new LootContainerDataAccessObject(file).read(7).getWeightMap());
        // The writing object's own read must agree with the file.
        assertEquals(weights, dao.read(7).getWeightMap());

        // The definitions are kept in the same file as the containers.
        LootContainerDefinitionAccessObject meta = new LootContainerDefinitionAccessObject(file);
        meta.create(new LootContainerDefinition("Chest", "", LootContainerType.MISC, 7, 1L));
        // Same container id 7 and the same 1L value; only the name changes, and read must return
        // the new name.
        meta.update(new LootContainerDefinition("Big chest", "", LootContainerType.MISC, 7, 1L));
        assertEquals("Big chest", meta.read(7).getName());
    }

    @Test
    void eachTypeKeepsItsContainersInItsOwnFile() {
        WeightedLootTableContainer container = new WeightedLootTableContainer(ID, new HashMap<>());
        LootEditor.getInstance().getLootContainerAccessObject(LootContainerType.MISC).create(container);
        // Builds the data directory path: the app directory, then loot-editor/resources/data.
        String data = LocalFileSystem.getInstance().buildFileRequest()
                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                .inDirectory("loot-editor")
                .inDirectory("resources")
                .inDirectory("data")
                .build().getAbsolutePath();

        assertTrue(ids(new LootContainerDataAccessObject(data + "/misc-containers.db")).contains(ID));
        // A MISC container is in misc-containers.db and absent from item-containers.db, so each
        // type writes its own file.
        assertFalse(ids(new LootContainerDataAccessObject(data + "/item-containers.db")).contains(ID));
        // The app's data files outlive the test, so the entry is removed again.
        LootEditor.getInstance().getLootContainerAccessObject(LootContainerType.MISC).delete(container);
    }
}
