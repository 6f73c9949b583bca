// Stand-in for TerraFirmaCraft's TFCFallingBlockEntity: whether a falling block passes through a position.
package net.dries007.tfc.common.entities.misc;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class TFCFallingBlockEntity {
    public static boolean canFallThrough(Level level, BlockPos pos, Direction direction, BlockState state) {
        return level.m_8055_(pos).m_60795_();
    }
}
