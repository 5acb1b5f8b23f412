// Stand-in for Brigadier's DynamicCommandExceptionType: an error whose message depends on one value.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.*;
import java.util.function.Function;

public record DynamicCommandExceptionType(Function<Object, Message> function) implements CommandExceptionType {
    public CommandSyntaxException create(Object arg) { return new CommandSyntaxException(this, function.apply(arg)); }
    public CommandSyntaxException createWithContext(StringReader r, Object arg) { return new CommandSyntaxException(this, function.apply(arg), r.getString(), r.getCursor()); }
}
