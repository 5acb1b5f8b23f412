// Stand-in for Brigadier's Suggestions: a sorted list of completions for one range.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public record Suggestions(StringRange getRange, List<Suggestion> getList) {
    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(new Suggestions(StringRange.at(0), List.of())); }

    static Suggestions create(List<Suggestion> suggestions) {
        StringRange range = suggestions.stream().map(Suggestion::getRange).reduce(StringRange::encompassing).orElse(StringRange.at(0));
        return new Suggestions(range, suggestions.stream().distinct().sorted(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER)).toList());
    }
}
