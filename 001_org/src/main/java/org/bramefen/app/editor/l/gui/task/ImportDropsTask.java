/*
 * Background task that reads raw NPC drop data from the JSON array in ./res/npc_droptable.json
 * and, for each NPC ID it lists, builds a loot table from that NPC's OSRSB drops and a loot
 * container. The container weights the new table together with table IDs 1 to 5 by tier. call
 * reads an ID from IDManager.getNextAvailableId before getDrops stores its table under the ID that
 * method returns at that point. call then looks the table up by the first ID to name the
 * container. Progress advances once per JSON entry.
 */
package org.bramefen.app.editor.l.gui.task;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.concurrent.Task;

import org.bribemex.api.Range;
import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableInteger;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;
import org.bramefen.app.editor.l.model.entity.item.drop.Drop;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerContext;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;
import org.bramefen.app.editor.l.net.osrsb.APISearch;
import org.bramefen.app.editor.l.net.osrsb.OSRSB;
import org.bramefen.app.editor.l.util.IDManager;

public class ImportDropsTask extends Task<Boolean> {

    /**
     * Item IDs excluded from every fetched drop list: the given items plus every item already in
     * the given tables.
     */
    private final List<Integer> ignored;

    public ImportDropsTask(List<ItemContext> ignored, List<LootTable> lootTables) {
        this.ignored = ignored.stream().map(ItemContext::getId).collect(Collectors.toList());
        lootTables.forEach(lootTable -> this.ignored.addAll(lootTable.getPotentialItems().stream().map(PotentialItem::getItemId).collect(Collectors.toList())));
    }

    /**
     * Gathers the drops of each comma-separated NPC ID or name in query, minus ignored item IDs,
     * into one loot list and stores that list as a new loot table.
     */
    private List<Drop> getDrops(String query) {
        String[] items = query.split(",");
        // Shared by every entry of the query, so a query of several entries gives one table
        // holding all of their loot.
        List<PotentialItem> loot = new ArrayList<>();
        List<Drop> drops = new ArrayList<Drop>();

        Arrays.stream(items).forEach(s-> {

            updateMessage("Retrieving Drops: " + s + "...");
            // An entry is tried as an NPC ID, then by name if the ID lookup throws
            // NullPointerException; null drop lists and null drops are skipped, and an exception
            // from the name lookup fails the whole import.
            try {
                List<Drop> dropList = new OSRSB(new APISearch.APISearchBuilder(s)
                        .withSearchType(APISearch.SearchType.ID)
                        .setTarget(APISearch.SearchTarget.NPC)
                        .build()).getDrops();
                if(dropList != null)
                dropList.stream().filter(Objects::nonNull).filter(drop -> !ignored.contains(drop.getId())).forEach(drops::add);
            } catch (NullPointerException e) {

                List<Drop> dropList = new OSRSB(new APISearch.APISearchBuilder(s)
                        .withSearchType(APISearch.SearchType.NAME)
                        .setTarget(APISearch.SearchTarget.NPC)
                        .build()).getDrops();
                if(dropList != null)
                    dropList.stream().filter(Objects::nonNull).filter(drop -> !ignored.contains(drop.getId())).forEach(drops::add);
            }

            drops.forEach(drop-> {
                updateMessage("Fetching Item: " + drop.getName());
                // The item is requested from ItemProvider before its PotentialItem is built; the
                // returned value is not kept.
                ItemProvider.getInstance().getItem(drop.getId());
                loot.add(new PotentialItem(drop.getId(), drop.getQuantity(), drop.getRarity()));
            });
            // Emptied so that the next entry's pass does not add these drops to the loot again.
            drops.clear();
        });

        updateMessage("Storing Data...");

        LootTableProvider.getInstance().addLootTableContext(new LootTableContext(IDManager.getNextAvailableId(), new OSRSB(new APISearch.APISearchBuilder(query)
                .withSearchType(APISearch.SearchType.ID)
                .setTarget(APISearch.SearchTarget.NPC)
                .build()).getNpcName(), "Auto-Generated Loot Table"), loot);
        return drops;
    }

    /**
     * Adds one PotentialItem for each element of the tier's "items" array, each taking the tier's
     * chance; a null tier adds nothing.
     */
    private void getData(JsonObject tier, List<PotentialItem> potentialItems) {
        if(tier != null) {
            tier.getAsJsonArray("items").forEach(item->{
                JsonObject itemData = item.getAsJsonObject();
                potentialItems.add(new PotentialItem(getItemId(itemData), getRange(itemData), getChance(tier)));
            });
        }
    }

    /**
     * Looks up the JSON "item" number through ItemProvider and returns the ID of the context that
     * lookup yields.
     */
    private int getItemId(JsonObject drops) {
        return ItemProvider.getInstance().getItem(drops.get("item").getAsInt()).getContext().getId();
    }

