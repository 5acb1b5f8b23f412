// Stand-in for Brigadier's CommandDispatcher: registers command trees, parses input against them and runs the command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandDispatcher<S> {
    private static final BuiltInExceptions ERRORS = CommandSyntaxException.BUILT_IN_EXCEPTIONS;
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public ParseResults<S> parse(String command, S source) { return parseFrom(root, new StringReader(command), new CommandContextBuilder<>(source, 0)); }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            throw (parse.getContext().getRange().isEmpty() ? ERRORS.dispatcherUnknownCommand() : ERRORS.dispatcherUnknownArgument()).createWithContext(reader);
        }
        CommandContext<S> last = parse.getContext().build().getLastChild();
        if (last.getCommand() == null) throw ERRORS.dispatcherUnknownCommand().createWithContext(reader);
        // Runs only the last child's command; Brigadier also applies redirect modifiers, forks and
        // its result consumer.
        return last.getCommand().run(last);
    }

    private ParseResults<S> parseFrom(CommandNode<S> node, StringReader input, CommandContextBuilder<S> soFar) {
        Map<CommandNode<S>, CommandSyntaxException> failures = new LinkedHashMap<>();
        List<ParseResults<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(input)) {
            if (!child.canUse(soFar.getSource())) continue;
            CommandContextBuilder<S> context = soFar.copy();
            StringReader reader = new StringReader(input);
            try {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ' ') throw ERRORS.dispatcherExpectedArgumentSeparator().createWithContext(reader);
            } catch (CommandSyntaxException e) {
                failures.put(child, e);
                continue;
            }
            context.withCommand(child.getCommand());
            if (!reader.canRead(2)) {
                candidates.add(new ParseResults<>(context, reader, Map.of()));
                continue;
            }
            reader.skip();
            if (child.getRedirect() == null) {
                candidates.add(parseFrom(child, reader, context));
            } else {
                ParseResults<S> sub = parseFrom(child.getRedirect(), reader, new CommandContextBuilder<>(soFar.getSource(), reader.getCursor()));
                context.withChild(sub.getContext());
                candidates.add(new ParseResults<>(context, sub.getReader(), sub.getExceptions()));
            }
        }
        if (candidates.isEmpty()) return new ParseResults<>(soFar, input, failures);
        candidates.sort(Comparator.<ParseResults<S>, Boolean>comparing(r -> r.getReader().canRead()).thenComparing(r -> !r.getExceptions().isEmpty()));
        return candidates.get(0);
    }
}
