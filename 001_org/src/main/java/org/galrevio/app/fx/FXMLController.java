/*
 * Runtime-visible class annotation giving the FXML resource path, an optional resource bundle name
 * and a plugin id; the string "null" marks an unset value.
 */
package org.galrevio.app.fx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FXMLController
{
    String fxmlPath();
    String resources() default "null";
    String pluginId() default "null";
}
