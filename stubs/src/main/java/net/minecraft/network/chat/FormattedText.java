// Stand-in for the game's interface (Minecraft 1.20.1).
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
