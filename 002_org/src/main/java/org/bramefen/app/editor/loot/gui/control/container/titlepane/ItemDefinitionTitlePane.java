/*
 * Base for the editor's titled panes: it holds one ItemDefinition in an observable property and
 * mirrors each of its fields into a separate JavaFX property that subclasses bind their controls
 * to. Whenever a new definition is set, a listener copies every field into these properties, picks
 * the icon from the first item id and rebuilds the loot usage list by scanning all loot tables for
 * that id. The copy only goes from the definition to the properties; nothing in this class writes
 * edited property values back into the definition. Each pane instance has its own definition and
 * its own set of properties.
 */
package org.bramefen.app.editor.loot.gui.control.container.titlepane;

import java.time.LocalDate;
import java.util.ArrayList;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.Initializable;
import javafx.scene.control.TitledPane;
import javafx.scene.image.Image;

import org.galrevio.app.fx.FXMLFactory;
import org.bribemex.api.StringUtils;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.LootEditorCommons;
import org.bramefen.app.editor.loot.io.RemoteImageCache;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;
import org.bramefen.app.editor.loot.model.loot.LootUsage;

public abstract class ItemDefinitionTitlePane extends TitledPane implements Initializable {
    /**
     * Starts with an empty builder-made definition, so getters are never called on null while the
     * other fields are set up.
     */
    private final ObjectProperty<ItemDefinition> definition = new SimpleObjectProperty<>(new ItemDefinition.ItemDefinitionBuilder(new ArrayList<>()).build());
    private final BooleanProperty memberProperty;
    private final BooleanProperty questProperty;
    private final StringProperty nameProperty;
    /**
     * Field initializers run in textual order, so definition above is already set when
     * getDefinition() is called here.
     */
    private final ObjectProperty<LocalDate> releaseDateProperty = new SimpleObjectProperty<>(StringUtils.parseDate(getDefinition().getRelease()));
    private final ObjectProperty<ObservableList<Integer>> idProperty;
    private final ObjectProperty<Image> itemImage;

    private final BooleanProperty equippableProperty;
    private final BooleanProperty tradeableProperty;
    private final BooleanProperty stackableProperty;
    private final BooleanProperty noteableProperty;
    private final StringProperty examineProperty;

    private final IntegerProperty value;
    private final IntegerProperty lowAlch;
    private final IntegerProperty highAlch;

    private final DoubleProperty weight;

    private final ObjectProperty<ObservableList<LootUsage>> lootUsages;

    public ItemDefinitionTitlePane() {
        memberProperty = new SimpleBooleanProperty(getDefinition().isMembers());
        questProperty = new SimpleBooleanProperty(getDefinition().isQuest());
        nameProperty = new SimpleStringProperty(definition.getName());
        idProperty = new SimpleObjectProperty<>(FXCollections.observableArrayList(getDefinition().getItemId()));
        tradeableProperty = new SimpleBooleanProperty(definition.getValue().isTradable());
        equippableProperty = new SimpleBooleanProperty(definition.getValue().isEquippable());
        stackableProperty = new SimpleBooleanProperty(definition.getValue().isStackable());
        noteableProperty = new SimpleBooleanProperty(definition.getValue().isNoteable());
        examineProperty = new SimpleStringProperty(definition.getValue().getExamine());
        value = new SimpleIntegerProperty(definition.getValue().getValue());
        lowAlch = new SimpleIntegerProperty(definition.getValue().getLowAlch());
        highAlch = new SimpleIntegerProperty(definition.getValue().getHighAlch());
        weight = new SimpleDoubleProperty(definition.getValue().getWeight());
        // The -1 goes in after idProperty has copied the id list, so the first id list view does
        // not show it.
        definition.getValue().getItemId().add(-1); // placeholder id so the initial image lookup has an entry
        // This one list instance is kept for the pane's whole life and is only cleared and
        // refilled, so anything bound to the property keeps seeing the same list.
        lootUsages = new SimpleObjectProperty<>(FXCollections.observableList(new ArrayList<>()));

        itemImage = new SimpleObjectProperty<>(RemoteImageCache.getInstance().getImage(getDefinition().getItemId().get(0)));

        // Setting a definition that equals the current one does not fire this listener, so the
        // mirrored properties keep any edits made to them.
        definition.addListener((observableValue, oldDef, newDef) -> {
            releaseDateProperty.setValue(StringUtils.parseDate(newDef.getRelease()));
            memberProperty.setValue(newDef.isMembers());
            questProperty.setValue(newDef.isQuest());
            nameProperty.setValue(newDef.getName());
            // FXCollections.observableArrayList copies the ids, so adding or removing ids through
            // idProperty changes this copy, not the new definition's own list.
            idProperty.setValue(FXCollections.observableArrayList(newDef.getItemId()));
            // A definition with no ids gets the shared default icon; otherwise the image is looked
            // up by its first id.
            itemImage.setValue(newDef.getItemId().isEmpty() ? LootEditorCommons.DEFAULT_ICON : RemoteImageCache.getInstance().getImage(newDef.getItemId().get(0)));
            tradeableProperty.setValue(newDef.isTradable());
            memberProperty.setValue(newDef.isMembers());
            equippableProperty.setValue(newDef.isEquippable());
            stackableProperty.setValue(newDef.isStackable());
            noteableProperty.setValue(newDef.isNoteable());
            examineProperty.setValue(newDef.getExamine());
            weight.setValue(newDef.getWeight());
            value.setValue(newDef.getValue());
            lowAlch.setValue(newDef.getLowAlch());
            highAlch.setValue(newDef.getHighAlch());
            lootUsages.getValue().clear();
            // With no ids there is nothing to match, so the usage list stays empty.
            if(!newDef.getItemId().isEmpty()) {
                LootEditor.getInstance().getLootTableAccessObject().getAllEntries().forEach(lootTable -> lootTable.getPotentialItems().forEach(potentialItem -> {
                    // Only the definition's first id is compared. Example: if the first id is 7
                    // and it appears as a potential item in two tables, two LootUsage rows are
                    // added, each with that table's id, roll and potential amount.
                    if (potentialItem.getItemId() == newDef.getItemId().get(0))
                        lootUsages.getValue().add(new LootUsage(lootTable.getTableId(), potentialItem.getRoll(), potentialItem.getPotentialAmount()));
                }));
            }
        });

        // Building the node comes last so that every property and the listener are already in
        // place before subclass initialize code binds controls to them.
        FXMLFactory.createNode(this);
    }

