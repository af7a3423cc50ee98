/*
 * Holds a command's raw text and the user who sent it, in final fields, for
 * CommandDispatcher.dispatch and its listeners.
 */
package org.bribemex.api.entity.user.command;

import org.bribemex.api.entity.user.UserEntity;

public final class CommandContext {

    private final String content;
    private final UserEntity author;

    public CommandContext(String content, UserEntity author) {
        this.content = content;
        this.author = author;
    }

    public UserEntity getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }
}
