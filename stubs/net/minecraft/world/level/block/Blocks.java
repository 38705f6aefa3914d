// Stand-in for Minecraft 1.20.1's Blocks: the blocks the code and the boss stand-ins place.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.BlockTags;

public final class Blocks {
    public static final Block f_50016_ = new Block(Set.of());
    public static final Block ICE = new Block(Set.of(BlockTags.f_13047_));
    public static final Block PACKED_ICE = new Block(Set.of(BlockTags.f_13047_));
    public static final Block STONE = new Block(Set.of());

    private Blocks() {
    }
}
