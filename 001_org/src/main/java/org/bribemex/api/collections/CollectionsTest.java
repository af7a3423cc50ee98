/*
 * Entry point whose main is empty, so running it does nothing.
 */
package org.bribemex.api.collections;

public class CollectionsTest {
    public static void main(String[] args) {
    }
}
