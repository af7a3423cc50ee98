/*
 * Drives the loot containers page, shown anew for each test by StageData.load and StageData.show,
 * with FxRobot's methods called directly since the class extends it. Tests make their items,
 * tables and containers through the StageData helpers under names starting with TAG, then search,
 * create and edit through the wizard, emulate drops, delete and clear. Each result is checked
 * against the provider and against the DAO for the container's type. emulate, selectOnly and
 * choose string together the clicks that several tests share, and StageData.removeAll runs once
 * after every test has finished.
 */
package org.bramefen.app.editor.l.gui.controller.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.testfx.matcher.control.LabeledMatchers.hasText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.bribemex.api.Range;
import org.bribemex.api.model.LootMetric;
import org.bribemex.api.model.PotentialItem;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.l.io.db.LootMetricDAO;
import org.bramefen.app.editor.l.io.db.container.impl.MiscContainerContextDAO;
import org.bramefen.app.editor.l.io.db.container.impl.MiscLootContainerDAO;
import org.bramefen.app.editor.l.io.db.container.impl.NpcContainerContextDAO;
import org.bramefen.app.editor.l.io.db.container.impl.NpcLootContainerDAO;
import org.bramefen.app.editor.l.io.db.container.impl.ObjectContainerContextDAO;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.loot.LootMetricProvider;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerContext;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;
import org.bramefen.app.editor.l.util.IDManager;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;
import org.testfx.util.WaitForAsyncUtils;

@ExtendWith(ApplicationExtension.class)
class LootContainerStageTest extends FxRobot {

    /**
     * Every name starts with this prefix, so a search or a name check finds only rows that belong
     * to this class.
     */
    private static final String TAG = "C" + StageData.TAG;

    @Start
    void start(Stage stage) {
        StageData.load();
        StageData.show(stage, LootContainerStage.class);
    }

    @AfterAll
    static void removeAll() throws Exception {
        StageData.removeAll();
    }

    private TableView<LootContainerContext> table() {
        return lookup("#lootTableView").queryTableView();
    }

    private void replace(String field, String text) {
        // The field is cleared on the FX thread before typing, so afterwards it holds exactly the
        // new text instead of having it appended.
        interact(lookup(field).queryTextInputControl()::clear);
        clickOn(field).write(text);
    }

    /**
     * Picks an entry from a choice box's popup, opening it again if the first click found it closed.
     */
    private void choose(String choiceBox, String item) {
        clickOn(choiceBox);
        if (lookup(".context-menu").lookup(hasText(item)).tryQuery().isEmpty()) {
            clickOn(choiceBox);
        }
        // The item is looked up inside the popup menu, so a label with the same text elsewhere in
        // the window is not the one clicked.
        clickOn(lookup(".context-menu").lookup(hasText(item)).queryLabeled());
    }

    /**
     * The wizard's buttons carry a space after their text.
     */
    private void clickButton(String text) {
        clickOn(lookup((Node node) -> node instanceof Button button && text.equals(button.getText().trim()))
                .queryButton());
    }

    private void search(String text) {
        replace("#searchField", text);
    }

    /**
     * Fails if the search leaves more than one row, for example when another name contains this
     * one. It then clicks the row's cell to select it.
     */
    private void selectOnly(String name) {
        search(name);
        assertEquals(1, table().getItems().size());
        clickOn(lookup(".table-cell").match(hasText(name)).queryLabeled());
    }

    /**
     * Compares by name, so the same helper works on lists from the provider and from any DAO.
     */
    private static boolean stored(List<LootContainerContext> contexts, String name) {
        return contexts.stream().anyMatch(context -> name.equals(context.getName()));
    }

    @Test
    void searchByNameOrId() {
        LootContainerContext alpha = StageData.container(TAG + " alpha", LootContainerType.ITEM, new HashMap<>());
        LootContainerContext beta = StageData.container(TAG + " beta", LootContainerType.OBJECT, new HashMap<>());

        // The label counts the one row that is shown against the provider's full list of
        // containers.
        search(TAG + " alpha");
        assertEquals(List.of(alpha), table().getItems());
        assertEquals("Showing 1 entries (filtered from "
                        + LootContainerProvider.getInstance().getAllLootContainerContexts().size() + " total entries.)",
                lookup("#showingLabel").queryLabeled().getText());

        String id = String.valueOf(beta.getContainerId());
        // An id search keeps any row whose name or id contains those digits, so beta only has to
        // be among the rows, and every row shown must match one way or the other.
        search(id);
        assertTrue(table().getItems().contains(beta));
        assertTrue(table().getItems().stream().allMatch(context -> context.getName().contains(id)
                || String.valueOf(context.getContainerId()).contains(id)));

        search("");
        assertEquals(LootContainerProvider.getInstance().getAllLootContainerContexts().size(), table().getItems().size());
    }

