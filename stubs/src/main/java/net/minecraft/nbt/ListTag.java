// Stand-in for the game's NBT list (Minecraft 1.20.1).
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Accepts elements of mixed types, unlike the game's list, which throws.
 */
public final class ListTag extends ArrayList<Tag> implements Tag {
    public byte elementType() { return isEmpty() ? 0 : get(0).getId(); }
    @Override public byte getId() { return 9; }

    @Override public Tag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : this) copy.add(t.m_6426_());
        return copy;
    }
}
