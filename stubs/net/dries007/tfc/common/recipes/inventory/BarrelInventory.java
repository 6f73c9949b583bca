// Stand-in for TerraFirmaCraft's BarrelInventory: a barrel's input item (slot 2) and its fluid tank.
package net.dries007.tfc.common.recipes.inventory;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public final class BarrelInventory {
    private final ItemStack inputItem;
    private final FluidStack fluid;

    public BarrelInventory(ItemStack inputItem, FluidStack fluid) {
        this.inputItem = inputItem;
        this.fluid = fluid;
    }

    public ItemStack getStackInSlot(int slot) {
        return slot == 2 ? inputItem : ItemStack.EMPTY;
    }

    public FluidStack getFluidInTank(int tank) {
        return fluid;
    }
}
