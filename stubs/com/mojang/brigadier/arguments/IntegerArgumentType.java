// Stand-in for Brigadier's IntegerArgumentType: an int within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record IntegerArgumentType(int minimum, int maximum) implements ArgumentType<Integer> {
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, int.class); }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int value = reader.readInt();
        if (value >= minimum && value <= maximum) return value;
        reader.setCursor(start);
        // Brigadier throws integerTooLow or integerTooHigh here, while this stub builds both cases
        // from one outOfBounds message.
        throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.outOfBounds(reader, "Integer", value, minimum, maximum);
    }
}
