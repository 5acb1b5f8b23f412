// Stand-in for Minecraft 1.21.1's SharedSuggestionProvider: prefix filtering of suggestions.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.*;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
        String input = builder.getRemaining().toLowerCase(Locale.ROOT);
        // Matches only at the start here, while the real method also matches after any underscore.
        for (String c : candidates) if (c.toLowerCase(Locale.ROOT).startsWith(input)) builder.suggest(c);
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggest(Stream<String> candidates, SuggestionsBuilder builder) { return suggest((Iterable<String>) candidates::iterator, builder); }
}
