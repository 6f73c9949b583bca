// Stand-in for TerraFirmaCraft's InstantBarrelRecipe: a barrel recipe that converts an item and a fluid at once.
package net.dries007.tfc.common.recipes;

import java.util.function.Predicate;

import net.dries007.tfc.common.recipes.inventory.BarrelInventory;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Takes at least inputItem's count of its item and inputFluid's amount of its fluid. */
public record InstantBarrelRecipe(ResourceLocation m_6423_, ItemStack inputItem, FluidStack inputFluid) {
    public Predicate<ItemStack> getInputItem() {
        return stack -> stack.getItem() == inputItem.getItem() && stack.getCount() >= inputItem.getCount();
    }

    public Predicate<FluidStack> getInputFluid() {
        return stack -> !stack.isEmpty() && stack.getFluid().m_6212_(inputFluid.getFluid()) && stack.getAmount() >= inputFluid.getAmount();
    }

    /** The ingredients are met and the barrel holds no more fluid than its items take. */
    public boolean matches(BarrelInventory inventory, Level level) {
        ItemStack stack = inventory.getStackInSlot(2);
        FluidStack fluid = inventory.getFluidInTank(0);
        boolean matches = getInputItem().test(stack) && getInputFluid().test(fluid)
            && fluid.getAmount() <= stack.getCount() / inputItem.getCount() * inputFluid.getAmount();
        return Mixins.inject(InstantBarrelRecipe.class, "matches", "RETURN", new CallbackInfoReturnable<>(matches), this, inventory, level).getReturnValue();
    }
}
