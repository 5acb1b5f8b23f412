// Stand-in for Brigadier's ArgumentCommandNode: a node reading a typed, named argument.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) { super(command, requirement, redirect); this.name = name; this.type = type; }
    @Override public String getName() { return name; }

    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Unlike Brigadier, the parsed argument keeps only the value; only the node gets the span.
        contextBuilder.withArgument(name, new ParsedArgument<>(type.parse(reader))).withNode(this, StringRange.between(start, reader.getCursor()));
    }
}
