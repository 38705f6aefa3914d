// Stand-in for Minecraft 1.20.1's Screen: an open menu, which the client holds while it is shown.
package net.minecraft.client.gui.screens;

public class Screen {
}
