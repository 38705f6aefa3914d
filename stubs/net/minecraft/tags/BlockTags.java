// Stand-in for Minecraft 1.20.1's BlockTags: the one block tag the code reads.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * The only tag here; the game's BlockTags defines many.
     */
    public static final TagKey<Block> f_13047_ = new TagKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "ice"));

    private BlockTags() {
    }
}
