/*
 * Runtime field annotation giving a stored field's column name and SqlDataType, plus an optional
 * parameter string that defaults to empty.
 */
package org.bribemex.api.io.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface StoredValue {

    String column();

    SqlDataType type();

    String parameter() default "";
}
