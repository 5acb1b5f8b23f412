// Stand-in for Brigadier's ArgumentBuilder: fluent builder of a command node (then/executes/requires/redirect).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.*;
import java.util.Collection;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final RootCommandNode<S> arguments = new RootCommandNode<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;
    private CommandNode<S> target;

    protected abstract T getThis();
    public abstract CommandNode<S> build();
    public T then(ArgumentBuilder<S, ?> argument) { return then(argument.build()); }
    public Collection<CommandNode<S>> getArguments() { return arguments.getChildren(); }
    public Command<S> getCommand() { return command; }
    public Predicate<S> getRequirement() { return requirement; }
    public CommandNode<S> getRedirect() { return target; }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }

    public T then(CommandNode<S> argument) {
        if (target != null) throw new IllegalStateException("Cannot add children to a redirected node");
        arguments.addChild(argument);
        return getThis();
    }

    public T redirect(CommandNode<S> target) {
        if (!getArguments().isEmpty()) throw new IllegalStateException("Cannot forward a node with children");
        this.target = target;
        return getThis();
    }

    protected <N extends CommandNode<S>> N withChildren(N node) {
        getArguments().forEach(node::addChild);
        return node;
    }
}
