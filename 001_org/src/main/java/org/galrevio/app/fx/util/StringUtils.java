package org.galrevio.app.fx.util;

public class StringUtils {

    /**
     * Capitalises the first letter and leaves the rest as it is: "abyssal whip" reads
     * "Abyssal whip".
     */
    public static String UCFirst(String text) {
        // Empty text is returned as it is because charAt(0) would throw; null text throws.
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
