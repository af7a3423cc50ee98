/*
 * Holds an empty main method, so running it does nothing.
 */
package org.galrevio.app.action;

public class ActionTest
{

    public static void main(String[] args)
    {
    }
}
