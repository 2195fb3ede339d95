// Stand-in for the game's SharedSuggestionProvider: suggests resource ids that complete the typed text.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;
import net.minecraft.resources.ResourceLocation;

public interface SharedSuggestionProvider {
	static CompletableFuture<Suggestions> suggestResource(Iterable<ResourceLocation> locations, SuggestionsBuilder builder) {
		return suggestResource(locations, builder, "");
	}

	// The typed text may leave out the namespace.
	static CompletableFuture<Suggestions> suggestResource(Iterable<ResourceLocation> locations, SuggestionsBuilder builder, String prefix) {
		for (ResourceLocation location : locations) {
			// Only a plain prefix match here; the game also matches the typed text after an
			// underscore inside the id.
			if ((prefix + location).startsWith(builder.getRemaining()) || (prefix + location.path()).startsWith(builder.getRemaining())) {
				builder.suggest(prefix + location);
			}
		}
		return builder.buildFuture();
	}
}
