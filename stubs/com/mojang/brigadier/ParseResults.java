// Stand-in for Brigadier's ParseResults: the input, the node it parsed to and its arguments, or the error.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class ParseResults<S> {
    final String input;
    final CommandContext<S> context;
    CommandNode<S> node;
    CommandSyntaxException error;

    ParseResults(String input, CommandContext<S> context) {
        this.input = input;
        this.context = context;
    }
}
