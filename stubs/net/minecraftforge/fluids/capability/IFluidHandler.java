// Stand-in for Forge's IFluidHandler: fluid tanks that can be drained.
package net.minecraftforge.fluids.capability;

import net.minecraftforge.fluids.FluidStack;

public interface IFluidHandler {
    int getTanks();

    FluidStack getFluidInTank(int tank);

    FluidStack drain(FluidStack resource, FluidAction action);

    enum FluidAction {
        EXECUTE,
        SIMULATE
    }
}
