// Stand-in for Brigadier's LongArgumentType: a long with a lower bound.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record LongArgumentType(long minimum) implements ArgumentType<Long> {
    public static LongArgumentType longArg(long min) { return new LongArgumentType(min); }
    public static long getLong(CommandContext<?> context, String name) { return context.getArgument(name, long.class); }

    @Override
    public Long parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        long value = reader.readLong();
        if (value >= minimum) return value;
        reader.setCursor(start);
        // Brigadier throws longTooLow here, while this stub uses outOfBounds with Long.MAX_VALUE
        // as the upper bound.
        throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.outOfBounds(reader, "Long", value, minimum, Long.MAX_VALUE);
    }
}
