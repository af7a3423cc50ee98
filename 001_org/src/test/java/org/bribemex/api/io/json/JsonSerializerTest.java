/*
 * Round-trips a loot table through JSON and a file. The table is serialized to text and written to
 * disk, then read back with its id, item order, rolls and amount ranges intact. A second test
 * deserializes gallery JSON into slides whose title, image and link come from the matching keys.
 */
package org.bribemex.api.io.json;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.bribemex.api.Range;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.l.io.json.LootTableJsonSerializer;
import org.galrevio.app.fx.controls.gallery.GalleryModel;
import org.galrevio.app.fx.controls.gallery.Slide;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JsonSerializerTest {

    @TempDir
    Path dir;

    @Test
    void aLootTableWrittenToAFileReadsBackTheSame() throws IOException {
        JsonSerializer<LootTable> serializer = new LootTableJsonSerializer(LootTable.class);
        File file = dir.resolve("4-Goblin.lt").toFile();
        // The text from serialize is written as it is, and read parses the file back into a
        // LootTable.
        serializer.write(file, serializer.serialize(new LootTable(4, List.of(
                new PotentialItem(995, new Range(5, 20), 100.0),
                new PotentialItem(4151, new Range(1, 1), 0.05)))));

        LootTable read = serializer.read(file);

        assertEquals(4, read.getTableId());
        assertEquals(2, read.getPotentialItems().size());
        // Index 1 is the second item written, so the list keeps its order through the file.
        PotentialItem whip = read.getPotentialItems().get(1);
        assertEquals(4151, whip.getItemId());
        assertEquals(0.05, whip.getRoll());
        // Range(1, 1) reads back as the single value "1.0", while 5 to 20 keeps the "5.0-20.0"
        // form.
        assertEquals("1.0", whip.getPotentialAmount().toString());
        assertEquals("5.0-20.0", read.getPotentialItems().get(0).getPotentialAmount().toString());
    }

    @Test
    void galleryJsonGivesSlidesWithTheirLinks() {
        // The JSON keys "slideList", "title", "image" and "link" supply the values that the
        // getters return below.
        GalleryModel model = new JsonSerializer<>(GalleryModel.class).deserialize(
                "{\"slideList\":[{\"title\":\"T\",\"header\":\"H\",\"description\":\"D\","
                        + "\"image\":\"http://localhost/a.png\",\"link\":\"http://localhost/page\"}]}");

        // getFirst throws NoSuchElementException on an empty list. The test therefore also fails
        // if slideList is not read.
        Slide slide = model.getSlideList().getFirst();
        assertEquals("T", slide.getTitle());
        assertEquals("http://localhost/a.png", slide.getImage());
        assertEquals("http://localhost/page", slide.getLink());
    }
}
