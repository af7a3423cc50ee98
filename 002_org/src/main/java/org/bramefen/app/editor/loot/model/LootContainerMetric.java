/*
 * Declares a public class with no members of its own beyond the implicit no-argument constructor.
 */
package org.bramefen.app.editor.loot.model;

public class LootContainerMetric {
}
