// Stand-in for Brigadier's SimpleCommandExceptionType: an error with a fixed message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.*;

public class SimpleCommandExceptionType implements CommandExceptionType {
    private final Message message;

    public SimpleCommandExceptionType(Message message) { this.message = message; }
    public CommandSyntaxException create() { return new CommandSyntaxException(this, message); }
    public CommandSyntaxException createWithContext(ImmutableStringReader r) { return new CommandSyntaxException(this, message, r.getString(), r.getCursor()); }
}
