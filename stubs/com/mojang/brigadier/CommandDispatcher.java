// Stand-in for Brigadier's CommandDispatcher: a tree of literal and argument nodes, whose words are
// separated by single spaces.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    /** A name registered before merges into the existing node. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        return (LiteralCommandNode<S>) root.addChild(command.build());
    }

    public ParseResults<S> parse(String input, S source) {
        ParseResults<S> parse = new ParseResults<>(input, new CommandContext<>(source, new HashMap<>()));
        String[] words = input.split(" ", -1);
        try {
            parse.node = walk(words, words.length, parse.context.arguments);
        } catch (CommandSyntaxException e) {
            parse.error = e;
        }
        return parse;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ParseResults<S> parse = parse(input, source);
        if (parse.error != null) throw parse.error;
        if (parse.node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return parse.node.command.run(parse.context);
    }

    /** Suggests for the last word, from the children of the node that the words before it reach. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String[] words = parse.input.split(" ", -1);
        String last = words[words.length - 1];
        SuggestionsBuilder builder = new SuggestionsBuilder(last);
        CommandContext<S> context = new CommandContext<>(parse.context.getSource(), new HashMap<>());
        try {
            for (CommandNode<S> child : walk(words, words.length - 1, context.arguments).children.values()) {
                // Matches literals by a case-sensitive prefix, whereas Brigadier compares them
                // lowercased.
                if (child.type == null && child.name.startsWith(last)) {
                    builder.suggest(child.name);
                } else if (child.suggestions != null) {
                    child.suggestions.getSuggestions(context, builder);
                }
            }
        } catch (CommandSyntaxException e) {
            // Nothing follows a word that does not parse.
        }
        // Returns suggestions in node and provider order; Brigadier's Suggestions.create sorts
        // them case-insensitively and drops duplicates.
        return builder.buildFuture();
    }

    private CommandNode<S> walk(String[] words, int count, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandNode<S> node = root;
        for (int i = 0; i < count; i++) {
            node = node.child(words[i], arguments);
            if (node == null) throw new CommandSyntaxException("Unknown or incomplete command at '" + words[i] + "'");
        }
        return node;
    }
}
