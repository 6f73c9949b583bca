// Stand-in for Roads and Roofs' PouringConcretePathBlock: freshly poured concrete that RNR ticks after 10 ticks.
package com.therighthon.rnr.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class PouringConcretePathBlock extends Block {
    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (Mixins.inject(PouringConcretePathBlock.class, "onPlace", "HEAD", new CallbackInfo(), this, state, level, pos, oldState, movedByPiston).isCancelled()) {
            return;
        }
        level.m_186460_(pos, this, 10);
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        Mixins.inject(PouringConcretePathBlock.class, "tick", "HEAD", new CallbackInfo(), this, state, level, pos, random);
        // RNR's own radius fill would run here, unless a handler cancelled; this stand-in does not rebuild it.
    }
}
