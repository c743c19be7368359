// Stand-in for the host: Brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Deque<String> words = new ArrayDeque<>(Arrays.asList(input.trim().split(" +")));
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = root;
        while (!words.isEmpty()) {
            // Only the first argument child is tried, with no retry on a parse failure, whereas
            // Brigadier parses against every child.
            ArgumentBuilder<S> parent = node;
            // Literals are tried before the argument beside them, as Brigadier does.
            node = parent.children.stream().filter(c -> c.type == null && c.name.equals(words.peek())).findFirst()
                    .or(() -> parent.children.stream().filter(c -> c.type != null).findFirst())
                    .orElseThrow(() -> new CommandSyntaxException("Unknown or incomplete command: " + input));
            // Brigadier hides a node whose requirement fails and reports an unknown command; this
            // stub names permission instead.
            if (!node.requirement.test(source)) {
                throw new CommandSyntaxException("You do not have permission to use: " + input);
            }
            if (node.type == null) {
                words.poll();
            } else {
                arguments.put(node.name, node.type.parse(words));
            }
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
