// Stand-in for Brigadier's CommandDispatcher: holds the registered command trees, runs command lines and completes them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
	private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

	public void register(LiteralArgumentBuilder<S> command) {
		roots.add(command);
	}

	// Runs a command line (without its '/'); a line that doesn't parse, or a node the source may not use, fails.
	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		CommandContext<S> context = new CommandContext<>(source);
		ArgumentBuilder<S, ?> node = parseNext(roots, reader, context);
		while (reader.canRead()) {
			reader.skip();
			node = parseNext(node.getArguments(), reader, context);
		}
		if (node.getCommand() == null) {
			throw unknownCommand(input);
		}
		return node.getCommand().run(context);
	}

	// Completes the last word of a partial command line.
	public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		CommandContext<S> context = new CommandContext<>(source);
		List<ArgumentBuilder<S, ?>> children = roots;
		// A word before the last space that matches no node throws here, whereas Brigadier's
		// dispatcher still completes and does not throw.
		while (input.indexOf(' ', reader.getCursor()) >= 0) {
			children = parseNext(children, reader, context).getArguments();
			reader.skip();
		}
		SuggestionsBuilder builder = new SuggestionsBuilder(input, reader.getCursor());
		for (ArgumentBuilder<S, ?> child : children) {
			if (child.getRequirement().test(source)) {
				child.listSuggestions(context, builder);
			}
		}
		return builder.buildFuture();
	}

	private ArgumentBuilder<S, ?> parseNext(List<ArgumentBuilder<S, ?>> children, StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
		int start = reader.getCursor();
		for (ArgumentBuilder<S, ?> child : children) {
			if (child.getRequirement().test(context.getSource()) && child.parse(reader, context) && (!reader.canRead() || reader.peek() == ' ')) {
				return child;
			}
			reader.setCursor(start);
		}
		throw unknownCommand(reader.readUnquotedString());
	}

	private static CommandSyntaxException unknownCommand(String input) {
		return new CommandSyntaxException(() -> "Unknown or incomplete command: " + input);
	}
}
