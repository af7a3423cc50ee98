/*
 * Type annotation naming a class's database table, kept at runtime so reflection can read it.
 */
package org.bribemex.api.io.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface StoredObject {

    String tableName();

}
