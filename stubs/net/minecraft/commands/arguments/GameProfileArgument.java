// Stand-in for Minecraft 1.21.1's GameProfileArgument: a command argument naming online players' profiles by name or selector.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.*;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class GameProfileArgument implements ArgumentType<GameProfileArgument.Result> {
    public static final SimpleCommandExceptionType ERROR_UNKNOWN_PLAYER = new SimpleCommandExceptionType(Component.literal("That player does not exist"));

    public static GameProfileArgument gameProfile() { return new GameProfileArgument(); }

    public static Collection<GameProfile> getGameProfiles(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException { return ctx.getArgument(name, Result.class).getNames(ctx.getSource()); }

    @Override public Result parse(StringReader reader) throws CommandSyntaxException {
        EntitySelector parsed = EntitySelector.parse(reader);
        return source -> {
            // Only online players are found here, while the real argument also resolves a plain
            // name through the server's profile cache.
            List<ServerPlayer> players = parsed.findPlayers(source);
            if (players.isEmpty()) throw (parsed.playerName() == null ? EntityArgument.NO_PLAYERS_FOUND : ERROR_UNKNOWN_PLAYER).create();
            return players.stream().map(ServerPlayer::getGameProfile).toList();
        };
    }

    public interface Result { Collection<GameProfile> getNames(CommandSourceStack source) throws CommandSyntaxException; }
}
