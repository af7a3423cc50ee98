package org.bribemex.api;

/**
 * Entry point with an empty body; running it does nothing.
 */
public class FXTest
{

	public static void main(String[] args)
	{
 	}

}
