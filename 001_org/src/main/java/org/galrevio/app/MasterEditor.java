/*
 * Holds the editor's shared services in a lazily created singleton: an action scheduler, a client,
 * an input processor and a command dispatcher. main only prints a startup line and launches the
 * JavaFX GUI class. The singleton is built on the first getInstance call. Its constructor then
 * points the pf4j plugins directory at a plugins folder under the application directory.
 */
package org.galrevio.app;

import javafx.application.Application;

import org.galrevio.app.action.ActionScheduler;
import org.galrevio.app.command.EditorCommandDispatcher;
import org.galrevio.app.entity.client.Client;
import org.galrevio.app.input.InputProcessor;
import org.bribemex.api.entity.user.command.CommandDispatcher;
import org.bramefen.app.editor.l.gui.LootEditorGUI;
import org.bramefen.app.editor.l.io.fs.LocalFileSystem;

public class MasterEditor
{

    private static MasterEditor instance = null;
    /**
     * Arguments 1 and 10 mean one pooled worker thread, so submitted actions run one at a time; 10
     * is only the priority queue's initial capacity.
     */
    private final ActionScheduler actionScheduler = new ActionScheduler(1, 10);
    private final Client client;
    private final InputProcessor inputProcessor;
    private final CommandDispatcher commandDispatcher = new EditorCommandDispatcher();

    public static void main(String[] args) throws Exception
    {
        System.out.println("Starting up...");
        Application.launch(LootEditorGUI.class);
    }

    public static MasterEditor getInstance()
    {
        // The first call runs the private constructor, and every later call returns that same
        // object.
        if (instance == null)
        {
            instance = new MasterEditor();
        }
        return instance;
    }

    public void loadPlugins()
    {
    }

    private MasterEditor()
    {
        client = new Client();
        inputProcessor = new InputProcessor();
        // This property is written only when the singleton is first built, so anything reading it
        // must run after the first getInstance call.
        System.setProperty("pf4j.pluginsDir", LocalFileSystem.getInstance().buildFileRequest()
                .inDirectory(LocalFileSystem.APP_DIRECTORY).withFileName("plugins")
                .build().getAbsolutePath());
    }

    public ActionScheduler getActionScheduler()
    {
        return actionScheduler;
    }

    public InputProcessor getInputProcessor()
    {
        return inputProcessor;
    }

    public Client getClient()
    {
        return client;
    }

    public CommandDispatcher getCommandDispatcher()
    {
        return commandDispatcher;
    }
}
