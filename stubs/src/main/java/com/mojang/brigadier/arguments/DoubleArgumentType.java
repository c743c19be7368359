// Stand-in for the host: Brigadier.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType {
    public static ArgumentType<Double> doubleArg(double min, double max) {
        return words -> {
            String word = words.poll();
            double value;
            try {
                value = Double.parseDouble(word);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Invalid double '" + word + "'");
            }
            if (value < min || value > max) {
                // Brigadier reports the low and high bounds with separate messages; this stub uses
                // one for both.
                throw new CommandSyntaxException("Double must be within " + min + " and " + max + ", found " + value);
            }
            return value;
        };
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }
}
