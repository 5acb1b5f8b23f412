// Stand-in for Brigadier's ParsedArgument: an argument's parsed value.
package com.mojang.brigadier.context;

/**
 * Holds no range, unlike Brigadier's.
 */
public record ParsedArgument<S, T>(T getResult) {
}
