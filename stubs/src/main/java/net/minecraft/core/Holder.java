// Stand-in for the game's Holder: a registry entry with its key and tags.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public record Holder<T>(ResourceKey<T> key, T value, Set<TagKey<T>> tags) {
	public boolean is(ResourceLocation location) {
		return key.location().equals(location);
	}

	public boolean is(TagKey<T> tag) {
		return tags.contains(tag);
	}

	public Optional<ResourceKey<T>> unwrapKey() {
		return Optional.of(key);
	}
}
