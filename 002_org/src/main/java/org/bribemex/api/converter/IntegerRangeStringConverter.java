package org.bribemex.api.converter;

import org.bribemex.api.Range;

/**
 * Prints a Range with each bound cut to an int, as RangeStringConverter text with no decimals, so
 * text like "2.0-5.0" becomes "2-5".
 */
public class IntegerRangeStringConverter extends RangeStringConverter
{

	@Override
	public String toString(Range type)
	{
		String[] values = type.toString().split("-");
		if (values.length > 1)
		{
			int min = (int) Double.parseDouble(values[0]);
			int max = (int) Double.parseDouble(values[1]);
			return min + "-" + max;
		}
		else
		{
			int value = (int) Double.parseDouble(values[0]);
			return String.valueOf(value);
		}
	}
}
