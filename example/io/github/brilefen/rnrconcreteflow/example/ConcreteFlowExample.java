/*
 * Simulates the host game around the concrete flow mod. It registers the mixin configuration,
 * builds both mods, lays a 30-block strip of base course and posts two right-click events at the
 * strip's first block with a 1200 mB concrete bucket. After each event it runs 300 level ticks,
 * printing before each tick the strip positions that have newly become wet concrete road.
 */
package io.github.brilefen.rnrconcreteflow.example;

import com.therighthon.rnr.RoadsAndRoofs;

import io.github.brilefen.rnrconcreteflow.RnrConcreteFlow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

import org.spongepowered.asm.mixin.Mixins;

/** Does the host's part: starts the mod, then pours a bucket of concrete on a strip of RNR foundations, twice. */
public final class ConcreteFlowExample {
  public static void main(final String[] args) {
    Mixins.addConfiguration("rnr_concrete_flow.mixins.json");
    new RoadsAndRoofs();
    new RnrConcreteFlow();

    final ServerLevel level = new ServerLevel();
    final List<BlockPos> strip = new ArrayList<>();
    // Two wide and fifteen long; from x = 8 on, it lies one block lower, with air above.
    for (int i = 0; i < 30; i++) {
      // Index i = 15 gives (7, 64, 1) and i = 16 gives (8, 63, 0). x = i / 2 pairs the indices, z
      // = i % 2 picks the lane, and the height drops with the ninth pair.
      strip.add(new BlockPos(i / 2, i < 16 ? 64 : 63, i % 2));
      level.m_7731_(strip.get(i), RoadsAndRoofs.BASE_COURSE.m_49966_(), 3);
    }
    final Player player = new Player(level);
    player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(new Item(), 1, new FluidStack(RoadsAndRoofs.CONCRETE, 1200)));
    final IFluidHandler bucket = player.m_21120_(InteractionHand.MAIN_HAND)
        .getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).resolve().orElseThrow();

    final Set<BlockPos> wet = new HashSet<>();
    for (final String pour : List.of("on the foundation", "again on the wet road")) {
      System.out.printf("Pouring %s at %s with %d mB of concrete:%n",
          pour, strip.get(0), bucket.getFluidInTank(0).getAmount());
      MinecraftForge.EVENT_BUS.post(
          new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, strip.get(0)));
      for (int tick = 0; tick < 300; tick++) {
        // Positions already in wet are skipped, so each appears in the output once, and the second
        // pour lists only blocks the first left dry.
        final List<BlockPos> turned = strip.stream()
            .filter(pos -> !wet.contains(pos) && level.m_8055_(pos).m_60713_(RoadsAndRoofs.WET_CONCRETE_ROAD))
            .toList();
        if (!turned.isEmpty()) {
          wet.addAll(turned);
          System.out.printf("  game time %d: %s turned wet; %d mB left%n",
              level.m_46467_(), turned, bucket.getFluidInTank(0).getAmount());
        }
        // The check runs before the tick, so blocks turned by the click itself are reported at the
        // game time the pour began.
        level.tick();
      }
    }
  }
}
