// Stand-in for the game's Registry: entries by id, in the order they were registered, with their tags.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceLocation, Holder<T>> holders = new LinkedHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	public Holder<T> register(String id, T value, String... tags) {
		Set<TagKey<T>> tagKeys = new LinkedHashSet<>();
		for (String tag : tags) {
			tagKeys.add(TagKey.create(key, ResourceLocation.tryParse(tag)));
		}
		Holder<T> holder = new Holder<>(ResourceKey.create(key, ResourceLocation.tryParse(id)), value, tagKeys);
		// A repeated id replaces the earlier entry but keeps its place in the order; the game
		// refuses to register an id twice.
		holders.put(holder.key().location(), holder);
		return holder;
	}

	public Set<ResourceLocation> keySet() {
		return holders.keySet();
	}

	public Set<ResourceKey<T>> registryKeySet() {
		Set<ResourceKey<T>> keys = new LinkedHashSet<>();
		holders.values().forEach(holder -> keys.add(holder.key()));
		return keys;
	}

	public boolean containsKey(ResourceKey<T> key) {
		return holders.containsKey(key.location());
	}

	public T get(ResourceKey<T> key) {
		Holder<T> holder = holders.get(key.location());
		return holder == null ? null : holder.value();
	}

	// A tag exists when an entry carries it.
	public Optional<List<Holder<T>>> getTag(TagKey<T> tag) {
		List<Holder<T>> members = holders.values().stream().filter(holder -> holder.is(tag)).toList();
		return members.isEmpty() ? Optional.empty() : Optional.of(members);
	}
}
