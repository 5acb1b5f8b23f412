// Stand-in for Minecraft 1.21.1's EntityArgument: a command argument naming one or more players.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.*;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public record EntityArgument(boolean single) implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = new SimpleCommandExceptionType(Component.literal("Only one player is allowed, but the provided selector allows more than one")),
            NO_PLAYERS_FOUND = new SimpleCommandExceptionType(Component.literal("No player was found"));

    public static EntityArgument player() { return new EntityArgument(true); }
    public static EntityArgument players() { return new EntityArgument(false); }

    @Override public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        EntitySelector selector = EntitySelector.parse(reader);
        if (!single || selector.kind() != 'a') return selector;
        reader.setCursor(start);
        throw ERROR_NOT_SINGLE_PLAYER.createWithContext(reader);
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException { return getPlayers(ctx, name).iterator().next(); }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        // Selectors work here at any permission level, while the real lookup refuses @-selectors
        // from sources below level 2.
        List<ServerPlayer> found = ctx.getArgument(name, EntitySelector.class).findPlayers(ctx.getSource());
        if (found.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return found;
    }
}
