// Stand-in for the game's ResourceOrTagKeyArgument: a command argument naming a registry entry (ns:path) or a tag (#ns:path).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.datafixers.util.Either;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class ResourceOrTagKeyArgument<T> implements ArgumentType<String> {
	/**
	 * The registry key is ignored here, unlike the game, whose argument keeps it.
	 */
	public static <T> ResourceOrTagKeyArgument<T> resourceOrTagKey(ResourceKey<? extends Registry<T>> registryKey) {
		return new ResourceOrTagKeyArgument<>();
	}

	/**
	 * The typed text is kept as a plain string with no check; the game's argument parses it into a
	 * key or tag result at this point and rejects a bad id there.
	 */
	@Override
	public String parse(StringReader reader) {
		return reader.readUnquotedString();
	}

	// The typed text as a key or a tag of the registry; the exception type's error when it is neither.
	public static <T> Result<T> getResourceOrTagKey(CommandContext<CommandSourceStack> context, String name, ResourceKey<Registry<T>> registryKey, DynamicCommandExceptionType exceptionType) throws CommandSyntaxException {
		String text = context.getArgument(name, String.class);
		ResourceLocation location = ResourceLocation.tryParse(text.startsWith("#") ? text.substring(1) : text);
		if (location == null) {
			throw exceptionType.create(text);
		}
		if (text.startsWith("#")) {
			return new Result<>(Either.right(TagKey.create(registryKey, location)));
		}
		return new Result<>(Either.left(ResourceKey.create(registryKey, location)));
	}

	public record Result<T>(Either<ResourceKey<T>, TagKey<T>> unwrap) {
		public String asPrintable() {
			return unwrap.left().map(key -> key.location().toString()).orElseGet(() -> "#" + unwrap.right().get().location());
		}
	}
}
