// Stand-in for Brigadier's CommandNode: a node of the command tree with its children, requirement and redirect.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private final CommandNode<S> redirect;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) { this.command = command; this.requirement = requirement; this.redirect = redirect; }
    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return Collections.unmodifiableCollection(children.values()); }
    public CommandNode<S> getRedirect() { return redirect; }
    public boolean canUse(S source) { return requirement.test(source); }
    public abstract String getName();
    public abstract void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException;

    public void addChild(CommandNode<S> node) {
        // Adding a RootCommandNode is not refused here, unlike Brigadier, which throws
        // UnsupportedOperationException.
        CommandNode<S> existing = children.putIfAbsent(node.getName(), node);
        if (existing == null) return;
        if (node.command != null) existing.command = node.command;
        node.getChildren().forEach(existing::addChild);
    }

    public Collection<? extends CommandNode<S>> getRelevantNodes(StringReader input) {
        String word = input.getRemaining().split(" ", 2)[0];
        if (children.get(word) instanceof LiteralCommandNode<S> literal) return List.of(literal);
        return children.values().stream().filter(c -> c instanceof ArgumentCommandNode).toList();
    }
}
