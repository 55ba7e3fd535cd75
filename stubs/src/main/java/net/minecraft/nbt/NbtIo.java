// Stand-in for the game's class (Minecraft 1.20.1): the one byte form of NBT, for the network and for files.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class NbtIo {
    private NbtIo() {}

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        if (tag == null) {
            // Null is written as a lone end byte here. The game's NbtIo fails on null, and only
            // its packet buffer writes null this way.
            out.writeByte(0);
            return;
        }
        out.writeByte(10);
        out.writeUTF("");
        writePayload(tag, out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        // An end byte gives null here, while the game's NbtIo.read throws because the root is not
        // a compound.
        if (type == 0) return null;
        if (type != 10) throw new IOException("Root tag must be a compound, found type " + type);
        in.readUTF();
        return (CompoundTag) readPayload(type, in, 0);
    }

    public static void writeFile(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
            write(tag, out);
        }
    }

    public static CompoundTag readFile(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            return read(in);
        }
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof ByteTag t) out.writeByte(t.value());
        else if (tag instanceof IntTag t) out.writeInt(t.value());
        else if (tag instanceof LongTag t) out.writeLong(t.value());
        else if (tag instanceof StringTag t) out.writeUTF(t.value());
        else if (tag instanceof IntArrayTag t) {
            out.writeInt(t.value().length);
            for (int v : t.value()) out.writeInt(v);
        } else if (tag instanceof ListTag t) {
            out.writeByte(t.elementType());
            out.writeInt(t.size());
            for (Tag e : t) writePayload(e, out);
        } else {
            for (Map.Entry<String, Tag> e : ((CompoundTag) tag).tags.entrySet()) {
                out.writeByte(e.getValue().getId());
                out.writeUTF(e.getKey());
                writePayload(e.getValue(), out);
            }
            out.writeByte(0);
        }
    }

    private static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity");
        switch (type) {
            case 1: return new ByteTag(in.readByte());
            case 3: return new IntTag(in.readInt());
            case 4: return new LongTag(in.readLong());
            case 8: return new StringTag(in.readUTF());
            case 11: {
                int[] v = new int[in.readInt()];
                for (int i = 0; i < v.length; i++) v[i] = in.readInt();
                return new IntArrayTag(v);
            }
            case 9: {
                byte elementType = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(readPayload(elementType, in, depth + 1));
                return list;
            }
            case 10: {
                CompoundTag t = new CompoundTag();
                for (byte id; (id = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    t.tags.put(key, readPayload(id, in, depth + 1));
                }
                return t;
            }
            // Only seven tag types are known here. The game also reads short, float, double,
            // byte-array and long-array tags.
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
