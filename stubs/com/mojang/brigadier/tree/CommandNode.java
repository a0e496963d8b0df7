// Stand-in for Brigadier's CommandNode: a literal when it has no argument type.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandNode<S> {
    public final String name;
    public final ArgumentType<?> type;
    public final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    public Command<S> command;
    public SuggestionProvider<S> suggestions;

    public CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    /** A node of the same name merges: its command replaces the old one, its children merge, and the
     *  existing node keeps its suggestions. */
    public CommandNode<S> addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.putIfAbsent(node.name, node);
        if (existing == null) return node;
        if (node.command != null) existing.command = node.command;
        node.children.values().forEach(existing::addChild);
        return existing;
    }

    /** The child that the word names or that parses it, its value put into the arguments; null if none. */
    public CommandNode<S> child(String word, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandNode<S> literal = children.get(word);
        if (literal != null && literal.type == null) return literal;
        for (CommandNode<S> child : children.values()) {
            if (child.type != null) {
                arguments.put(child.name, child.type.parse(word));
                return child;
            }
        }
        return null;
    }
}
