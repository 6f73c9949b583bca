/*
 * Injects at the head of LandslideRecipe.getLandslidePos for blocks whose landslide recipe id is
 * in the rnr namespace. If the block cannot fall through the position below and at least one
 * horizontal side passes isSupportedOnSide, it returns null and the original method is skipped. In
 * every other case, including the config flag being off, the original method runs unchanged.
 */
package io.github.brilefen.rnrconcreteflow.mixin;

import io.github.brilefen.rnrconcreteflow.config.RnrConcreteFlowConfig;

import net.dries007.tfc.common.entities.misc.TFCFallingBlockEntity;
import net.dries007.tfc.common.recipes.LandslideRecipe;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = LandslideRecipe.class, remap = false)
public abstract class LandslideRecipeMixin {
    @Inject(
        method = "getLandslidePos",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void rnrConcreteFlow$acceptOneHorizontalSupport(
        Level level,
        BlockPos pos,
        BlockState state,
        CallbackInfoReturnable<BlockPos> callback
    ) {
        if (!RnrConcreteFlowConfig.ENABLE_SINGLE_SIDE_RNR_ROAD_SUPPORT.get()) {
            return;
        }

        // Blocks with no landslide recipe, or with one whose id namespace is not rnr, fall through
        // to the original logic.
        LandslideRecipe recipe = LandslideRecipe.getRecipe(state);
        if (recipe == null || !"rnr".equals(recipe.m_6423_().m_135827_())) {
            return;
        }

        BlockPos below = pos.m_7495_();
        // A block that can fall through the space below keeps the original landslide handling,
        // whatever its sides.
        if (TFCFallingBlockEntity.canFallThrough(level, below, Direction.DOWN, state)) {
            return;
        }

        // A single supported horizontal side is enough to keep the block in place
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (LandslideRecipe.isSupportedOnSide(level, pos, direction)) {
                // Setting the return value on this cancellable callback ends the method with null;
                // the first supported side found is enough.
                callback.setReturnValue(null);
                return;
            }
        }
    }
}
