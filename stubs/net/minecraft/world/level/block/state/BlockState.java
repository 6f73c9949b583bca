// Stand-in for Minecraft's BlockState: the state of a placed block.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public record BlockState(Block getBlock) {
    public boolean m_204336_(TagKey<Block> tag) {
        return getBlock.hasTag(tag);
    }

    public boolean m_60795_() {
        return getBlock == Blocks.AIR;
    }

    public boolean m_60713_(Block block) {
        return getBlock == block;
    }
}
