// Stand-in for the game's font (Minecraft 1.20.1): 6 px a character, lines wrapped on words.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public int m_92895_(String text) { return 6 * text.length(); }
    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }
    public int m_92724_(FormattedCharSequence text) { return m_92895_(text.text()); }

    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            // A single word wider than maxWidth stays whole on its line here, while the game's
            // splitter breaks it.
            if (!line.isEmpty() && m_92895_(line + " " + word) > maxWidth) {
                String done = line;
                lines.add(() -> done);
                line = word;
            } else line = line.isEmpty() ? word : line + " " + word;
        }
        String last = line;
        lines.add(() -> last);
        return lines;
    }
}
