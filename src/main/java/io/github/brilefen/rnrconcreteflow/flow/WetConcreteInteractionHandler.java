/*
 * Handles a right-click on a wet or spreadable road block while the player holds a container of
 * rnr concrete fluid. tryHandle runs its checks in order: config and the player, the block state,
 * the fluid registry, the container capability, the concrete total, and finally the block count.
 * It then passes that count to ConcreteFlowManager. The concrete is paid for later, through a
 * callback that the manager invokes with the number of blocks it accepted. onRightClickBlock
 * cancels the Forge event only when tryHandle returns a non-null result, so a null return leaves
 * the click to normal handling.
 */
package io.github.brilefen.rnrconcreteflow.flow;

import io.github.brilefen.rnrconcreteflow.config.RnrConcreteFlowConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.registries.ForgeRegistries;

public final class WetConcreteInteractionHandler {
    private static final ResourceLocation CONCRETE_FLUID_ID = new ResourceLocation("rnr", "concrete");

    public static InteractionResult tryHandle(Level level, BlockPos pos, Player player, InteractionHand hand) {
        // Returns null, not a result, so that with the feature off or player.m_6144_() true the
        // event passes through untouched.
        if (!RnrConcreteFlowConfig.ENABLE_CONNECTED_CONCRETE_FLOW.get() || player.m_6144_()) {
            return null;
        }
        var state = level.m_8055_(pos);
        // A state can satisfy both checks; the wetRoad branch below is then the one taken.
        boolean wetRoad = ConcreteFlowManager.isWetRoad(state);
        boolean foundation = ConcreteFlowManager.isSpreadableRoad(state);
        if (!wetRoad && !foundation) {
            return null;
        }

        Fluid concrete = ForgeRegistries.FLUIDS.getValue(CONCRETE_FLUID_ID);
        if (concrete == null) {
            return null;
        }

        ItemStack heldStack = player.m_21120_(hand);
        IFluidHandlerItem fluidHandler = heldStack.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).resolve().orElse(null);
        if (fluidHandler == null) {
            return null;
        }
        // A container with no concrete is not claimed, so other handlers still see the click.
        int availableConcrete = availableConcrete(fluidHandler, concrete);
        if (availableConcrete == 0) {
            return null;
        }

        // Concrete is converted to whole blocks; a count of zero means there is some concrete but
        // less than one block's worth, and the click is still consumed so nothing else reacts to
        // it.
        int requestedBlocks = ConcretePouringRules.availableBlocks(availableConcrete);
        if (requestedBlocks == 0) {
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // Only the server drives the flow; the client returns the same result without touching
        // flow state or the container.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // The concrete is only drained once the flow manager reports how many blocks it accepted
        if (wetRoad) {
            // If the manager never invokes the callback, or invokes it with zero blocks, the
            // container is not drained for this click.
            ConcreteFlowManager.addCapacity(
                serverLevel,
                pos,
                requestedBlocks,
                acceptedBlocks -> payForReservations(player, hand, fluidHandler, concrete, acceptedBlocks)
            );
        } else {
            ConcreteFlowManager.startFromFoundation(
                serverLevel,
                pos,
                requestedBlocks,
                acceptedBlocks -> payForReservations(player, hand, fluidHandler, concrete, acceptedBlocks)
            );
        }
        // The result does not depend on how many blocks the manager accepted.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * Sums only tanks whose fluid passes m_6212_ against concrete, in a long clamped to
     * Integer.MAX_VALUE; for example, two tanks of 2,000,000,000 each return Integer.MAX_VALUE
     * rather than a wrapped negative int.
     */
    private static int availableConcrete(IFluidHandlerItem fluidHandler, Fluid concrete) {
        long total = 0L;
        for (int tank = 0; tank < fluidHandler.getTanks(); tank++) {
            FluidStack contents = fluidHandler.getFluidInTank(tank);
            if (contents.isEmpty() || !contents.getFluid().m_6212_(concrete)) {
                continue;
            }
            total += contents.getAmount();
            if (total >= Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            }
        }
        return (int) total;
    }

    /**
     * Returns whether the accepted blocks were paid for; a player whose m_150110_().f_35937_ flag
     * is set is accepted without any drain.
     */
    private static boolean payForReservations(
        Player player,
        InteractionHand hand,
        IFluidHandlerItem fluidHandler,
        Fluid concrete,
        int acceptedBlocks
    ) {
        if (player.m_150110_().f_35937_) {
            return true;
        }
        int requiredAmount = ConcretePouringRules.concreteForBlocks(acceptedBlocks);
        FluidStack request = new FluidStack(concrete, requiredAmount);
        // The simulated drain first confirms the full amount is available, for example
        // concreteForBlocks(3) for three blocks, so a container holding only part of it returns
        // false with nothing removed.
        FluidStack simulated = fluidHandler.drain(request, IFluidHandler.FluidAction.SIMULATE);
        if (simulated.getAmount() != requiredAmount || !simulated.getFluid().m_6212_(concrete)) {
            return false;
        }

        FluidStack drained = fluidHandler.drain(request, IFluidHandler.FluidAction.EXECUTE);
        if (drained.getAmount() != requiredAmount || !drained.getFluid().m_6212_(concrete)) {
            return false;
        }
        // Puts the handler's container back in the hand, since a drained item container may differ
        // from the stack originally held.
        player.m_21008_(hand, fluidHandler.getContainer());
        return true;
    }

    /**
     * HIGHEST priority with receiveCanceled lets this run before other listeners and even on
     * events another listener already cancelled.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        InteractionResult result = tryHandle(
            event.getLevel(),
            event.getPos(),
            event.getEntity(),
            event.getHand()
        );
        if (result != null) {
            event.setCanceled(true);
            event.setCancellationResult(result);
        }
    }
}
