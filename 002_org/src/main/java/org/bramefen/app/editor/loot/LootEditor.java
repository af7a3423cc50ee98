/*
 * Acts as the one shared registry of the loot editor's data access objects and lazy loaders, all
 * created together in the private constructor and handed out through getters. Container data and
 * container definitions each come in four kinds: object, item, NPC and misc. Each kind has its own
 * accessor, picked by a switch on the container type. Callers reach the registry through
 * getInstance, and main starts the JavaFX application with the GUI class.
 */
package org.bramefen.app.editor.loot;

import java.io.IOException;
import java.util.Optional;

import javafx.application.Application;

import org.controlsfx.dialog.ExceptionDialog;
import org.bribemex.api.io.LazyLoader;
import org.bribemex.api.io.db.impl.AbstractDataAcessObject;
import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.model.LootMetric;
import org.bribemex.api.model.LootTable;
import org.bramefen.app.editor.loot.gui.LootEditorGUI;
import org.bramefen.app.editor.loot.io.fs.db.ItemDefinitionDataAccessObject;
import org.bramefen.app.editor.loot.io.fs.db.LootTableAccessObject;
import org.bramefen.app.editor.loot.io.fs.db.LootTableDefinitionAccessObject;
import org.bramefen.app.editor.loot.io.fs.db.container.LootMetricDAO;
import org.bramefen.app.editor.loot.io.fs.db.container.impl.ItemContainerMetaDAO;
import org.bramefen.app.editor.loot.io.fs.db.container.impl.ItemLootContainerDAO;
import org.bramefen.app.editor.loot.io.fs.db.container.impl.MiscContainerMetaDAO;
import org.bramefen.app.editor.loot.io.fs.db.container.impl.MiscLootContainerDAO;
import org.bramefen.app.editor.loot.io.fs.db.container.impl.NpcContainerMetaDAO;
import org.bramefen.app.editor.loot.io.fs.db.container.impl.NpcLootContainerDataAccessObject;
import org.bramefen.app.editor.loot.io.fs.db.container.impl.ObjectContainerDAO;
import org.bramefen.app.editor.loot.io.fs.db.container.impl.ObjectContainerMetaDAO;
import org.bramefen.app.editor.loot.io.fs.db.loader.CountLoader;
import org.bramefen.app.editor.loot.io.fs.db.loader.ItemDefinitionFactory;
import org.bramefen.app.editor.loot.io.fs.db.loader.LootTableFactory;
import org.bramefen.app.editor.loot.model.Settings;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;
import org.bramefen.app.editor.loot.model.loot.LootContainerDefinition;
import org.bramefen.app.editor.loot.model.loot.LootContainerType;
import org.bramefen.app.editor.loot.model.loot.LootTableDefinition;
import org.bramefen.app.editor.loot.model.loot.WeightedLootTableContainer;

public class LootEditor {

    /**
     * Application.launch does not return until the JavaFX application exits, so nothing placed
     * after it runs while the editor is open.
     */
    public static void main(String[] args) throws IOException {
        new LootEditor();
        Application.launch(LootEditorGUI.class);
    }

    /**
     * Null until the first getInstance call; after that it holds the registry that every caller
     * shares.
     */
    private static LootEditor instance = null;

    /**
     * Builds the registry on the first call and returns that same object on every later call, so
     * all callers share one set of accessors and loaders.
     */
    public static LootEditor getInstance() {
        if (instance == null) {
            instance = new LootEditor();
        }
        return instance;
    }

    /**
     * Creates every accessor and loader eagerly, so whatever their constructors do happens once,
     * when the registry is built; each field is final and assigned only here.
     */
    private LootEditor() {
        itemDefinitionAccessObject = new ItemDefinitionDataAccessObject();
        lootTableMetaAccessObject = new LootTableDefinitionAccessObject();
        lootTableAccessObject = new LootTableAccessObject();
        itemContainerAccessObject = new ItemLootContainerDAO();
        npcContainerAccessObject = new NpcLootContainerDataAccessObject();
        itemContainerMeta = new ItemContainerMetaDAO();
        npcContainerMeta = new NpcContainerMetaDAO();
        objectContainerMeta = new ObjectContainerMetaDAO();
        objectContainerAccessObject = new ObjectContainerDAO();
        itemDefinitionLoader = new ItemDefinitionFactory();
        lootTableLoader = new LootTableFactory();
        countLoader = new CountLoader();
        settings = new Settings();
        lootMetricDAO = new LootMetricDAO();
        miscContainerMeta = new MiscContainerMetaDAO();
        miscContainerAccessObject = new MiscLootContainerDAO();
    }

    /**
     * Shows the exception's details in a ControlsFX dialog. show returns at once rather than
     * waiting for the user to close it, and like any JavaFX dialog it has to be called on the
     * JavaFX application thread.
     */
    public void throwException(Exception e) {
        new ExceptionDialog(e).show();
    }

