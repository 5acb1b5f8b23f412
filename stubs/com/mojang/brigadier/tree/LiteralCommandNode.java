// Stand-in for Brigadier's LiteralCommandNode: a node matching one fixed word (the dispatcher picks it only when the word matches).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.*;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) { super(command, requirement, redirect); this.literal = literal; }
    @Override public String getName() { return literal; }

    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) {
        int start = reader.getCursor();
        // Skips literal.length() unchecked, while Brigadier checks the text and throws
        // literalIncorrect on a mismatch.
        reader.setCursor(start + literal.length());
        contextBuilder.withNode(this, StringRange.between(start, reader.getCursor()));
    }
}
