// Stand-in for Forge's FluidStack: an amount of a fluid, in mB.
package net.minecraftforge.fluids;

import net.minecraft.world.level.material.Fluid;

public record FluidStack(Fluid getFluid, int getAmount) {
    /**
     * The empty stack holds a null fluid here; Forge uses Fluids.EMPTY.
     */
    public static final FluidStack EMPTY = new FluidStack(null, 0);

    public boolean isEmpty() {
        return getFluid == null || getAmount <= 0;
    }
}
