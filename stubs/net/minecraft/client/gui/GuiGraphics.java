// Stand-in for Minecraft 1.20.1's GuiGraphics: keeps what was drawn, fills and strings, in order.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int argb) {
    }

    public record Text(String text, int x, int y, int rgb, boolean shadow) {
    }

    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();

    /**
     * Fills and text are only recorded in the lists and never drawn, unlike Minecraft's
     * GuiGraphics, which renders them.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        fills.add(new Fill(x1, y1, x2, y2, argb));
    }

    public int m_280614_(Font font, Component text, int x, int y, int rgb, boolean shadow) {
        texts.add(new Text(text.getString(), x, y, rgb, shadow));
        return x + font.m_92852_(text);
    }
}
