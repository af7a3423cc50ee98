/*
 * Runs one APISearch against the web API and turns the JSON reply into application objects. Every
 * public reader fetches the URL again through getResultAsJson and walks the "_items" array of the
 * reply. getItemDefinition builds ItemContext objects, getDrops reads each monster's drop list,
 * and getNpcName joins the names it finds. Failures come back as null rather than as an exception:
 * getItemDefinition prints the IOException, while the other two log through a logger named "OSRB".
 */
package org.bramefen.app.editor.l.net.osrsb;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.galrevio.app.fx.util.ImageIOUtils;
import org.bramefen.app.editor.l.gui.converter.RangeStringConverter;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.item.drop.Drop;

public class OSRSB {

  private final APISearch search;

  public OSRSB(APISearch search) {
    this.search = search;
  }

  public JsonObject getResultAsJson() throws IOException {
    return readJsonFromUrl(search.getAPIUrl());
  }

  /**
   * Returns null both when the request fails and when no result matches. Only IOException is
   * caught, so a missing field's exception from Gson reaches the caller.
   */
  public List<ItemContext> getItemDefinition() {
    try {
      var jsonObject = getResultAsJson();
      List<ItemContext> itemDefinitions = new ArrayList<>();
      // An empty result list is raised as an IOException so that it takes the same catch path as a
      // network failure.
      if (jsonObject.get("_items")
          .getAsJsonArray()
          .size() <= 0) {
        throw new IOException("Item Not Found: " + search.getAPIUrl());
      }

      jsonObject.get("_items")
          .getAsJsonArray()
          .forEach(jsonElement -> {
            var osrsbItem = jsonElement.getAsJsonObject();
            // Entries flagged as placeholders are skipped, so the list can be shorter than the
            // reply.
            if (!osrsbItem.get("placeholder")
                .getAsBoolean()) {
              var id = osrsbItem.get("id")
                  .getAsInt();
              // Low and high alch are 40% and 60% of cost, truncated toward zero: a cost of 7
              // gives 2 and 4. Each item also fetches its icon, scaled to 32 by 32, from the
              // item.icons.url base plus the id and ".png".
              var itemDefinition = new ItemContext.ItemContextBuilder(id).withName(osrsbItem.get("name")
                  .getAsString())
                  .setMembers(osrsbItem.get("members")
                      .getAsBoolean())
                  .setTradeable(osrsbItem.get("tradeable")
                      .getAsBoolean())
                  .setStackable(osrsbItem.get("stackable")
                      .getAsBoolean())
                  .setNoteable(osrsbItem.get("noteable")
                      .getAsBoolean())
                  .isNoted(osrsbItem.get("noted")
                      .getAsBoolean())
                  .setEquipable(osrsbItem.get("equipable")
                      .getAsBoolean())
                  .withValue(osrsbItem.get("cost")
                      .getAsInt())
                  .withLowAlch((int) (osrsbItem.get("cost")
                      .getAsInt() * 0.4))
                  .withHighAlch((int) (osrsbItem.get("cost")
                      .getAsInt() * 0.6))
                  .withWeight(osrsbItem.get("weight")
                      .getAsDouble())
                  .setQuestItem(osrsbItem.get("quest_item")
                      .getAsBoolean())
                  .withReleaseDate(osrsbItem.get("release_date")
                      .getAsString())
                  .withExamine(osrsbItem.get("examine")
                      .getAsString())
                  .withImage(ImageIOUtils.getBytes(
                      ImageIOUtils.getImageFromURL(System.getProperty("item.icons.url", "https://www.osrsbox.com") + "/osrsbox-db/items-icons/"
                          + id
                          + ".png", 32.0, 32.0)))
                  .withLinkedId(parseNullableInt(osrsbItem, "linked_id_item"))
                  .withLinkedIdNoted(parseNullableInt(osrsbItem, "linked_id_noted"))
                  .build();

              itemDefinitions.add(itemDefinition);
            }


          });

      return itemDefinitions;
    } catch (IOException e) {
      e.printStackTrace();
    }

    // Reached only after a caught IOException.
    return null;
  }

