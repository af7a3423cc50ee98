/*
 * Manual run that gets entity 1 from the player factory, casts it to PlayerCharacter and wraps a
 * sample command line in a CommandContext for it.
 */
package org.bribemex.api.entity;

import org.bribemex.api.entity.user.character.player.impl.PlayerCharacter;
import org.bribemex.api.entity.user.command.CommandContext;

public class EntityTest {
    public static void main(String[] args) {
        final PlayerCharacter player = ((PlayerCharacter) EntityFactoryProducer.getFactory(Entity.PLAYER_CHARACTER).getEntity(1));
        final CommandContext command = new CommandContext("test -day 27 -month 11 -year 1994", player);
    }
}
