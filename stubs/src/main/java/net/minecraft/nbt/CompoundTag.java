// Stand-in for the game's NBT compound (Minecraft 1.20.1).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public final class CompoundTag implements Tag {
    final Map<String, Tag> tags = new HashMap<>();

    @Override public byte getId() { return 10; }
    public boolean contains(String key) { return tags.containsKey(key); }
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    public void m_128362_(String key, UUID id) { tags.put(key, NbtUtils.m_129226_(id)); }
    public UUID m_128342_(String key) { return NbtUtils.m_129233_(tags.get(key)); }
    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag t && t.value().length == 4; }
    public void m_128359_(String key, String value) { tags.put(key, new StringTag(value)); }
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag t ? t.value() : ""; }
    public void m_128405_(String key, int value) { tags.put(key, new IntTag(value)); }
    /**
     * Only an IntTag is read here, and any other numeric tag gives 0. The same holds for the long
     * and boolean getters below. The game's getters convert any numeric tag, so a ByteTag is read
     * by getInt.
     */
    public int m_128451_(String key) { return tags.get(key) instanceof IntTag t ? t.value() : 0; }
    public void m_128356_(String key, long value) { tags.put(key, new LongTag(value)); }
    public long m_128454_(String key) { return tags.get(key) instanceof LongTag t ? t.value() : 0; }
    public void m_128379_(String key, boolean value) { tags.put(key, new ByteTag((byte) (value ? 1 : 0))); }
    public boolean m_128471_(String key) { return tags.get(key) instanceof ByteTag t && t.value() != 0; }
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag t && (t.isEmpty() || t.elementType() == type) ? t : new ListTag();
    }

    public boolean m_128456_() { return tags.isEmpty(); }

    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag t && tags.equals(t.tags); }
    @Override public int hashCode() { return tags.hashCode(); }

    @Override public String toString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }
}
