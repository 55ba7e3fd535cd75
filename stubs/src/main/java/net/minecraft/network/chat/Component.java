// Stand-in for the game's text component (Minecraft 1.20.1): a literal, or a key translated through the lang files.
package net.minecraft.network.chat;

import java.util.IllegalFormatException;
import net.minecraft.locale.Language;

public final class Component implements FormattedText {
    private final String text;
    private final Object[] args;
    private final boolean translatable;

    private Component(String text, Object[] args, boolean translatable) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
    }

    public static Component m_237115_(String key) { return new Component(key, new Object[0], true); }
    public static Component m_237110_(String key, Object... args) { return new Component(key, args, true); }
    public static Component m_237113_(String text) { return new Component(text, null, false); }

    @Override
    public String getString() {
        String pattern = translatable ? Language.get(text) : null;
        if (pattern == null) return text;
        Object[] filled = args.clone();
        for (int i = 0; i < filled.length; i++)
            if (filled[i] instanceof Component c) filled[i] = c.getString();
        try {
            // Java's String.format is used here, so any Java conversion works. The game accepts
            // only %s and %1$s slots.
            return String.format(pattern, filled);
        } catch (IllegalFormatException e) {
            return text;
        }
    }

    @Override public String toString() { return getString(); }
}
