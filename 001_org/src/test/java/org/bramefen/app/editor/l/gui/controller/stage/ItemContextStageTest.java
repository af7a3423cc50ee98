package org.bramefen.app.editor.l.gui.controller.stage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.bramefen.app.editor.l.gui.task.InitializeTask;
import org.bramefen.app.editor.l.io.db.ItemContextDAO;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;
import org.testfx.util.WaitForAsyncUtils;

import testsupport.StandInServer;

/**
 * The items page as EditorController shows it, after the start-up task has filled the
 * providers from the stored data; imports run against the stand-in item API.
 */
@ExtendWith(ApplicationExtension.class)
class ItemContextStageTest {

    private static String base;

    @BeforeAll
    static void standIn() {
        base = StandInServer.start();
    }

    @Start
    void start(Stage stage) {
        // Run directly rather than scheduled, so the providers are filled before the page's
        // controller reads them.
        new InitializeTask().run();
        AnchorPane page = FXMLFactory.loadFile(ItemContextStage.class.getAnnotation(FXMLController.class));
        stage.setScene(new Scene(page));
        stage.show();
    }

    @Test
    void searchKeepsItemsWhoseNameOrIdHoldsTheText(FxRobot robot) {
        // The items are added on the FX thread, and the row count is taken afterwards so it
        // includes them.
        robot.interact(() -> {
            ItemProvider.getInstance().addItemContext(new ItemContext.ItemContextBuilder(91001).withName("Test Axe").build());
            ItemProvider.getInstance().addItemContext(new ItemContext.ItemContextBuilder(91002).withName("Test bow").build());
        });
        int total = table(robot).getItems().size();

        // Search ignores case, so "AXE" keeps "Test Axe" only. The label gives the shown count and
        // the unfiltered total.
        robot.clickOn("#searchField").write("AXE");
        assertEquals(List.of(91001), shownIds(robot));
        assertEquals("Showing 1 entries (filtered from " + total + " total entries.)", label(robot));

        // Deletes "AXE" and types "9100", which matches the ids 91001 and 91002 even though
        // neither name holds it. Erasing those four characters empties the field and brings back
        // every row.
        robot.eraseText(3).write("9100");
        assertEquals(List.of(91001, 91002), shownIds(robot));

        robot.eraseText(4);
        assertEquals(total, table(robot).getItems().size());
    }

    @Test
    void importFetchesIdsAndNamesFromTheApiAndStoresThemWithTheirIcons(FxRobot robot) throws Exception {
        // Removes the three ids first so that the import has to add them again.
        robot.interact(() -> List.of(995, 1739, 1740).forEach(ItemProvider.getInstance()::removeItem));

        // The input combines an id, 995, and a name, cowhide. As the checks below show, the name
        // brings in both 1739 and its noted form 1740.
        robot.clickOn("Import Items").clickOn("#valueField").write("995,cowhide").clickOn("OK");
        waitUntil(() -> shownIds(robot).containsAll(List.of(995, 1739, 1740)));

        assertTrue(table(robot).getItems().stream().anyMatch(c -> c.getId() == 995 && c.getName().equals("Coins")));
        // With the search field empty, the label drops the "filtered from" part.
        waitUntil(() -> label(robot).equals("Showing " + table(robot).getItems().size() + " entries"));
        // The icon is stored with each imported item, and 1739 records 1740 as its noted link.
        assertNotNull(stored(995, "image"));
        assertEquals(1740, stored(1739, "linkedIdNoted"));
        assertEquals("Cowhide", stored(1740, "name"));
    }

    @Test
    void importOfAnIdTheApiLacksEndsInAnErrorAndStoresNothing(FxRobot robot) throws Exception {
        robot.clickOn("Import Items").clickOn("#valueField").write("4151").clickOn("OK");
        waitUntil(() -> robot.lookup("Exception Details").tryQuery().isPresent());
        robot.clickOn("OK");

        assertFalse(shownIds(robot).contains(4151));
        assertNull(stored(4151, "id"));
    }

    @Test
    void wizardCreatesACustomItemWithTheImageReadFromItsUrl(FxRobot robot) throws Exception {
        // Frees 92001 so the wizard can create it again when the test is rerun.
        robot.interact(() -> ItemProvider.getInstance().removeItem(92001));

        robot.clickOn("New Custom Item");
        robot.clickOn("#idField").write("92001");
        robot.clickOn("#nameField").write("Test sword");
        robot.clickOn("#imageField").write(base + "/osrsbox-db/items-icons/526.png");
        robot.clickOn("Next");
        robot.clickOn("#examineField").write("Sharp.");
        robot.clickOn("#membersCheckBox");
        robot.clickOn("Next");
        robot.clickOn("#valueField").write("1500");
        // Typed as "2.5kg" and stored as the number 2.5. The members box, once ticked, is stored
        // as 1, and an item given no linked id is stored with -1.
        robot.clickOn("#weightField").write("2.5kg");
        // the wizard's own label reads "Finish " with a space
        robot.clickOn(robot.lookup((Button button) -> button.getText().trim().equals("Finish")).queryButton());

        assertTrue(shownIds(robot).contains(92001));
        assertEquals("Test sword", stored(92001, "name"));
        assertEquals("Sharp.", stored(92001, "examine"));
        assertEquals(1, stored(92001, "members"));
        assertEquals(1500, stored(92001, "value"));
        assertEquals(2.5, stored(92001, "weight"));
        assertEquals(-1, stored(92001, "linkedId"));
        assertNotNull(stored(92001, "image"));
    }

