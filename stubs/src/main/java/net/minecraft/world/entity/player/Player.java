// Stand-in for the game's player (Minecraft 1.20.1): a profile and an inventory; dropped items lie at its feet.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class Player {
    public final List<ItemStack> dropped = new ArrayList<>();
    private final GameProfile profile;
    private final Inventory inventory;

    public Player(GameProfile profile, Inventory inventory) {
        this.profile = profile;
        this.inventory = inventory;
    }

    public UUID m_20148_() { return profile.getId(); }
    public GameProfile m_36316_() { return profile; }
    public Inventory m_150109_() { return inventory; }
    public void m_36176_(ItemStack stack, boolean traceItem) { dropped.add(stack); }
    /**
     * The main hand is always slot 0 here, while the game uses the selected hotbar slot.
     */
    public ItemStack m_21120_(InteractionHand hand) { return inventory.m_8020_(hand == InteractionHand.MAIN_HAND ? 0 : 40); }
}
