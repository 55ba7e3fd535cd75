// Stand-in for the game's widget (Minecraft 1.20.1).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean f_93624_ = true;
    protected final Component message;
    private int x, y;
    private final int width, height;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public void m_252865_(int x) { this.x = x; }
    public void m_253211_(int y) { this.y = y; }
    public int m_5711_() { return width; }
    public int getHeight() { return height; }
    public boolean m_93696_() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        if (f_93624_) renderWidget(graphics);
    }

    protected abstract void renderWidget(GuiGraphics graphics);

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Any button counts here and nothing follows the hit, while the game's widget takes only
        // the left button, then clicks and plays a sound.
        return f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public boolean m_7933_(int key, int scancode, int modifiers) { return false; }
    public boolean charTyped(char c, int modifiers) { return false; }
}