    public boolean isMemberProperty() {
        return memberProperty.get();
    }

    public BooleanProperty memberPropertyProperty() {
        return memberProperty;
    }

    public boolean isQuestProperty() {
        return questProperty.get();
    }

    public BooleanProperty questPropertyProperty() {
        return questProperty;
    }

    public String getNameProperty() {
        return nameProperty.get();
    }

    public StringProperty namePropertyProperty() {
        return nameProperty;
    }

    public LocalDate getReleaseDateProperty() {
        return releaseDateProperty.get();
    }

    public ObjectProperty<LocalDate> releaseDatePropertyProperty() {
        return releaseDateProperty;
    }

    public ObservableList<Integer> getIdProperty() {
        return idProperty.get();
    }

    public ObjectProperty<ObservableList<Integer>> idPropertyProperty() {
        return idProperty;
    }

    /**
     * Setting a new value here runs the listener in the constructor, which is how the whole pane
     * is refreshed.
     */
    public ObjectProperty<ItemDefinition> definitionProperty() {
        return definition;
    }

    public ItemDefinition getDefinition() {
        return definition.getValue();
    }

    public ObjectProperty<Image> itemImageProperty() {
        return itemImage;
    }

    public Image getItemImage() {
        return itemImage.getValue();
    }

    public boolean isEquippableProperty() {
        return equippableProperty.get();
    }

    public BooleanProperty equippablePropertyProperty() {
        return equippableProperty;
    }

    public boolean isTradeableProperty() {
        return tradeableProperty.get();
    }

    public BooleanProperty tradeablePropertyProperty() {
        return tradeableProperty;
    }

    public boolean isStackableProperty() {
        return stackableProperty.get();
    }

    public BooleanProperty stackablePropertyProperty() {
        return stackableProperty;
    }

    public boolean isNoteableProperty() {
        return noteableProperty.get();
    }

    public BooleanProperty noteablePropertyProperty() {
        return noteableProperty;
    }

    public String getExamineProperty() {
        return examineProperty.get();
    }

    public StringProperty examinePropertyProperty() {
        return examineProperty;
    }

    public int getValue() {
        return value.get();
    }

    public IntegerProperty valueProperty() {
        return value;
    }

    public int getLowAlch() {
        return lowAlch.get();
    }

    public IntegerProperty lowAlchProperty() {
        return lowAlch;
    }

    public int getHighAlch() {
        return highAlch.get();
    }

    public IntegerProperty highAlchProperty() {
        return highAlch;
    }

    public double getWeight() {
        return weight.get();
    }

    public DoubleProperty weightProperty() {
        return weight;
    }

    public ObservableList<LootUsage> getLootUsages() {
        return lootUsages.get();
    }

    public ObjectProperty<ObservableList<LootUsage>> lootUsagesProperty() {
        return lootUsages;
    }
}
