// Stand-in for the game's built-in registries (Minecraft 1.20.1).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    /**
     * This item registry has no air default, so an unknown id or item gives null where the game
     * gives air.
     */
    public static final Registry<Item> f_257033_ = new Registry<>();
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>();
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>();

    static {
        Object air = Items.f_41852_; // the vanilla items register themselves
    }

    private BuiltInRegistries() {}
}
