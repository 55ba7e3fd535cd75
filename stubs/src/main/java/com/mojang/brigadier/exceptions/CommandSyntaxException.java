// Stand-in for brigadier (as Minecraft 1.20.1 ships it).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
