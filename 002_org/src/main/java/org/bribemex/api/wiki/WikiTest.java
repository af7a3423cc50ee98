/*
 * Declares an entry point whose body is empty, so running it does nothing.
 */
package org.bribemex.api.wiki;

public class WikiTest {

    public static void main(String[] args) {
    }
}
