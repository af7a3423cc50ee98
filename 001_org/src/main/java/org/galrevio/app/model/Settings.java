/*
 * Holds a list of tier color strings, empty at construction; getTierColor returns the live list,
 * so callers add entries to it directly.
 */
package org.galrevio.app.model;

import java.util.ArrayList;
import java.util.List;

public class Settings {

    private final List<String> tierColor;

    public Settings() {
        tierColor = new ArrayList<>();
    }

    public List<String> getTierColor() {
        return tierColor;
    }
}
