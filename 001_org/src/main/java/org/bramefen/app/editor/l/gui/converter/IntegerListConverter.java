package org.bramefen.app.editor.l.gui.converter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This to be used with {@link javafx.scene.control.TableColumn}s
 */
public class IntegerListConverter extends StringConverter<List<Integer>> {

    @Override
    public String toString(List<Integer> type) {
        return type.toString();
    }

    @Override
    public List<Integer> fromString(String type) {
        List<Integer> values = new ArrayList<>();
        // Accepts comma separated text such as "1, 2, 3", bracketed as toString shows it or not;
        // entries that fail to parse are logged and skipped, so the list may be shorter than the
        // input.
        String[] stringValues = type.replaceAll("[\\[\\]]", "").split(",");
        Arrays.stream(stringValues).forEach(s-> {
            try {
                values.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                System.out.println("There was error parsing: " + s);
            }
        });
        return values;
    }
}