    @Test
    void createThroughTheWizardStoresTheTablesWeightedByTheTier() {
        LootTableContext goblins = StageData.table(TAG + " goblins");
        String name = TAG + " chest";
        // Read before the wizard opens; the new container is expected to take this id.
        int id = LootContainerProvider.getInstance().getNextID();

        clickOn("New");
        clickOn("#nameField").write(name);
        choose("#typeChoiceBox", "MISC");
        clickOn("#description").write("A chest");
        clickButton("Next");
        clickOn("#tableSearchField").write(goblins.getName());
        clickOn(lookup("#tableListView").lookup(hasText(goblins.getName())).queryLabeled());
        choose("#tierChoiceBox", "Uncommon");
        clickOn("Add");
        clickButton("Finish");

        search(name);
        // The search leaves the new container as the first row. It is added to
        // StageData.CONTAINERS with the others.
        LootContainerContext created = table().getItems().get(0);
        StageData.CONTAINERS.add(created);
        assertEquals(id, created.getContainerId());
        assertEquals(LootContainerType.MISC, created.getType());
        assertEquals("A chest", created.getInfo());
        assertTrue(stored(MiscContainerContextDAO.getInstance().getAllEntries(), name));

        // A MISC container is stored by the MISC DAOs. Its weight map must hold just the goblins
        // table, at a weight that Tier.getRarityForValue maps back to Uncommon.
        Map<Integer, Double> weights = MiscLootContainerDAO.getInstance().getAllEntries().stream()
                .filter(container -> container.getId() == id).findAny().orElseThrow().getWeightMap();
        assertEquals(List.of(goblins.getLootTable()), List.copyOf(weights.keySet()));
        assertEquals(Tier.UNCOMMON, Tier.getRarityForValue(weights.get(goblins.getLootTable())));
    }

    @Test
    void editThroughTheWizardReplacesNameAndTables() {
        LootTableContext first = StageData.table(TAG + " first");
        LootTableContext second = StageData.table(TAG + " second");
        Map<Integer, Double> weights = new HashMap<>(Map.of(first.getLootTable(), 50.0));
        // An NPC container that starts out with the first table at weight 50.0.
        LootContainerContext old = StageData.container(TAG + " crate", LootContainerType.NPC, weights);
        String name = TAG + " big crate";

        selectOnly(old.getName());
        clickOn("Edit");
        replace("#nameField", name);
        clickButton("Next");
        clickOn(lookup("#addedListView").lookup(hasText(first.getName())).queryLabeled());
        clickOn("Remove");
        clickOn("#tableSearchField").write(second.getName());
        clickOn(lookup("#tableListView").lookup(hasText(second.getName())).queryLabeled());
        choose("#tierChoiceBox", "Rare");
        clickOn("Add");
        clickButton("Finish");

        // Renaming replaces the stored context: the old name is gone from both the DAO and the
        // provider. The weights, looked up under the same container id, now hold only the second
        // table, at a Rare weight.
        List<LootContainerContext> contexts = NpcContainerContextDAO.getInstance().getAllEntries();
        assertFalse(stored(contexts, old.getName()));
        assertTrue(stored(contexts, name));
        assertFalse(stored(LootContainerProvider.getInstance().getAllLootContainerContexts(), old.getName()));
        Map<Integer, Double> edited = NpcLootContainerDAO.getInstance().getAllEntries().stream()
                .filter(container -> container.getId() == old.getContainerId()).findAny().orElseThrow().getWeightMap();
        assertEquals(List.of(second.getLootTable()), List.copyOf(edited.keySet()));
        assertEquals(Tier.RARE, Tier.getRarityForValue(edited.get(second.getLootTable())));
        search(name);
        assertEquals(1, table().getColumns().get(1).getCellData(0));
    }

