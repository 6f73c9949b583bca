/*
 * Replaces onPlace and tick of PouringConcretePathBlock when connected concrete flow is enabled.
 * Placement on the server no longer runs the original logic; it only queues this block at its
 * position using the configured spread interval. Each tick then hands the position to
 * ConcreteFlowManager.start instead of running the original tick.
 */
package io.github.brilefen.rnrconcreteflow.mixin;

import com.therighthon.rnr.common.block.PouringConcretePathBlock;

import io.github.brilefen.rnrconcreteflow.config.RnrConcreteFlowConfig;
import io.github.brilefen.rnrconcreteflow.flow.ConcreteFlowManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PouringConcretePathBlock.class)
public abstract class PouringConcretePathBlockMixin {
    @Inject(method = "onPlace", at = @At("HEAD"), cancellable = true)
    private void rnrConcreteFlow$scheduleConfiguredFirstWave(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston, CallbackInfo callback) {
        // On the client, or with the feature off, nothing is cancelled and the original onPlace
        // runs.
        if (level.f_46443_ || !RnrConcreteFlowConfig.ENABLE_CONNECTED_CONCRETE_FLOW.get()) {
            return;
        }

        callback.cancel();
        // The delay comes from CONCRETE_SPREAD_INTERVAL_TICKS, so the first wave follows the same
        // interval as later spreading.
        level.m_186460_(pos, (Block) (Object) this, RnrConcreteFlowConfig.CONCRETE_SPREAD_INTERVAL_TICKS.get());
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void rnrConcreteFlow$fillConnectedFoundation(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo callback) {
        if (!RnrConcreteFlowConfig.ENABLE_CONNECTED_CONCRETE_FLOW.get()) {
            return;
        }

        // Cancelling here means the original tick never runs while the feature is on; all
        // spreading goes through ConcreteFlowManager.
        callback.cancel();
        ConcreteFlowManager.start(level, pos);
    }
}
