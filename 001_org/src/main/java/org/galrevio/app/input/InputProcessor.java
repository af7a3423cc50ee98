/*
 * Owns a Scanner on standard input for callers to read lines, and passes any line that starts with
 * "/" to the editor's command dispatcher.
 */
package org.galrevio.app.input;

import java.util.Scanner;

import org.galrevio.app.MasterEditor;
import org.bribemex.api.entity.user.command.CommandContext;

public class InputProcessor {

    public static final String PREFIX = "/";

    private final Scanner scanner;

    public InputProcessor() {
        scanner = new Scanner(System.in);
    }

    public void parse(String command) {
        // A command shorter than the prefix, such as an empty line, has no prefix and is ignored.
        String prefix = command.substring(0, Math.min(PREFIX.length(), command.length()));
        String content = command.substring(prefix.length());
        // For "/save" the prefix is "/" and "save" is dispatched with the editor's client, while a
        // line without the prefix is dropped.
        if (prefix.equalsIgnoreCase(PREFIX)) {
            MasterEditor.getInstance().getCommandDispatcher().dispatch(new CommandContext(
                    content,
                    MasterEditor.getInstance().getClient()));
        }
    }

    public Scanner getScanner() {
        return scanner;
    }
}
