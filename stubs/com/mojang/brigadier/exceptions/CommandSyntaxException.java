// Stand-in for Brigadier's CommandSyntaxException: a command error with its message and input position.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public static BuiltInExceptions BUILT_IN_EXCEPTIONS = new BuiltInExceptions();
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) { this(type, message, null, -1); }

    /**
     * Stack traces are always off in this stub, while Brigadier fills them unless its
     * ENABLE_COMMAND_STACK_TRACES flag is cleared.
     */
    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) { super(message.getString(), null, false, false); this.message = message; this.input = input; this.cursor = cursor; }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) return message.getString();
        int end = Math.min(input.length(), cursor);
        return message.getString() + " at position " + cursor + ": " + (end > 10 ? "..." : "") + input.substring(Math.max(0, end - 10), end) + "<--[HERE]";
    }

    public Message getRawMessage() { return message; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }
}
