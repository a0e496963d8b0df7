// Stand-in for Brigadier's StringArgumentType: one word of letters, digits and _ - . +
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Throws on an empty word, where Brigadier's word() returns an empty string instead.
        if (!word.matches("[0-9A-Za-z_.+-]+")) throw new CommandSyntaxException("Expected a word, found '" + word + "'");
        return word;
    }
}
