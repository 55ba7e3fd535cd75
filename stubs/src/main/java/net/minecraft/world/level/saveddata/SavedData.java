// Stand-in for the game's saved data (Minecraft 1.20.1).
package net.minecraft.world.level.saveddata;

import java.io.IOException;
import java.nio.file.Path;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() { dirty = true; }

    public void save(Path file) throws IOException {
        if (!dirty) return;
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        // The game logs write failures at this point instead of throwing them.
        NbtIo.writeFile(root, file);
        dirty = false;
    }
}
