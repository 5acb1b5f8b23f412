// Stand-in for Brigadier's CommandContextBuilder: collects arguments, range and command while parsing.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;

public class CommandContextBuilder<S> {
    private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
    private final S source;
    private Command<S> command;
    private CommandContextBuilder<S> child;
    private StringRange range;

    public CommandContextBuilder(S source, int start) { this.source = source; this.range = StringRange.between(start, start); }
    public S getSource() { return source; }
    public StringRange getRange() { return range; }
    public CommandContextBuilder<S> withArgument(String name, ParsedArgument<S, ?> argument) { arguments.put(name, argument); return this; }
    public CommandContextBuilder<S> withCommand(Command<S> command) { this.command = command; return this; }
    /**
     * This stub ignores the node and keeps no node list, while Brigadier records each parsed node
     * as well as widening the range.
     */
    public CommandContextBuilder<S> withNode(CommandNode<S> node, StringRange nodeRange) { range = StringRange.between(range.getStart(), nodeRange.getEnd()); return this; }
    public CommandContextBuilder<S> withChild(CommandContextBuilder<S> child) { this.child = child; return this; }
    public CommandContext<S> build() { return new CommandContext<>(source, new LinkedHashMap<>(arguments), command, child == null ? null : child.build()); }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> c = new CommandContextBuilder<>(source, 0).withCommand(command).withChild(child);
        c.arguments.putAll(arguments);
        c.range = range;
        return c;
    }
}
