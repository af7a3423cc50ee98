/*
 * Command dispatcher for the editor that registers no commands and handles a message by printing
 * the exception's stack trace, ignoring user and content.
 */
package org.galrevio.app.command;

import org.bribemex.api.entity.Entity;
import org.bribemex.api.entity.user.command.CommandDispatcher;

public class EditorCommandDispatcher extends CommandDispatcher
{
    @Override
    public void registerCommands()
    {

    }

    @Override
    protected void sendMessage(Entity user, String content, Exception e)
    {
        e.printStackTrace();
    }
}
