// Stand-in for the game's NBT tag (Minecraft 1.20.1).
package net.minecraft.nbt;

public interface Tag {
    byte getId();

    Tag m_6426_();

    default String m_7916_() { return toString(); }
}
