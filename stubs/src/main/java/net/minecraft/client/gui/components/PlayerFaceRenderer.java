// Stand-in for the game's class (Minecraft 1.20.1).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public final class PlayerFaceRenderer {
    private PlayerFaceRenderer() {}

    /**
     * Skips the hat layer the game draws.
     */
    public static void m_280354_(GuiGraphics graphics, ResourceLocation skin, int x, int y, int size) {
        graphics.m_280411_(skin, x, y, size, size, 8, 8, 8, 8, 64, 64);
    }
}
