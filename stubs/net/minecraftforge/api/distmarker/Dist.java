// Stand-in for Forge 47's Dist: which kind of program is running.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