    @Test
    void trackedEmulationStoresOneMetricRowADrop() throws TimeoutException {
        ItemContext gem = StageData.item(TAG + " gem", 7);
        LootTableContext gems = StageData.table(TAG + " gems", new PotentialItem(gem.getId(), new Range(3, 3), 100));
        LootContainerContext chest = StageData.container(TAG + " gem chest", LootContainerType.OBJECT,
                new HashMap<>(Map.of(gems.getLootTable(), 100.0)));

        // Every roll of this chest drops three gems worth 7 each.
        assertEquals("Total Value: 105", emulate(chest.getName(), true));

        // Five tracked rolls of one table that holds a single entry give one metric row per roll,
        // five in all. Each row carries three gems, and 5 × 3 × 7 = 105 is the total shown. The
        // provider must hold the same five rows.
        List<LootMetric> rows = LootMetricDAO.getInstance().getAllEntries().stream()
                .filter(metric -> metric.getMetricId() == chest.getMetricId()).toList();
        assertEquals(5, rows.size());
        for (LootMetric row : rows) {
            assertEquals(chest.getContainerId(), row.getContainerId());
            assertEquals(gems.getLootTable(), row.getTableId());
            assertEquals(gem.getId(), row.getItemId());
            assertEquals(3, row.getAmount());
            assertEquals(100.0, row.getTier());
            assertEquals("tester", row.getUserId());
            assertEquals(LootContainerType.OBJECT.ordinal(), row.getType());
        }
        assertEquals(5, LootMetricProvider.getInstance().getAllMetrics().stream()
                .filter(metric -> metric.getMetricId() == chest.getMetricId()).count());
    }

    @Test
    void emulationRollsTheTablesAsTheyAreStoredAfterAnEditOrADelete() throws TimeoutException {
        ItemContext hide = StageData.item(TAG + " hide", 7);
        LootTableContext field = StageData.table(TAG + " field", new PotentialItem(hide.getId(), new Range(1, 1), 100));
        LootContainerContext chest = StageData.container(TAG + " field chest", LootContainerType.OBJECT,
                new HashMap<>(Map.of(field.getLootTable(), 100.0)));
        // Untracked, five rolls of one hide worth 7 give 5 × 1 × 7 = 35.
        assertEquals("Total Value: 35", emulate(chest.getName(), false));

        // Finish on the loot tables page replaces the table's items so.
        interact(() -> {
            // After the table's amount is changed to 2, five rolls give 5 × 2 × 7 = 70, so
            // emulation reads the table as it is now and not as it was when the container was
            // made.
            LootTableProvider.getInstance().removeLootTableContext(field);
            LootTableProvider.getInstance().addLootTableContext(field,
                    List.of(new PotentialItem(hide.getId(), new Range(2, 2), 100)));
        });
        assertEquals("Total Value: 70", emulate(chest.getName(), false));

        interact(() -> LootTableProvider.getInstance().removeLootTableContext(field));
        // With the table deleted, the container still rolls without error and shows a total of
        // zero.
        assertEquals("Total Value: 0", emulate(chest.getName(), false));
        assertTrue(lookup("Exception Details").tryQuery().isEmpty());
    }

    @Test
    void anAmountRangeDropsEachWholeValueFromItsMinToItsMax() throws TimeoutException {
        ItemContext bone = StageData.item(TAG + " bone", 1);
        // Each roll drops all twenty entries, so five rolls draw a hundred amounts from 1-2.
        LootTableContext bones = StageData.table(TAG + " bones", Collections.nCopies(20,
                new PotentialItem(bone.getId(), new Range(1, 2), 100)).toArray(PotentialItem[]::new));
        LootContainerContext chest = StageData.container(TAG + " bone chest", LootContainerType.OBJECT,
                new HashMap<>(Map.of(bones.getLootTable(), 100.0)));
        // Tracked, so every drawn amount is stored as a metric row and can be read back. The set
        // must hold both ends of the range.
        emulate(chest.getName(), true);
        assertEquals(Set.of(1, 2), LootMetricDAO.getInstance().getAllEntries().stream()
                .filter(metric -> metric.getMetricId() == chest.getMetricId()).map(LootMetric::getAmount)
                .collect(Collectors.toSet()));
    }

