package org.bribemex.api.converter;

public class PercentValueStringConverter extends StringConverter<Double>
{

	@Override
	public String toString(Double type)
	{
		return String.valueOf(type);
	}

	@Override
	public Double fromString(String type)
	{
		// The word "always" maps to 100; any other text parses its first space-separated token, so
		// "2.5 %" gives 2.5.
		double rarity = 100;
		if (!type.equalsIgnoreCase("always"))
		{
			rarity = Double.parseDouble(type.split(" ")[0]);
		}
		return rarity;
	}
}
