// Stand-in for brigadier (as Minecraft 1.20.1 ships it): parses a typed command word by word down the tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.children.put(node.name, node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : input.trim().split(" +")) {
            CommandNode<S> literal = node.children.get(word);
            CommandNode<S> next = literal != null && literal.type == null && literal.requirement.test(source) ? literal : null;
            for (CommandNode<S> child : node.children.values()) {
                if (next != null) break;
                if (child.type != null && child.requirement.test(source)) {
                    // The first argument child the source may use parses the word, and a failure
                    // throws at once; brigadier would try the other children before failing.
                    arguments.put(child.name, child.type.parse(word));
                    next = child;
                }
            }
            if (next == null)
                throw new CommandSyntaxException(node == root ? "Unknown command: " + input : "Incorrect argument for command: " + word);
            node = next;
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
