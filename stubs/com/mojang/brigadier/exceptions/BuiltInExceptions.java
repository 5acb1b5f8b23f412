// Stand-in for Brigadier's BuiltInExceptions: the reader's and dispatcher's own error kinds.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.*;

public class BuiltInExceptions {
    private static SimpleCommandExceptionType simple(String text) { return new SimpleCommandExceptionType(new LiteralMessage(text)); }
    private static DynamicCommandExceptionType dynamic(String format) { return new DynamicCommandExceptionType(v -> new LiteralMessage(String.format(format, v))); }
    public SimpleCommandExceptionType readerExpectedEndOfQuote() { return simple("Unclosed quoted string"); }
    public SimpleCommandExceptionType readerExpectedBool() { return simple("Expected boolean"); }
    public DynamicCommandExceptionType readerInvalidEscape() { return dynamic("Invalid escape sequence '\\%s' in quoted string"); }
    public DynamicCommandExceptionType readerInvalidBool() { return dynamic("Invalid boolean, expected 'true' or 'false' but found '%s'"); }
    public DynamicCommandExceptionType readerExpectedSymbol() { return dynamic("Expected '%s'"); }
    public SimpleCommandExceptionType dispatcherUnknownCommand() { return simple("Unknown or incomplete command, see below for error"); }
    public SimpleCommandExceptionType dispatcherUnknownArgument() { return simple("Incorrect argument for command"); }
    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return simple("Expected whitespace to end one argument, but found trailing data"); }

    /**
     * Brigadier has no outOfBounds; it keeps separate too-low and too-high exception types for
     * each number kind.
     */
    public CommandSyntaxException outOfBounds(StringReader at, String kind, long found, long min, long max) {
        return simple(kind + " must not be " + (found < min ? "less than " + min : "more than " + max) + ", found " + found).createWithContext(at);
    }
}
