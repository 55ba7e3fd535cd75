// Stand-in for the game's class (Minecraft 1.20.1): one line of text as the font laid it out.
package net.minecraft.util;

public interface FormattedCharSequence {
    String text();
}
