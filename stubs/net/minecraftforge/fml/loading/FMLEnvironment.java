// Stand-in for Forge 47's FMLEnvironment: the host sets dist before the mods load.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Mutable here, with a fixed default of CLIENT; in Forge the field is final and holds the side
     * the game launched as.
     */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
