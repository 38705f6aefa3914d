// Stand-in for Minecraft 1.20.1's Block: a block type with its tags and default state.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Set<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);

    public Block(Set<TagKey<Block>> tags) {
        this.tags = tags;
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    /**
     * Tags are fixed at construction here, unlike the game, which binds them from data packs.
     */
    public boolean hasTag(TagKey<Block> tag) {
        return tags.contains(tag);
    }
}
