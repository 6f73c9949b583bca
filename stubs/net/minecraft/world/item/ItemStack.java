// Stand-in for Minecraft's ItemStack, with Forge's fluid-handler capability where the stack holds a tank (a bucket, say).
package net.minecraft.world.item;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    private final Tank tank;

    public ItemStack(Item item, int count) {
        this(item, count, null);
    }

    /** A stack whose one tank holds tankContents (a filled bucket, say), or none where that is null. */
    public ItemStack(Item item, int count, FluidStack tankContents) {
        this.item = item;
        this.count = count;
        this.tank = tankContents == null ? null : new Tank(tankContents);
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return new LazyOptional<>(capability == ForgeCapabilities.FLUID_HANDLER_ITEM ? (T) tank : null);
    }

    private final class Tank implements IFluidHandlerItem {
        private FluidStack contents;

        private Tank(FluidStack contents) {
            this.contents = contents;
        }

        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return contents;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            if (contents.isEmpty() || !contents.getFluid().m_6212_(resource.getFluid())) {
                return FluidStack.EMPTY;
            }
            // Any amount up to the contents drains here, leaving a partial tank. Forge's bucket
            // wrapper drains only a full 1000 mB and then turns the stack into an empty bucket.
            int drained = Math.min(resource.getAmount(), contents.getAmount());
            if (action == FluidAction.EXECUTE) {
                contents = new FluidStack(contents.getFluid(), contents.getAmount() - drained);
            }
            return new FluidStack(resource.getFluid(), drained);
        }

        @Override
        public ItemStack getContainer() {
            return ItemStack.this;
        }
    }
}
