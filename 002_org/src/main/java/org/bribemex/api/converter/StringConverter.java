/*
 * Abstract alias of JavaFX's StringConverter that adds no members.
 */
package org.bribemex.api.converter;

public abstract class StringConverter<T> extends javafx.util.StringConverter<T>
{
}
