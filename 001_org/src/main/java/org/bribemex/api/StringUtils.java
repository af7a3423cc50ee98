package org.bribemex.api;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers shared by the editors.
 */
public final class StringUtils {

    /**
     * Matches a day of one or two digits, a month word and a four-digit year. Each separator is a
     * space or a hyphen, and the two may differ.
     */
    private static final Pattern DATE = Pattern.compile("(\\d{1,2})[ -]([A-Za-z]+)[ -](\\d{4})");

    /**
     * Capitalises each word; underscores count as spaces. A word written all in capitals is lowered
     * after its first letter ("VERY_RARE" reads "Very Rare"); any other word keeps the rest of its
     * letters, so "Special:Lookup?type=item&id=4151" stays as it is.
     */
    public static String UCFirstAll(String text) {
        // Splitting with -1 keeps trailing empty strings, so runs of spaces survive: "a__b_" gives
        // "A  B ".
        String[] words = text.replace('_', ' ').split(" ", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            if (i > 0) {
                sb.append(' ');
            }
            if (word.isEmpty()) {
                continue;
            }
            String rest = word.substring(1);
            sb.append(Character.toUpperCase(word.charAt(0)))
                    .append(rest.equals(rest.toUpperCase()) ? rest.toLowerCase() : rest);
        }
        return sb.toString();
    }

    /**
     * Folds the 128 bits of the UUID into one long.
     */
    public static long longFromUUID(UUID uuid) {
        // XOR of the two halves: two different UUIDs can give the same long.
        return uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();
    }

    /**
     * Reads the first date in the text, written as "1 January 2001" or as "1-Jan-2001"; null when
     * the text holds none.
     */
    public static LocalDate parseDate(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = DATE.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        // Both separators become spaces so that both written forms share the patterns below.
        String date = matcher.group(1) + " " + matcher.group(2) + " " + matcher.group(3);
        // The full month name is tried first. "Jan" fails that pattern and falls through to the
        // short form.
        for (String pattern : new String[] {"d MMMM yyyy", "d MMM yyyy"}) {
            try {
                return LocalDate.parse(date, DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
            } catch (DateTimeParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }
}
