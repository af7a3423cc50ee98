/*
 * Background task that fetches NPC drops from the OSRSB service for a comma-separated query and
 * leaves out item IDs that the caller marks as ignored or that already appear in the given loot
 * tables. Each kept drop becomes a PotentialItem after its item is requested from ItemProvider.
 * The collected loot is stored as a new loot table on the JavaFX thread, named by the given title
 * or by the NPC names, and the task also returns it as its result.
 */
package org.bramefen.app.editor.l.gui.task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.concurrent.Task;

import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableDouble;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;
import org.bramefen.app.editor.l.model.entity.item.drop.Drop;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;
import org.bramefen.app.editor.l.net.osrsb.APISearch;
import org.bramefen.app.editor.l.net.osrsb.OSRSB;

public class DropTask extends Task<List<PotentialItem>> {

    /**
     * Comma-separated NPC IDs or names; each entry is looked up on its own.
     */
    private final String query;
    private final String title;
    private final String info;
    private final int id;
    /**
     * Item IDs to leave out of the fetched drops; filled in the constructor and only read after
     * that.
     */
    private final List<Integer> ignored;

    public DropTask(String query, int id, String title, String info, List<ItemContext> ignored, List<LootTable> lootTables) {
        this.query = query;
        this.id = id;
        this.title = title;
        this.info = info;
        this.ignored = ignored.stream().map(ItemContext::getId).collect(Collectors.toList());
        // Adds every item ID already in the given tables, so drops that a table already holds are
        // filtered out.
        lootTables.forEach(lootTable -> this.ignored.addAll(lootTable.getPotentialItems().stream().map(PotentialItem::getItemId).collect(Collectors.toList())));
    }

    @Override
    protected List<PotentialItem> call() throws Exception {
        String[] items = query.split(",");

        List<PotentialItem> loot = new ArrayList<>();
        List<Drop> drops = new ArrayList<Drop>();

        AdjustableNumber<Double> progress = new AdjustableDouble(0.0);
        Arrays.stream(items).forEach(s-> {

            updateMessage("Retrieving Drops: " + s + "...");
            try {
                // Each entry is first tried as an NPC ID; a NullPointerException from that lookup
                // leads to a second lookup by name.
                new OSRSB(new APISearch.APISearchBuilder(s)
                        .withSearchType(APISearch.SearchType.ID)
                        .setTarget(APISearch.SearchTarget.NPC)
                        .build()).getDrops().stream().filter(drop -> !ignored.contains(drop.getId())).forEach(drops::add);
            } catch (NullPointerException e) {

                try {
                    new OSRSB(new APISearch.APISearchBuilder(s)
                            .withSearchType(APISearch.SearchType.NAME)
                            .setTarget(APISearch.SearchTarget.NPC)
                            .build()).getDrops().stream().filter(drop -> !ignored.contains(drop.getId())).forEach(drops::add);
                } catch (NullPointerException e1) {

                    // When both lookups fail, the task fails with this message and no table is
                    // stored, not even the loot from earlier entries.
                    throw new NullPointerException("This NPC has no available drops. Please try another ID, or Name, or create the table manually.");
                }
            }

            drops.forEach(drop-> {
                updateMessage("Fetching Item: " + drop.getName());
                ItemProvider.getInstance().getItem(drop.getId());
                loot.add(new PotentialItem(drop.getId(), drop.getQuantity(), drop.getRarity()));
                // Progress is reported before the increment, measured against this entry's drop
                // count, so a first entry with 4 drops shows 0/4 to 3/4; the counter is shared
                // across all entries.
                updateProgress(progress.value(), drops.size());
                progress.increment();
            });
            // Emptied so that the next entry's pass does not add these drops to the loot a second
            // time.
            drops.clear();
        });

        updateMessage("Storing Data...");
        // Without a title the table is named after the NPC of each entry, looked up as an ID and
        // else as a name, as its drops were.
        // The provider's list is shown by the page, so the table is added on the JavaFX thread.
        if(title != null)
            Platform.runLater(() -> LootTableProvider.getInstance().addLootTableContext(new LootTableContext(id, title, info), loot));
        else {
            // Names are joined with ", ", so the query "a,b" gives a table named after a's NPC,
            // then b's NPC; these lookups run on the task thread before the table is posted.
            LootTableContext context = new LootTableContext(id, Arrays.stream(items).map(s -> Objects.requireNonNullElseGet(new OSRSB(new APISearch.APISearchBuilder(s)
                    .withSearchType(APISearch.SearchType.ID)
                    .setTarget(APISearch.SearchTarget.NPC)
                    .build()).getNpcName(), () -> new OSRSB(new APISearch.APISearchBuilder(s)
                    .withSearchType(APISearch.SearchType.NAME)
                    .setTarget(APISearch.SearchTarget.NPC)
                    .build()).getNpcName())).collect(Collectors.joining(", ")), info);
            Platform.runLater(() -> LootTableProvider.getInstance().addLootTableContext(context, loot));
        }

        // Returned right away; the table is only added once the runLater call runs.
        return loot;
    }
}
