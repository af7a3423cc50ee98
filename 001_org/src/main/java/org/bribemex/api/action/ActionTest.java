/*
 * Empty entry point; running main performs no work.
 */
package org.bribemex.api.action;

public class ActionTest {

    public static void main(String[] args) {
    }

}
