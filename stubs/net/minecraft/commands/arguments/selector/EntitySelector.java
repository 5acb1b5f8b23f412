// Stand-in for Minecraft 1.21.1's EntitySelector: a parsed player name or @p/@a/@s selector (no [options]).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public record EntitySelector(char kind, String playerName) {
    public static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID = new SimpleCommandExceptionType(Component.literal("Invalid name or UUID"));
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR_TYPE = new DynamicCommandExceptionType(t -> Component.literal("Unknown selector type '" + t + "'"));

    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char k = reader.canRead() ? reader.read() : ' ';
            // Only @p, @s and @a exist here, so @e and @r, valid in the real parser, give the
            // unknown-type error.
            if ("psa".indexOf(k) >= 0 && (!reader.canRead() || reader.peek() == ' ')) return new EntitySelector(k, null);
            reader.setCursor(start);
            throw ERROR_UNKNOWN_SELECTOR_TYPE.createWithContext(reader, reader.getRemaining().split(" ")[0]);
        }
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String name = reader.getString().substring(start, reader.getCursor());
        // A UUID is refused here as too long, whereas the real parser accepts it before checking
        // name length.
        if (!name.isEmpty() && name.length() <= 16) return new EntitySelector('\0', name);
        reader.setCursor(start);
        throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        var players = source.getServer().getPlayerList();
        var o = source.getPosition();
        return switch (kind) {
            case 's' -> Stream.ofNullable(source.getPlayer()).toList();
            case 'a' -> List.copyOf(players.getPlayers());
            case 'p' -> players.getPlayers().stream().filter(p -> !p.isSpectator() && p.level() == source.getLevel())
                    .min(Comparator.comparingDouble(p -> p.distanceToSqr(o.x, o.y, o.z))).stream().toList();
            default -> Stream.ofNullable(players.getPlayerByName(playerName)).toList();
        };
    }
}