    /**
     * Builds a Range from the integer "minimum" and "maximum" fields of the drop.
     */
    private Range getRange(JsonObject drops) {
        return new Range(drops.get("minimum").getAsInt(), drops.get("maximum").getAsInt());
    }

    /**
     * A missing tier or "accessibility" value, or a value of 0, counts as a certain drop (100);
     * any other value is a 1-in-N roll, so 64 gives 1/64*100 = 1.5625.
     */
    private double getChance(JsonObject rarity) {
        if(rarity == null || rarity.get("accessibility") == null)
            return 100;

        int roll = rarity.get("accessibility").getAsInt();
        if(roll == 0)
            return 100;

        return (1D/roll)*100D;
    }

    /**
     * Reads to the end one char at a time; the cast is exact because read returns a single UTF-16
     * unit, or -1 at the end.
     */
    private String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    /**
     * Reads a local file and expects a top-level JSON array.
     */
    private JsonArray readJsonFromFile(String file) throws IOException {
        InputStream is = new FileInputStream(file);
        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            JsonParser parser = new JsonParser();
            String jsonText = readAll(rd);
            // A file whose top level is not an array makes getAsJsonArray throw
            // IllegalStateException, which fails the task.
            return parser.parse(jsonText).getAsJsonArray();
        } finally {
            // Closes the file even when reading or parsing throws.
            is.close();
        }
    }

    @Override
    protected Boolean call() throws Exception {
        try {
            // local json array of raw drop data
            JsonArray jsonArray = readJsonFromFile("./res/npc_droptable.json");

            AdjustableNumber<Integer> progress = new AdjustableInteger(0);
            // Progress counts JSON entries, not NPCs, so an entry that lists 3 NPC IDs moves it
            // forward by one step.
            int size = jsonArray.size();

            jsonArray.forEach(entry -> {
                JsonObject drop = entry.getAsJsonObject();
                // Gson returns null for a missing member, so any of these tier objects is null
                // when the entry lacks that key.
                JsonObject allData = drop.getAsJsonObject("constant");
                JsonObject common = drop.getAsJsonObject("common");
                JsonObject uncommon = drop.getAsJsonObject("uncommon");
                JsonObject rare = drop.getAsJsonObject("rare");
                JsonObject veryRare = drop.getAsJsonObject("very_rare");

                List<Integer> npcIds = new ArrayList<>();
                List<PotentialItem> potentialItems = new ArrayList<>();

                // npc_id is either an array or a single number
                try {
                    JsonArray npcId = drop.getAsJsonArray("npc_id");
                    npcId.forEach(npc_id-> npcIds.add(npc_id.getAsInt()));
                } catch (ClassCastException e) {
                    int npcId = drop.get("npc_id").getAsInt();
                    npcIds.add(npcId);
                }

                npcIds.forEach(npcId-> {
                    updateMessage("Generating Loot Container:  " + npcId);
                    // Read before getDrops runs; the container below looks its table up by this ID
                    // to take the table's name.
                    int tableId = IDManager.getNextAvailableId();
                    List<Drop> dropList = getDrops(String.valueOf(npcId));

                    Map<Integer, Double> tableMap = new HashMap<>();
                    // Maps loot table IDs to weights: the new table gets the weight for
                    // Tier.CONSTANT's range, and table IDs 1 to 3 and 4 to 5 get the weights for
                    // VERY_RARE and RARE.
                    tableMap.put(tableId, Range.getDoubleFromRange(Tier.CONSTANT.getRange()));

                    tableMap.put(1, Range.getDoubleFromRange(Tier.VERY_RARE.getRange()));
                    tableMap.put(2, Range.getDoubleFromRange(Tier.VERY_RARE.getRange()));
                    tableMap.put(3, Range.getDoubleFromRange(Tier.VERY_RARE.getRange()));

                    tableMap.put(4, Range.getDoubleFromRange(Tier.RARE.getRange()));
                    tableMap.put(5, Range.getDoubleFromRange(Tier.RARE.getRange()));
                    // One container per NPC, of type NPC, named after the new table and given a
                    // fresh UUID from IDManager.
                    LootContainerProvider.getInstance().addLootContainerContext(
                            new LootContainerContext(LootTableProvider.getInstance().getLootTableContext(tableId).getName(),
                                    "Auto-Generated Drops",
                                    LootContainerType.NPC,
                                    npcId,
                                    IDManager.getUUID()), tableMap);
                });

                progress.increment();
                updateProgress(progress.value(), size);

            });
        } catch (Exception e) {
            // Any failure stops the import, is logged, and fails the task.
            e.printStackTrace();
            throw e;
        }

        // Reached only when every entry has been processed, since any failure above is rethrown.
        return true;
    }
}
