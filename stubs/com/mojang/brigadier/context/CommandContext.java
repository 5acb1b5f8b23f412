// Stand-in for Brigadier's CommandContext: the source, parsed arguments and command of one execution.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Map;

public record CommandContext<S>(S getSource, Map<String, ParsedArgument<S, ?>> arguments, Command<S> getCommand, CommandContext<S> getChild) {
    private static final Map<Class<?>, Class<?>> BOXES = Map.of(int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class,
            double.class, Double.class, float.class, Float.class);

    public CommandContext<S> getLastChild() { return getChild == null ? this : getChild.getLastChild(); }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> arg = arguments.get(name);
        if (arg == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (!BOXES.getOrDefault(clazz, clazz).isInstance(arg.getResult()))
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + arg.getResult().getClass().getSimpleName() + ", not " + clazz);
        return (V) arg.getResult();
    }
}
