/*
 * Maps yes to true and no to false, ignoring case, and any text containing "Not" (case-sensitive)
 * to false; all other text, including empty text, maps to true.
 */
package org.bribemex.api.converter;

public class BooleanStringConverter extends StringConverter<Boolean>
{
	@Override
	public String toString(Boolean type)
	{
		return type.toString();
	}

	@Override
	public Boolean fromString(String type)
	{
		String value = "false";

		if(type.equalsIgnoreCase("yes"))
		{
			value = "true";
		}
		else if(type.equalsIgnoreCase("no"))
		{
			value = "false";
		}
		else if(type.contains("Not"))
		{
			value = "false";
		}
		else
		{
			value = "true";
		}
		return Boolean.parseBoolean(value);
	}
}