    @Test
    void deleteAndClearTakeEffectOnlyAfterConfirmation(FxRobot robot) throws Exception {
        robot.interact(() -> {
            ItemProvider.getInstance().addItemContext(new ItemContext.ItemContextBuilder(93001).withName("Test ring").build());
            ItemProvider.getInstance().addItemContext(new ItemContext.ItemContextBuilder(93002).withName("Test amulet").build());
        });

        // Answering No leaves the database row in place; Yes removes it from both the table and
        // the database.
        robot.clickOn("Test ring").clickOn("Delete Item").clickOn("No");
        assertEquals("Test ring", stored(93001, "name"));
        robot.clickOn("Test ring").clickOn("Delete Item").clickOn("Yes");
        assertFalse(shownIds(robot).contains(93001));
        assertNull(stored(93001, "id"));

        // Clear removes every item, not only this test's two, so the item table in the database
        // ends up empty.
        robot.clickOn("Clear Items").clickOn("Yes");
        waitUntil(() -> label(robot).equals("Showing 0 entries"));
        assertTrue(table(robot).getItems().isEmpty());
        assertNull(stored(93002, "id"));
        assertTrue(ItemContextDAO.getInstance().getAllEntries().isEmpty());
    }

    @Test
    void theDaoKeepsTheStoredItemOnARefusedCreateAndTheImageOnUpdate() throws Exception {
        // Four arbitrary bytes, compared byte for byte with the column afterwards.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G'};
        ItemContextDAO dao = ItemContextDAO.getInstance();
        // Uses the DAO directly with no page involved. The second create reuses 94001, and the
        // first name must survive it.
        dao.create(new ItemContext.ItemContextBuilder(94001).withName("Test shield").build());
        dao.create(new ItemContext.ItemContextBuilder(94001).withName("Test cape").build());
        assertEquals("Test shield", dao.read(94001).getName());

        // No page updates an item yet; the row keeps its image and noted flag.
        dao.update(new ItemContext.ItemContextBuilder(94001).withName("Test shield").withImage(image).isNoted(true).build());
        assertArrayEquals(image, (byte[]) stored(94001, "image"));
        assertEquals(1, stored(94001, "noted"));
        dao.delete(dao.read(94001));
    }

    /**
     * With no row selected, Delete followed by Yes must throw nothing on the FX thread and must
     * leave the database row in place.
     */
    @Test
    void deleteWithNoRowSelectedRemovesNothing(FxRobot robot) throws Exception {
        robot.interact(() -> ItemProvider.getInstance().addItemContext(new ItemContext.ItemContextBuilder(94001).withName("Test cape").build()));
        List<Throwable> thrown = new ArrayList<>();
        // The handler is set on the FX thread so that anything thrown while handling the clicks is
        // collected here rather than lost. It is cleared again afterwards.
        robot.interact(() -> Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> thrown.add(e)));
        robot.clickOn("Delete Item").clickOn("Yes");
        robot.interact(() -> Thread.currentThread().setUncaughtExceptionHandler(null));
        assertEquals(List.of(), thrown);
        assertEquals("Test cape", stored(94001, "name"));
        robot.interact(() -> ItemProvider.getInstance().removeItem(94001));
    }

    private static TableView<ItemContext> table(FxRobot robot) {
        return robot.lookup("#itemTableView").queryTableView();
    }

    private static String label(FxRobot robot) {
        return robot.lookup("#showingLabel").queryAs(Label.class).getText();
    }

    private static List<Integer> shownIds(FxRobot robot) {
        // Lets pending FX events run first so that the table reflects the last clicks. The ids are
        // sorted so the order of rows does not matter.
        WaitForAsyncUtils.waitForFxEvents();
        return new ArrayList<>(table(robot).getItems().stream().map(ItemContext::getId).sorted().toList());
    }

    private static void waitUntil(Callable<Boolean> condition) throws TimeoutException {
        // Polls the condition until it holds, for up to 20 seconds; a TimeoutException fails the
        // test.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, condition);
    }

    /**
     * A column of the item's row in os-definitions.db, read past the DAO's cache; null when no
     * row has that id.
     */
    private static Object stored(int id, String column) throws SQLException {
        // A separate connection on the DAO's own database URL, so each check sees what was written
        // rather than what the DAO holds. The column value comes back as whatever JDBC type the
        // driver gives.
        try (Connection conn = DriverManager.getConnection(ItemContextDAO.getInstance().getDatabaseServiceProvider().getUrl());
             PreparedStatement pstmt = conn.prepareStatement("SELECT " + column + " FROM item WHERE id=?")) {
            pstmt.setInt(1, id);
            ResultSet rs = pstmt.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        }
    }
}
