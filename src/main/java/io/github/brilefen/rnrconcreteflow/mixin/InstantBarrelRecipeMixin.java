/*
 * Injects into InstantBarrelRecipe.matches so that, with partial mixing enabled, a failed match of
 * the rnr concrete_from_powder recipe can still succeed. In that case only the recipe's item
 * ingredient test against slot 2 and its fluid ingredient test against tank 0 decide the outcome.
 */
package io.github.brilefen.rnrconcreteflow.mixin;

import io.github.brilefen.rnrconcreteflow.config.RnrConcreteFlowConfig;

import net.dries007.tfc.common.recipes.InstantBarrelRecipe;
import net.dries007.tfc.common.recipes.inventory.BarrelInventory;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = InstantBarrelRecipe.class, remap = false)
public abstract class InstantBarrelRecipeMixin {
    private static final ResourceLocation RNR_CONCRETE_RECIPE =
        new ResourceLocation("rnr", "barrel/concrete_from_powder");

    @Inject(method = "matches", at = @At("RETURN"), cancellable = true)
    private void rnrConcreteFlow$allowExcessWater(BarrelInventory inventory, Level level, CallbackInfoReturnable<Boolean> callback) {
        // Injected at RETURN, so the original check has already run; only a false result is
        // reconsidered.
        if (callback.getReturnValue() || !RnrConcreteFlowConfig.ENABLE_PARTIAL_CONCRETE_MIXING.get()) {
            return;
        }

        InstantBarrelRecipe self = (InstantBarrelRecipe) (Object) this;
        // Any other recipe keeps its original result.
        if (!RNR_CONCRETE_RECIPE.equals(self.m_6423_())) {
            return;
        }

        // Re-checks just these two ingredient tests, so any other condition the original matches
        // rejected on is bypassed for this recipe.
        if (self.getInputItem().test(inventory.getStackInSlot(2))
            && self.getInputFluid().test(inventory.getFluidInTank(0))) {
            callback.setReturnValue(true);
        }
    }
}
