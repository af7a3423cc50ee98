/*
 * Turns comma-separated text into a list of integers, trimming each piece, and rebuilds text with
 * the list's own toString.
 */
package org.bribemex.api.converter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntegerListConverter extends StringConverter<List<Integer>>
{

    @Override
    public String toString(List<Integer> type)
    {
        return type.toString();
    }

    @Override
    public List<Integer> fromString(String type)
    {
        List<Integer> values = new ArrayList<>();
        String[] stringValues = type.split(",");

        // Pieces that do not parse are reported and skipped, so "1, x, 3" gives [1, 3], and empty
        // text gives an empty list.
        Arrays.stream(stringValues).forEach(s ->
        {
            try
            {
                values.add(Integer.parseInt(s.trim()));
            }
            catch (NumberFormatException ex)
            {
				ex.printStackTrace();
				System.out.println("There was error parsing: " + s);
            }
        });
        return values;
    }
}
