/*
 * Shows an exception in the ControlsFX exception dialog with the application's global stylesheet
 * added to its pane. requireNonNull throws if css/global-styles.css is not found on the classpath.
 */
package org.galrevio.app.fx.controls.dialog.form.impl;

import java.util.Objects;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.scene.AbstractDialogBase;

@FXMLController(fxmlPath = "fxml/control/dialog/exception-dialog.fxml")
public class ExceptionDialog extends org.controlsfx.dialog.ExceptionDialog {
  public ExceptionDialog(Exception e, String... options) {
    super(e);

    getDialogPane().getStylesheets()
        .add(Objects.requireNonNull(AbstractDialogBase.class.getClassLoader().getResource("css/global-styles.css"))
            .toExternalForm());
  }
}