    public AbstractDataAcessObject<LootMetric> getLootMetricAbstractDataAcessObject() {
        return lootMetricDAO;
    }

    public AbstractDataAcessObject<ItemDefinition> getItemDefinitionAccessObject() {
        return itemDefinitionAccessObject;
    }

    /**
     * Returns the container data accessor for the given kind; for example, NPC gives
     * npcContainerAccessObject. Any kind outside the four cases gives null, and a null argument
     * makes the switch throw NullPointerException.
     */
    public AbstractDataAcessObject<WeightedLootTableContainer> getLootContainerAccessObject(LootContainerType lootContainerType) {
        switch (lootContainerType) {
            case OBJECT:
                return objectContainerAccessObject;
            case ITEM:
                return itemContainerAccessObject;
            case NPC:
                return npcContainerAccessObject;
            case MISC:
                return miscContainerAccessObject;
            default:
                return null;
        }
    }

    public AbstractDataAcessObject<LootTable> getLootTableAccessObject() {
        return lootTableAccessObject;
    }

    /**
     * Uses the same kind-to-accessor mapping as getLootContainerAccessObject, but for container
     * definitions; findLootContainerMetaAO relies on it to map a found definition's type back to
     * its accessor.
     */
    public AbstractDataAcessObject<LootContainerDefinition> getLootContainerMetaAccessObject(LootContainerType lootContainerType) {
        switch (lootContainerType) {
            case OBJECT:
                return objectContainerMeta;
            case ITEM:
                return itemContainerMeta;
            case NPC:
                return npcContainerMeta;
            case MISC:
                return miscContainerMeta;
            default:
                return null;
        }
    }

    // Looks the metric up in the item, then NPC, then object, then misc definitions and returns the matching accessor
    public AbstractDataAcessObject<LootContainerDefinition> findLootContainerMetaAO(long metric) {
        // orElse evaluates its argument eagerly, so all four entry lists are scanned on every
        // call, even after an item match is found. If no definition has this metric, as after
        // its container is deleted, the result is null.
        return Optional.ofNullable(getLootContainerMetaAccessObject(LootContainerType.ITEM).getAllEntries().stream().filter(lootContainerDefinition -> lootContainerDefinition.getMetricId() == metric).findAny().orElse(getLootContainerMetaAccessObject(LootContainerType.NPC).getAllEntries().stream().filter(lootContainerDefinition -> lootContainerDefinition.getMetricId() == metric).findAny().orElse(getLootContainerMetaAccessObject(LootContainerType.OBJECT).getAllEntries().stream().filter(lootContainerDefinition -> lootContainerDefinition.getMetricId() == metric).findAny().orElse(getLootContainerMetaAccessObject(LootContainerType.MISC).getAllEntries().stream().filter(lootContainerDefinition -> lootContainerDefinition.getMetricId() == metric).findAny().orElse(null))))).map(definition -> getLootContainerMetaAccessObject(definition.getType())).orElse(null);
    }

    public AbstractDataAcessObject<LootTableDefinition> getLootTableMetaAccessObject() {
        return lootTableMetaAccessObject;
    }

    public LazyLoader<Integer, ItemDefinition> getItemDefinitionLoader() {
        return itemDefinitionLoader;
    }

    /**
     * Loader that maps an integer key to an adjustable integer count.
     */
    public LazyLoader<Integer, AdjustableNumber<Integer>> getCountLoader() {
        return countLoader;
    }

    public LazyLoader<Integer, LootTable> getLootTableLoader() {
        return lootTableLoader;
    }

    public Settings getSettings() {
        return settings;
    }


    private final AbstractDataAcessObject<ItemDefinition> itemDefinitionAccessObject;
    private final AbstractDataAcessObject<LootTableDefinition> lootTableMetaAccessObject;
    /**
     * Definition accessors, one per container kind, paired with the container data accessors
     * below.
     */
    private final AbstractDataAcessObject<LootContainerDefinition> itemContainerMeta, npcContainerMeta, objectContainerMeta, miscContainerMeta;
    private final AbstractDataAcessObject<LootTable> lootTableAccessObject;
    /**
     * Container data accessors, one per container kind, selected by getLootContainerAccessObject.
     */
    private final AbstractDataAcessObject<WeightedLootTableContainer> itemContainerAccessObject, npcContainerAccessObject,
            objectContainerAccessObject, miscContainerAccessObject;
    private final AbstractDataAcessObject<LootMetric> lootMetricDAO;
    private final LazyLoader<Integer, ItemDefinition> itemDefinitionLoader;
    private final LazyLoader<Integer, LootTable> lootTableLoader;
    private final LazyLoader<Integer, AdjustableNumber<Integer>> countLoader;
    private final Settings settings;
}
