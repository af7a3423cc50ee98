/*
 * Shows one ItemDefinition in four titled panes and turns the pane values back into a new
 * ItemDefinition. The constructor stores the definition and passes it to FormDialog.
 * backgroundLoad then hands it to every pane through a bound property. validate reads the item,
 * properties and value panes and copies the image, destroy type, exchange price, buy limit and
 * daily volume unchanged from the stored definition.
 */
package org.bramefen.app.editor.loot.gui.control.dialog;

import java.time.format.DateTimeFormatter;

import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.form.FormDialog;
import org.bramefen.app.editor.loot.gui.control.container.titlepane.ItemDefinitionTitlePane;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;

@FXMLController(fxmlPath = "fxml/control/dialog/item-definition-dialog.fxml")
public class ItemDefinitionDialog extends FormDialog<ItemDefinition> {

    @FXML
    private ItemDefinitionTitlePane itemTitledPane, propertiesTitlePane, valueTitlePane, usageTitlePane;

    private final ItemDefinition definition;

    public ItemDefinitionDialog(ItemDefinition definition) {

        super(definition);
        // Kept because validate takes several fields straight from the original rather than from
        // any pane.
        this.definition = definition;
        setTitle("Item Definition");
    }

    @Override
    public ItemDefinition validate() {

        // The result's id comes from the item pane; usageTitlePane is bound below but read nowhere
        // in validate.
        ItemDefinition.ItemDefinitionBuilder bldr = new ItemDefinition.ItemDefinitionBuilder(itemTitledPane.getIdProperty());
        bldr.withName(itemTitledPane.getNameProperty());
        bldr.withImage(definition.getImage());
        // With this pattern, a day of 5 in March renders as "5-Mar-" followed by the four-digit
        // year. The month abbreviation follows the default locale.
        bldr.withReleaseDate(itemTitledPane.getReleaseDateProperty().format(DateTimeFormatter.ofPattern("d-MMM-yyyy")));
        bldr.withDestroyType(definition.getDestroy());
        bldr.withExamine(propertiesTitlePane.getExamineProperty());
        bldr.setMembers(itemTitledPane.isMemberProperty());
        bldr.setQuestItem(itemTitledPane.isQuestProperty());
        bldr.setEquipable(propertiesTitlePane.isEquippableProperty());
        bldr.setTradeable(propertiesTitlePane.isTradeableProperty());
        bldr.setStackable(propertiesTitlePane.isStackableProperty());
        bldr.setNoteable(propertiesTitlePane.isNoteableProperty());
        bldr.withValue(valueTitlePane.getValue());
        bldr.withHighAlch(valueTitlePane.getHighAlch());
        bldr.withLowAlch(valueTitlePane.getLowAlch());
        bldr.withExchangePrice(definition.getExchange());
        bldr.withBuyLimit(definition.getBuyLimit());
        bldr.withDialyVolume(definition.getDailyVolume());
        bldr.withWeight(valueTitlePane.getWeight());
        return bldr.build();
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onChange() {

    }

    @Override
    public void backgroundLoad() {
        // Each pane is bound to its own new property that nothing else holds, so the definition it
        // sees stays fixed. While bound, setting the pane's property directly throws.
        itemTitledPane.definitionProperty().bind(new SimpleObjectProperty<>(definition));
        propertiesTitlePane.definitionProperty().bind(new SimpleObjectProperty<>(definition));
        valueTitlePane.definitionProperty().bind(new SimpleObjectProperty<>(definition));
        usageTitlePane.definitionProperty().bind(new SimpleObjectProperty<>(definition));
        // Only the item pane starts open.
        itemTitledPane.setExpanded(true);
    }
}
