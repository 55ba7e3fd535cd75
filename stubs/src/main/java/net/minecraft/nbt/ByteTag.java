// Stand-in for the game's NBT tag (Minecraft 1.20.1).
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
    @Override public byte getId() { return 1; }
    @Override public Tag m_6426_() { return this; }
    @Override public String toString() { return value + "b"; }
}
