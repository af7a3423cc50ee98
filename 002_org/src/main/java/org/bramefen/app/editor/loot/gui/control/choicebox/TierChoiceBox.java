/*
 * A choice box that lists every Tier constant in declaration order and preselects one. FXML can
 * pass the starting tier through the named argument; the no-argument constructor defaults to
 * COMMON and also builds its node from the FXML file given in the annotation.
 */
package org.bramefen.app.editor.loot.gui.control.choicebox;

import java.net.URL;
import java.util.Arrays;
import java.util.ResourceBundle;

import javafx.beans.NamedArg;
import javafx.collections.FXCollections;
import javafx.fxml.Initializable;
import javafx.scene.control.ChoiceBox;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.bribemex.api.model.Tier;

@FXMLController(fxmlPath = "fxml/control/choicebox/tier-choice-box.fxml")
public class TierChoiceBox extends ChoiceBox<Tier> implements Initializable {
    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {

    }

    public TierChoiceBox(@NamedArg("tier") Tier tier) {
        setItems(FXCollections.observableList(Arrays.asList(Tier.values())));
        setValue(tier);
    }

    public TierChoiceBox() {
        this(Tier.COMMON);
        // Only this constructor loads the FXML; the tier constructor on its own fills the items
        // and value but does not.
        FXMLFactory.createNode(this);
    }
}
