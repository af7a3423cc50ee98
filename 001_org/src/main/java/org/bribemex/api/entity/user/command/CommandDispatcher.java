/*
 * Routes a line of user text to the listener registered under its first word. Subclasses register
 * listeners through addCommand inside registerCommands, which the constructor runs once the map
 * exists. dispatch then picks the alias list containing that word, parses the whole line with the
 * listener's options, and calls execute only when canExecute agrees. Exceptions from lookup,
 * parsing or execution are turned into messages for sendMessage.
 */
package org.bribemex.api.entity.user.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.ParseException;
import org.bribemex.api.entity.Entity;

public abstract class CommandDispatcher {

    private final Map<List<String>, CommandListener> commandListenerMap;

    protected CommandDispatcher() {
        commandListenerMap = new HashMap<>();
        // This runs during construction, so a subclass's own field initializers have not run yet
        // when it registers.
        registerCommands();
    }

    public void dispatch(CommandContext ctx) {
        CommandListener listener = null;
        try {
            // Matching ignores case. With no match, get throws NoSuchElementException, which is
            // reported as Command not found. If two alias lists share a word, HashMap order
            // decides which one wins.
            List<String> aliases = commandListenerMap.keySet().stream()
                    .filter(set -> set.stream().anyMatch(key -> key.equalsIgnoreCase(ctx.getContent().split(" ")[0])))
                    .findFirst().get();
            if (commandListenerMap.containsKey(aliases)) {
                listener = commandListenerMap.get(aliases);
                CommandLineParser parser = new DefaultParser();
                // The command word is parsed too, so "give 5" becomes the arguments give and 5.
                CommandLine cmd = parser.parse(listener.getOptions(), ctx.getContent().split(" "));
                if(listener.canExecute(ctx)) {
                    listener.execute(cmd, ctx);
                }
            }
        } catch (ParseException e) {
            sendMessage(ctx.getAuthor(), "Missing Arguments! " + listener.getOptions().getRequiredOptions(), e);
        } catch (IndexOutOfBoundsException e) {
            sendMessage(ctx.getAuthor(), "Usage: " + listener.getOptions().getRequiredOptions(), e);
        } catch (NumberFormatException e) {
            sendMessage(ctx.getAuthor(), "Please use only valid whole numbers.", e);
        } catch (NoSuchElementException e) {
            sendMessage(ctx.getAuthor(), "Command not found.", e);
        } catch (IllegalAccessException | NullPointerException e) {
            e.printStackTrace();
            sendMessage(ctx.getAuthor(), e.getMessage(), e);
        } catch(Exception e) {
            e.printStackTrace();
            sendMessage(ctx.getAuthor(), "Something went wrong.", e);
        }
    }

    public Map<List<String>, CommandListener> getCommandListenerMap() {
        return commandListenerMap;
    }

    public void addCommand(CommandListener listener, String... alias) {
        // Registering an equal alias list replaces the earlier listener.
        commandListenerMap.put(Arrays.asList(alias), listener);
    }

    protected void sendMessage(Entity user, String content, Exception e) {
            // By default the message only goes to standard error, and the user and exception are
            // ignored; subclasses override this to reach the user.
            System.err.println(content);
    }

    public abstract void registerCommands();

}
