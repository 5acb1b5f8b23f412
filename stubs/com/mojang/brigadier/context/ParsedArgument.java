// Stand-in for Brigadier's ParsedArgument: an argument's parsed value and where it was read.
package com.mojang.brigadier.context;

public record ParsedArgument<S, T>(StringRange getRange, T getResult) {
    public ParsedArgument(int start, int end, T result) { this(StringRange.between(start, end), result); }
}
