// Stand-in for Brigadier's StringReader: a cursor over command text with typed reads.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.*;
import java.util.function.Function;

public class StringReader {
    private static final BuiltInExceptions ERRORS = CommandSyntaxException.BUILT_IN_EXCEPTIONS;
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public StringReader(StringReader other) { this(other.string); cursor = other.cursor; }
    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char peek(int offset) { return string.charAt(cursor + offset); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }
    public static boolean isAllowedNumber(char c) { return c >= '0' && c <= '9' || c == '.' || c == '-'; }
    public static boolean isQuotedStringStart(char c) { return c == '"' || c == '\''; }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) skip();
    }

    private <N> N readNumber(String kind, Function<String, N> parser) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && isAllowedNumber(peek())) skip();
        String text = string.substring(start, cursor);
        // Errors use new message-only exception types rather than Brigadier's readerExpectedInt or
        // readerInvalidInt family, though the texts read alike.
        if (text.isEmpty()) throw new SimpleCommandExceptionType(new LiteralMessage("Expected " + kind)).createWithContext(this);
        try {
            return parser.apply(text);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new DynamicCommandExceptionType(v -> new LiteralMessage("Invalid " + kind + " '" + v + "'")).createWithContext(this, text);
        }
    }

    public int readInt() throws CommandSyntaxException { return readNumber("integer", Integer::parseInt); }
    public long readLong() throws CommandSyntaxException { return readNumber("long", Long::parseLong); }
    public double readDouble() throws CommandSyntaxException { return readNumber("double", Double::parseDouble); }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    public String readQuotedString() throws CommandSyntaxException {
        // Takes the next character as the closing quote without checking it. Brigadier returns an
        // empty string at the end of input and throws readerExpectedStartOfQuote when the
        // character is not a quote.
        char terminator = read();
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == terminator) return out.toString();
            if (c == '\\' && canRead()) {
                c = read();
                if (c != terminator && c != '\\') {
                    cursor--;
                    throw ERRORS.readerInvalidEscape().createWithContext(this, String.valueOf(c));
                }
            }
            out.append(c);
        }
        throw ERRORS.readerExpectedEndOfQuote().createWithContext(this);
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        // Reads only unquoted text; Brigadier's readBoolean also accepts a quoted string.
        String value = readUnquotedString();
        if (value.equals("true") || value.equals("false")) return value.equals("true");
        cursor = start;
        if (value.isEmpty()) throw ERRORS.readerExpectedBool().createWithContext(this);
        throw ERRORS.readerInvalidBool().createWithContext(this, value);
    }

    public void expect(char c) throws CommandSyntaxException {
        if (!canRead() || peek() != c) throw ERRORS.readerExpectedSymbol().createWithContext(this, String.valueOf(c));
        skip();
    }
}
