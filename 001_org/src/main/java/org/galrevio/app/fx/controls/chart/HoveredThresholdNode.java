package org.galrevio.app.fx.controls.chart;

import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

/**
 * A line-chart data point that shows its value while the pointer is over it: green when it rose
 * from the previous point, red when it fell.
 */
public class HoveredThresholdNode extends StackPane {

    public HoveredThresholdNode(long previous, long value) {
        // 12 by 12 gives the pointer a target even while the node has no children.
        setPrefSize(12, 12);

        Label label = new Label(String.valueOf(value));
        // An equal value counts as a rise and shows green.
        label.setTextFill(value >= previous ? Color.FORESTGREEN : Color.FIREBRICK);
        // Keeps the label at its preferred size so the 12-pixel node does not clip its text.
        label.setMinSize(Label.USE_PREF_SIZE, Label.USE_PREF_SIZE);

        setOnMouseEntered(event -> {
            getChildren().setAll(label);
            // Brought to the front so neighbouring points do not cover the label.
            toFront();
        });
        setOnMouseExited(event -> getChildren().clear());
    }
}
