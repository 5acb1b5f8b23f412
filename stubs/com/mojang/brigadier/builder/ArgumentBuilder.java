// Stand-in for Brigadier's ArgumentBuilder: fluent builder of a command node (then/executes/requires/redirect).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.*;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final RootCommandNode<S> arguments = new RootCommandNode<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;
    private CommandNode<S> target;

    protected abstract T getThis();
    public abstract CommandNode<S> build();
    public Command<S> getCommand() { return command; }
    public Predicate<S> getRequirement() { return requirement; }
    public CommandNode<S> getRedirect() { return target; }
    /**
     * This stub has no redirect check here, unlike Brigadier, which throws IllegalStateException
     * when children are added to a redirected node.
     */
    public T then(ArgumentBuilder<S, ?> argument) { arguments.addChild(argument.build()); return getThis(); }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }
    public T redirect(CommandNode<S> target) { this.target = target; return getThis(); }

    protected <N extends CommandNode<S>> N withChildren(N node) {
        arguments.getChildren().forEach(node::addChild);
        return node;
    }
}