    @Test
    void deleteRemovesTheSelectedContainerAndClearRemovesTheShownOnes() {
        LootContainerContext kept = StageData.container(TAG + " kept", LootContainerType.NPC, new HashMap<>());
        LootContainerContext deleted = StageData.container(TAG + " deleted", LootContainerType.NPC, new HashMap<>());
        LootContainerContext shownOne = StageData.container(TAG + " shown one", LootContainerType.OBJECT, new HashMap<>());
        LootContainerContext shownTwo = StageData.container(TAG + " shown two", LootContainerType.OBJECT, new HashMap<>());

        // Only the selected NPC container goes; the other NPC container stays in both the provider
        // and its DAO.
        selectOnly(deleted.getName());
        clickOn("Delete").clickOn("Yes");
        List<LootContainerContext> all = LootContainerProvider.getInstance().getAllLootContainerContexts();
        assertFalse(all.contains(deleted));
        assertTrue(all.contains(kept));
        assertFalse(stored(NpcContainerContextDAO.getInstance().getAllEntries(), deleted.getName()));
        assertTrue(stored(NpcContainerContextDAO.getInstance().getAllEntries(), kept.getName()));

        // Clear acts on the rows the search leaves showing. No keeps both of them, Yes removes
        // both, and the container named "kept", which the search hides, survives.
        search(TAG + " shown");
        clickOn("Clear").clickOn("No");
        assertEquals(2, table().getItems().size());
        clickOn("Clear").clickOn("Yes");
        assertEquals(0, table().getItems().size());
        assertFalse(all.contains(shownOne) || all.contains(shownTwo));
        assertFalse(stored(ObjectContainerContextDAO.getInstance().getAllEntries(), shownTwo.getName()));
        assertTrue(all.contains(kept));
    }

    @Test
    void deleteRemovesOnlyTheSelectedTypeOfAnIdTwoTypesShare() {
        // One id is given to both an NPC context and an OBJECT context. They are added on the FX
        // thread with empty weight maps.
        int id = LootContainerProvider.getInstance().getNextID();
        LootContainerContext npc = new LootContainerContext(TAG + " twin npc", "", LootContainerType.NPC, id, IDManager.getUUID());
        LootContainerContext chest = new LootContainerContext(TAG + " twin chest", "", LootContainerType.OBJECT, id, IDManager.getUUID());
        interact(() -> List.of(npc, chest).forEach(context ->
                LootContainerProvider.getInstance().addLootContainerContext(context, new HashMap<>())));
        StageData.CONTAINERS.addAll(List.of(npc, chest));

        selectOnly(chest.getName());
        // Deleting the OBJECT row must leave the NPC context with the same id in both the provider
        // and the NPC DAO.
        clickOn("Delete").clickOn("Yes");
        List<LootContainerContext> all = LootContainerProvider.getInstance().getAllLootContainerContexts();
        assertFalse(all.contains(chest));
        assertTrue(all.contains(npc));
        assertFalse(stored(ObjectContainerContextDAO.getInstance().getAllEntries(), chest.getName()));
        assertTrue(stored(NpcContainerContextDAO.getInstance().getAllEntries(), npc.getName()));
    }

    @Test
    void buttonsWithNoRowSelectedLeaveTheContainersAsTheyWere() {
        LootContainerContext chest = StageData.container(TAG + " idle chest", LootContainerType.MISC, new HashMap<>());
        List<Throwable> thrown = new ArrayList<>();
        // Collects whatever the FX thread throws while Edit, Emulate and Delete then Yes are
        // clicked with no row selected. The handler is cleared afterwards.
        interact(() -> Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> thrown.add(e)));
        clickOn("Edit").clickOn("Emulate").clickOn("Delete").clickOn("Yes");
        interact(() -> Thread.currentThread().setUncaughtExceptionHandler(null));
        assertEquals(List.of(), thrown);
        assertTrue(LootContainerProvider.getInstance().getAllLootContainerContexts().contains(chest));
        assertTrue(stored(MiscContainerContextDAO.getInstance().getAllEntries(), chest.getName()));
    }

    /**
     * Emulates the container five times and gives the result's total value, closing the result.
     */
    private String emulate(String container, boolean tracked) throws TimeoutException {
        // Sets five rolls and ticks the track box only for tracked runs. The value label is polled
        // until it shows text; its text is read first and then StageData.close is run on the FX
        // thread.
        selectOnly(container);
        clickOn("Emulate");
        replace("#iterationField", "5");
        if (tracked) {
            clickOn("#trackCheckbox");
        }
        clickOn("OK");
        // tryQuery with orElse(false) keeps polling while the result's label is not yet showing,
        // instead of throwing.
        waitUntil(() -> lookup("#valueLabel").tryQuery().map(label -> !((Labeled) label).getText().isEmpty())
                .orElse(false));
        Labeled value = lookup("#valueLabel").queryLabeled();
        String text = value.getText();
        interact(() -> StageData.close(value));
        return text;
    }

    private static void waitUntil(Callable<Boolean> condition) throws TimeoutException {
        // Polls the condition for up to 20 seconds and throws TimeoutException if it never holds.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, condition);
    }
}
