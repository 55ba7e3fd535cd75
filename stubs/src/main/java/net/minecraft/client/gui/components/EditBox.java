// Stand-in for the game's text field (Minecraft 1.20.1): typing appends, backspace removes the last character.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Component hint;
    private boolean editable = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94144_(String value) { this.value = value; }
    public String m_94155_() { return value; }
    public void m_94186_(boolean editable) { this.editable = editable; }
    public void m_257771_(Component hint) { this.hint = hint; }
    private boolean canConsumeInput() { return f_93624_ && m_93696_() && editable; }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput()) return false;
        // There is no default 32-character limit, filter or cursor here, so every character
        // appends; the game inserts allowed characters at the cursor up to the limit.
        value += c;
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scancode, int modifiers) {
        if (!canConsumeInput() || key != GLFW.GLFW_KEY_BACKSPACE) return false;
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics) {
        int textY = m_252907_() + (getHeight() - 8) / 2;
        if (!value.isEmpty()) graphics.m_280614_(font, Component.m_237113_(value), m_252754_() + 4, textY, 0xE0E0E0, true);
        else if (hint != null && !m_93696_()) graphics.m_280614_(font, hint, m_252754_() + 4, textY, 0x707070, false);
    }
}
