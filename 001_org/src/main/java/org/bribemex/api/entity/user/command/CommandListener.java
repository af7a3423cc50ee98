package org.bribemex.api.entity.user.command;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * A command that a CommandDispatcher runs for the aliases it was added under.
 */
public interface CommandListener {

    /**
     * The options the command line is parsed with.
     */
    Options getOptions();

    boolean canExecute(CommandContext ctx);

    void execute(CommandLine cmd, CommandContext ctx) throws IllegalAccessException;
}
