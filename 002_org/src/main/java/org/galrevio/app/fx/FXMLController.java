package org.galrevio.app.fx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>Designates a file containing an fxml definition of this JavaFX <i>Controller</i>.</p>
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FXMLController {
    /**
     * Resolved through the annotated class's class loader, so it is a classpath resource path, not
     * a file system path.
     */
    String fxmlPath();

    /**
     * The literal string "null" stands for "no bundle", since annotation members cannot default to
     * null; any case of it counts.
     */
    String resources() default "null";
}
