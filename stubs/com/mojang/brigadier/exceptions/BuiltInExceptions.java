// Stand-in for Brigadier's BuiltInExceptions: the reader's and dispatcher's own error kinds.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public class BuiltInExceptions {
    private final SimpleCommandExceptionType expectedStartOfQuote = simple("Expected quote to start a string"), expectedEndOfQuote = simple("Unclosed quoted string"),
            expectedBool = simple("Expected boolean"), unknownCommand = simple("Unknown or incomplete command, see below for error"),
            unknownArgument = simple("Incorrect argument for command"),
            expectedSeparator = simple("Expected whitespace to end one argument, but found trailing data");
    private final DynamicCommandExceptionType invalidEscape = dynamic("Invalid escape sequence '\\%s' in quoted string"),
            invalidBool = dynamic("Invalid boolean, expected 'true' or 'false' but found '%s'"), expectedSymbol = dynamic("Expected '%s'"),
            literalIncorrect = dynamic("Expected literal %s");

    private static SimpleCommandExceptionType simple(String text) { return new SimpleCommandExceptionType(new LiteralMessage(text)); }
    private static DynamicCommandExceptionType dynamic(String format) { return new DynamicCommandExceptionType(v -> new LiteralMessage(String.format(format, v))); }

    public SimpleCommandExceptionType readerExpectedStartOfQuote() { return expectedStartOfQuote; }
    public SimpleCommandExceptionType readerExpectedEndOfQuote() { return expectedEndOfQuote; }
    public SimpleCommandExceptionType readerExpectedBool() { return expectedBool; }
    public DynamicCommandExceptionType readerInvalidEscape() { return invalidEscape; }
    public DynamicCommandExceptionType readerInvalidBool() { return invalidBool; }
    public DynamicCommandExceptionType readerExpectedSymbol() { return expectedSymbol; }
    public DynamicCommandExceptionType literalIncorrect() { return literalIncorrect; }
    public SimpleCommandExceptionType dispatcherUnknownCommand() { return unknownCommand; }
    public SimpleCommandExceptionType dispatcherUnknownArgument() { return unknownArgument; }
    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return expectedSeparator; }

    public CommandSyntaxException outOfBounds(com.mojang.brigadier.ImmutableStringReader at, String kind, Object found, Object min, Object max) {
        boolean low = ((Number) found).longValue() < ((Number) min).longValue();
        return simple(kind + " must not be " + (low ? "less than " + min : "more than " + max) + ", found " + found).createWithContext(at);
    }
}
