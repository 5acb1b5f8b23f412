// Stand-in for Brigadier's Dynamic2CommandExceptionType: an error whose message depends on two values.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.*;
import java.util.function.BiFunction;

public record Dynamic2CommandExceptionType(BiFunction<Object, Object, Message> function) implements CommandExceptionType {
    public CommandSyntaxException createWithContext(StringReader r, Object a, Object b) {
        return new CommandSyntaxException(this, function.apply(a, b), r.getString(), r.getCursor());
    }
}