  /**
   * Collects the drops of every monster in the reply into one list, with rarity scaled by 100, so
   * 0.05 becomes 5.0. An empty reply or any exception yields null.
   */
  public List<Drop> getDrops() {
    try {
      var jsonObject = getResultAsJson();
      var drops = new ArrayList<Drop>();

      if (jsonObject.get("_items")
          .getAsJsonArray()
          .size() <= 0) {
        return null;
      }

      jsonObject.get("_items")
          .getAsJsonArray()
          .forEach(jsonElement -> {
            var osrsbItem = jsonElement.getAsJsonObject();
            var dropArray = osrsbItem.getAsJsonArray("drops");
            dropArray.forEach(element -> {
              var drop = element.getAsJsonObject();
              var id = drop.get("id")
                  .getAsInt();
              var name = drop.get("name")
                  .getAsString();
              var members = drop.get("members")
                  .getAsBoolean();
              var noted = drop.get("noted")
                  .getAsBoolean();
              var quantity = drop.get("quantity")
                  .getAsString();
              // Each drop's quantity string is parsed into a range by RangeStringConverter, once
              // for every drop that is added.
              var rarity = drop.get("rarity")
                  .getAsDouble() * 100;

              // A drop is added only if no earlier entry has this raw id and exactly the same
              // scaled rarity, so the same drop listed under several matching monsters is kept
              // once.
              if (drops.stream()
                  .noneMatch(item -> item.getId() == id && item.getRarity() == rarity)) {
                if (!noted) {
                  drops.add(new Drop(
                      id,
                      name,
                      new RangeStringConverter().fromString(quantity),
                      rarity,
                      members,
                      noted
                  ));
                } else {
                  // Noted drops are stored under id + 1 instead of the id given in the reply.
                  drops.add(new Drop(
                      id + 1,
                      name,
                      new RangeStringConverter().fromString(quantity),
                      rarity,
                      members,
                      noted
                  ));
                }
              }
            });

          });

      return drops;
    } catch (Exception e) {
      Logger.getLogger("OSRB").warning(e.getMessage());
    }

    return null;
  }

  /**
   * Concatenates the names of all matching results with no separator, so two matches "A" and "B"
   * give "AB". It returns null for an empty reply or on any exception.
   */
  public String getNpcName() {
    try {
      var sb = new StringBuilder();
      var jsonObject = getResultAsJson();
      if (jsonObject.get("_items")
          .getAsJsonArray()
          .size() <= 0) {
        return null;
      }

      jsonObject.get("_items")
          .getAsJsonArray()
          .forEach(jsonElement -> {
            var osrsbItem = jsonElement.getAsJsonObject();
            var name = osrsbItem.get("name")
                .getAsString();
            sb.append(name);
          });

      return sb.toString();
    } catch (Exception e) {
      Logger.getLogger("OSRB").warning(e.getMessage());
    }

    return null;
  }


  /**
   * A JSON null serialises as "null", which maps to -1; any other value is read as an int.
   */
  private int parseNullableInt(JsonObject osrb, String key) {
    return osrb.get(key)
        .toString()
        .equalsIgnoreCase("null") ? -1 : osrb.get(key)
        .getAsInt();
  }

  /**
   * Reads the whole stream one char at a time until the reader returns -1.
   */
  private String readAll(Reader rd) throws IOException {
    var sb = new StringBuilder();
    int cp;
    while ((cp = rd.read()) != -1) {
      sb.append((char) cp);
    }
    return sb.toString();
  }


  /**
   * The stream is closed in finally, so it is released even when reading or parsing throws. The
   * reply is decoded as UTF-8 and must be a JSON object, or getAsJsonObject throws.
   */
  private JsonObject readJsonFromUrl(String url) throws IOException {
    var is = new URL(url).openStream();
    try {
      var rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
      var parser = new JsonParser();
      var jsonText = readAll(rd);
      return parser.parse(jsonText)
          .getAsJsonObject();
    } finally {
      is.close();
    }
  }

  public APISearch getSearch() {
    return search;
  }
}
