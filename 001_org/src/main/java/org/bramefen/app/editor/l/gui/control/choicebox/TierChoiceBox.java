/*
 * Choice box listing every Tier constant with one tier preselected. The no-argument constructor
 * passes COMMON to the tier constructor and then loads the control's FXML onto itself; the
 * @NamedArg constructor lets FXML supply a tier but loads no FXML.
 */
package org.bramefen.app.editor.l.gui.control.choicebox;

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
        super();
        this.setItems(FXCollections.observableList(Arrays.asList(Tier.values())));
        this.setValue(tier);
    }

    public TierChoiceBox() {
        this(Tier.COMMON);
        FXMLFactory.createNode(this);
    }
}
