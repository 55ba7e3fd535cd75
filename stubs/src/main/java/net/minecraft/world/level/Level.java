// Stand-in for the game's world (Minecraft 1.20.1): a side and a random source.
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;

public class Level {
    public final boolean f_46443_;
    private final RandomSource random = new RandomSource();

    public Level(boolean isClientSide) {
        this.f_46443_ = isClientSide;
    }

    public RandomSource m_213780_() { return random; }
}
