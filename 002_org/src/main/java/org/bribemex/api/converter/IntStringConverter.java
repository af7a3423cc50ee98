package org.bribemex.api.converter;

import java.text.NumberFormat;

public class IntStringConverter extends StringConverter<Number>
{
	@Override
	public String toString(Number type)
	{
		// The integer format prints no grouping separators and rounds away any fraction.
		NumberFormat format = NumberFormat.getIntegerInstance();
		format.setGroupingUsed(false);
		return format.format(type);
	}

	@Override
	public Integer fromString(String type)
	{
		try
		{
			// Reads only the part before the first space and drops commas, so "1,234 coins" gives
			// 1234; if both parses fail, the result is -1.
			return Integer.parseInt(type.split(" ")[0].replaceAll(",", ""));
		}
		catch (NumberFormatException ex)
		{
			try
			{
				return Integer.parseInt(type);
			}
			catch(NumberFormatException ex2)
			{
				return -1;
			}
		}
	}
}
