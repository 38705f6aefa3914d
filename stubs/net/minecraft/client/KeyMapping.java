// Stand-in for Minecraft 1.20.1's KeyMapping: a key binding that counts queued presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final int key;
    private final String category;
    private int clickCount;

    /**
     * This stub keeps only the key and category and ignores the name, conflict context and input
     * type, which Minecraft's KeyMapping keeps.
     */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.key = key;
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public int getKey() {
        return key;
    }

    public void click() {
        clickCount++;
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** GLFW's letter and digit key codes are their characters. */
    public Component m_90863_() {
        return Component.literal(String.valueOf((char) key));
    }
}
