// Stand-in for TerraFirmaCraft's LandslideRecipe: which blocks slide, and where they fall or slide to.
package net.dries007.tfc.common.recipes;

import java.util.HashMap;
import java.util.Map;

import net.dries007.tfc.common.entities.misc.TFCFallingBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Lets the block slide; registered as TFC loads its recipes. */
public record LandslideRecipe(ResourceLocation m_6423_, Block block) {
    private static final Map<Block, LandslideRecipe> RECIPES = new HashMap<>();

    public LandslideRecipe {
        RECIPES.put(block, this);
    }

    public static LandslideRecipe getRecipe(BlockState state) {
        return RECIPES.get(state.getBlock());
    }

    public static boolean isSupportedOnSide(Level level, BlockPos pos, Direction direction) {
        return !level.m_8055_(pos.m_121945_(direction)).m_60795_();
    }

    /** Where the block at pos falls or slides to, or null where it stays. */
    public static BlockPos getLandslidePos(Level level, BlockPos pos, BlockState state) {
        CallbackInfoReturnable<BlockPos> callback = Mixins.inject(LandslideRecipe.class, "getLandslidePos", "HEAD", new CallbackInfoReturnable<>(null), level, pos, state);
        if (callback.isCancelled()) {
            return callback.getReturnValue();
        }
        if (TFCFallingBlockEntity.canFallThrough(level, pos.m_7495_(), Direction.DOWN, state)) {
            return pos.m_7495_();
        }
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (!isSupportedOnSide(level, pos, direction)) {
                return pos.m_121945_(direction);
            }
        }
        return null;
    }
}
