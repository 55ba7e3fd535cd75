// Stand-in for the game's drawing context (Minecraft 1.20.1): draws nothing, records each text and item drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** A text, or an item as "[item id]", at x, y; z above 0 lies over the rest. */
    public record Drawn(String what, int x, int y, float z) {}

    public final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    private void record(String what, int x, int y) {
        float[] t = pose.translation();
        drawn.add(new Drawn(what, x + (int) t[0], y + (int) t[1], t[2]));
    }

    public PoseStack m_280168_() { return pose; }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        record(text.getString(), x, y);
        return x + font.m_92852_(text);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        record(text.text(), x, y);
        return x + font.m_92724_(text);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) record("[item " + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()) + "]", x, y);
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        // An empty stack is not skipped here, and no z lift of 200 is applied as in the game.
        String count = String.valueOf(stack.m_41613_());
        if (stack.m_41613_() != 1) record(count, x + 17 - font.m_92895_(count), y + 9);
    }

    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        // Only the name is recorded, at the current z, while the game draws every tooltip line
        // raised to z 400.
        record(stack.m_41786_().getString(), x + 12, y - 12);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}
    public void m_280637_(int x, int y, int width, int height, int color) {}
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {}
}
