// Stand-in for the game's vanilla items (Minecraft 1.20.1), only those trade_hub names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only fifteen items are registered here, while the game's Items class holds every vanilla item.
 */
public final class Items {
    public static final Item f_41852_ = register("air", 64);
    public static final Item f_42415_ = register("diamond", 64);
    public static final Item f_42417_ = register("gold_ingot", 64);
    public static final Item f_42416_ = register("iron_ingot", 64);
    public static final Item f_42616_ = register("emerald", 64);
    public static final Item f_42451_ = register("redstone", 64);
    public static final Item f_42534_ = register("lapis_lazuli", 64);
    public static final Item f_42413_ = register("coal", 64);
    public static final Item f_42419_ = register("netherite_ingot", 64);
    public static final Item f_42692_ = register("quartz", 64);
    public static final Item f_151052_ = register("copper_ingot", 64);
    public static final Item f_151049_ = register("amethyst_shard", 64);
    public static final Item f_42584_ = register("ender_pearl", 16);
    public static final Item f_42585_ = register("blaze_rod", 64);
    public static final Item f_41999_ = register("obsidian", 64);

    private Items() {}

    private static Item register(String name, int maxStackSize) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation(name), new Item(new Item.Properties().m_41487_(maxStackSize)));
    }
}
