// Stand-in for the game's player inventory (Minecraft 1.20.1): 36 main slots (0-8 hotbar), 4 armour, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public final class Inventory {
    private final ItemStack[] slots = new ItemStack[41];

    public Inventory() {
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    public int m_6643_() { return slots.length; }
    public ItemStack m_8020_(int slot) { return slots[slot]; }
    public void m_6836_(int slot, ItemStack stack) { slots[slot] = stack; }
    public void m_6596_() {}

    public boolean m_36054_(ItemStack stack) {
        // Merging starts at slot 0 and skips the offhand, where the game tries the selected hotbar
        // slot and then the offhand first.
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (!slots[i].m_41619_() && ItemStack.m_150942_(slots[i], stack)) {
                int n = Math.min(stack.m_41613_(), stack.m_41741_() - slots[i].m_41613_());
                slots[i].m_41769_(Math.max(0, n));
                stack.m_41774_(Math.max(0, n));
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (slots[i].m_41619_()) {
                int n = Math.min(stack.m_41613_(), stack.m_41741_());
                slots[i] = stack.m_255036_(n);
                stack.m_41774_(n);
            }
        }
        return stack.m_41619_();
    }
}
