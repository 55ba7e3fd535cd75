// Stand-in for the game's NBT tag (Minecraft 1.20.1).
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    /**
     * Accepts null, unlike the game's StringTag.valueOf, which rejects it.
     */
    public static StringTag m_129297_(String value) { return new StringTag(value); }
    @Override public byte getId() { return 8; }
    @Override public Tag m_6426_() { return this; }
    @Override public String m_7916_() { return value; }
    @Override public String toString() { return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
