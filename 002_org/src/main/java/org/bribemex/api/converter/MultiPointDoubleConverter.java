package org.bribemex.api.converter;

public class MultiPointDoubleConverter extends StringConverter<Double>
{
	@Override
	public String toString(Double type)
	{
		return String.valueOf(type);
	}

	@Override
	public Double fromString(String type)
	{
		// An item with several versions lists one weight per version, separated by spaces; the
		// first is read. Text that is no number gives -1.
		try
		{
			// "1,250 2,000" is read as 1250.0. The commas are dropped as thousands separators. The
			// text must not be null.
			return Double.parseDouble(type.split(" ")[0].replaceAll(",", ""));
		}
		catch (NumberFormatException ex)
		{
			return -1.0;
		}
	}
}
