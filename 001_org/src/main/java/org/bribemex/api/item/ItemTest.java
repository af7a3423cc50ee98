/*
 * Entry point whose main method is empty, so running it does nothing.
 */
package org.bribemex.api.item;

public class ItemTest {

	public static void main(String[] args) {
		
	}
}
