// Stand-in for Minecraft 1.20.1's Font: a fixed 6-pixel advance per character, 9-pixel lines.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public final int f_92710_ = 9;

    public int m_92852_(FormattedText text) {
        return text.getString().length() * 6;
    }
}
