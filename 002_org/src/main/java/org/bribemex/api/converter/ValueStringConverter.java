package org.bribemex.api.converter;

import java.text.NumberFormat;

public class ValueStringConverter extends StringConverter<Integer>
{
	@Override
	public String toString(Integer type)
	{
		// Uses the default locale's grouping, so 1234567 gives "1,234,567" in English locales.
		return NumberFormat.getInstance().format(type);
	}

	@Override
	public Integer fromString(String type)
	{
		String value = type.split(" ")[0].replaceAll(",", "");
		if(!value.contains("+") && !value.contains("%"))
		{
			// Without "+" or "%", any character that is not a digit gives -1, so "-15" gives -1
			// but "1,500 gp" gives 1500.
			if (!value.matches("^[0-9,;]+$"))
			{
				value = "-1";
			}
		}
		else
		{
			// Removes "%" and keeps any sign for parseInt. For example, "+15%" gives 15 and "-15%"
			// gives -15.
			value = value.replaceAll("%", "");
		}
		return Integer.parseInt(value);
	}
}
