// Stand-in for Minecraft 1.20.1's BlockState: a block in place.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * Each block has one state with no properties.
 */
public record BlockState(Block block) {
    public boolean m_204336_(TagKey<Block> tag) {
        return block.hasTag(tag);
    }
}
