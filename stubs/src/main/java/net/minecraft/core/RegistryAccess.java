// Stand-in for the game's RegistryAccess: a world's registries by their keys.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
	private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

	/**
	 * The game's RegistryAccess has no add; this stub's registries come only from it.
	 */
	public <T> Registry<T> add(ResourceKey<? extends Registry<T>> key) {
		Registry<T> registry = new Registry<>(key);
		registries.put(key, registry);
		return registry;
	}

	@SuppressWarnings("unchecked")
	public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<T>> key) {
		Registry<T> registry = (Registry<T>) registries.get(key);
		if (registry == null) {
			throw new IllegalStateException("Missing registry: " + key);
		}
		return registry;
	}
}
