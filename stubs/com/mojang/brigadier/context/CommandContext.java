// Stand-in for Brigadier's CommandContext: the source, parsed arguments and command of one execution.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Map;

public record CommandContext<S>(S getSource, Map<String, ParsedArgument<S, ?>> arguments, Command<S> getCommand, CommandContext<S> getChild) {
    public CommandContext<S> getLastChild() { return getChild == null ? this : getChild.getLastChild(); }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> arg = arguments.get(name);
        if (arg == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // This stub only casts, while Brigadier throws IllegalArgumentException for a value of the
        // wrong class.
        return (V) arg.getResult();
    }
}
