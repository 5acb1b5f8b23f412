// Stand-in for Minecraft 1.21.1's EntitySelector: a parsed player name or @p/@a/@r/@s selector (no [options]).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    public static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID = new SimpleCommandExceptionType(Component.literal("Invalid name or UUID"));
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR_TYPE =
            new DynamicCommandExceptionType(t -> Component.literal("Unknown selector type '" + t + "'"));
    public static final SimpleCommandExceptionType ERROR_SELECTORS_NOT_ALLOWED = new SimpleCommandExceptionType(Component.literal("Selector not allowed"));

    private final char kind;
    private final String playerName;

    private EntitySelector(char kind, String playerName) {
        this.kind = kind;
        this.playerName = playerName;
    }

    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char k = reader.canRead() ? reader.read() : ' ';
            if ("@p@a@r@s".indexOf("@" + k) < 0 || reader.canRead() && reader.peek() != ' ') {
                reader.setCursor(start);
                throw ERROR_UNKNOWN_SELECTOR_TYPE.createWithContext(reader, reader.getRemaining().split(" ")[0]);
            }
            return new EntitySelector(k, null);
        }
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String name = reader.getString().substring(start, reader.getCursor());
        if (name.isEmpty() || name.length() > 16) {
            reader.setCursor(start);
            throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
        }
        return new EntitySelector('\0', name);
    }

    public int getMaxResults() { return kind == 'a' ? Integer.MAX_VALUE : 1; }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        if (kind != '\0' && !source.hasPermission(Commands.LEVEL_GAMEMASTERS)) throw ERROR_SELECTORS_NOT_ALLOWED.create();
        List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> playing = online.stream().filter(p -> !p.isSpectator()).toList();
        return switch (kind) {
            case 's' -> source.getPlayer() == null ? List.of() : List.of(source.getPlayer());
            case 'a' -> List.copyOf(online);
            case 'p' -> playing.stream().filter(p -> p.level() == source.getLevel())
                    .min(Comparator.comparingDouble(p -> p.distanceToSqr(source.getPosition()))).stream().toList();
            case 'r' -> playing.isEmpty() ? List.of() : List.of(playing.get(source.getLevel().getRandom().nextInt(playing.size())));
            default -> {
                ServerPlayer p = source.getServer().getPlayerList().getPlayerByName(playerName);
                yield p == null ? List.of() : List.of(p);
            }
        };
    }
}
