/*
 * Turns text such as "5-10" or "7" into a Range; text that cannot be read, and text containing
 * N/A, both become the range 0 to 0.
 */
package org.bribemex.api.converter;

import org.bribemex.api.Range;

public class RangeStringConverter extends javafx.util.StringConverter<Range>
{


    @Override
    public String toString(Range type)
    {
        return type.toString();
    }

    @Override
    public Range fromString(String type)
    {
        try
        {
            String value = type.replaceAll(",", "").split(" ")[0];
            if (!value.contains("N/A"))
            {
                // Text made only of digits becomes a range with equal bounds.
                if (value.matches("^[0-9,;]+$"))
                {
                    return new Range(Double.parseDouble(value), Double.parseDouble(value));
                }
                // The first character that is not a digit splits the two bounds: for "5-10" that
                // is index 1, giving min 5 and max 10. Text with a leading non-digit leaves index
                // at 0, so the empty min fails to parse and falls through to the 0 to 0 range.
                int index = 0;
                for (int i = 0; i < value.length(); i++)
                {
                    if (!new String(new char[]{value.toCharArray()[i]}).matches("^[0-9,;]+$"))
                    {
                        index = i;
                        break;
                    }
                }

                int min = Integer.parseInt(value.substring(0, index));
                int max = Integer.parseInt(value.substring(index + 1));
                return new Range(min, max);
            }
        }
        catch (NumberFormatException ex)
        {
        }
        return new Range(0.0, 0.0);
    }
}
