// Stand-in for Forge's ForgeCapabilities: the fluid-handler capability of items.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public final class ForgeCapabilities {
    public static final Capability<IFluidHandlerItem> FLUID_HANDLER_ITEM = new Capability<>();
}
