package org.bribemex.api.converter;

public class ItemIdStringConverter extends StringConverter<Integer>
{

	@Override
	public String toString(Integer type)
	{
		return String.valueOf(type);
	}

	@Override
	public Integer fromString(String type)
	{
		// Keeps only the text before the first comma, so "12,7" gives 12.
		return Integer.parseInt(type.split(",")[0]);
	}
}
