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
            if ("psa".indexOf(k) < 0 || reader.canRead() && reader.peek() != ' ') {
                reader.setCursor(start);
                throw ERROR_UNKNOWN_SELECTOR_TYPE.createWithContext(reader, reader.getRemaining().split(" ")[0]);
            }
            return new EntitySelector(k, null);
        }
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String name = reader.getString().substring(start, reader.getCursor());
        if (!name.isEmpty() && name.length() <= 16) return new EntitySelector('\0', name);
        reader.setCursor(start);
        throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
    }

    public int getMaxResults() { return kind == 'a' ? Integer.MAX_VALUE : 1; }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
        return switch (kind) {
            case 's' -> Stream.ofNullable(source.getPlayer()).toList();
            case 'a' -> List.copyOf(online);
            case 'p' -> online.stream().filter(p -> !p.isSpectator() && p.level() == source.getLevel())
                    .min(Comparator.comparingDouble(p -> p.distanceToSqr(source.getPosition()))).stream().toList();
            default -> Stream.ofNullable(source.getServer().getPlayerList().getPlayerByName(playerName)).toList();
        };
    }
}
