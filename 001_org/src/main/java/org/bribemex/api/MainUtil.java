/*
 * Empty entry point; running main does nothing.
 */
package org.bribemex.api;

public class MainUtil {

    public static void main(String[] args) {
    }

}
