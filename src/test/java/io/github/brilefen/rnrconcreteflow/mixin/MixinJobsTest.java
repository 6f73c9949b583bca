/*
 * Checks the mod's hooks into RoadsAndRoofs and TerraFirmaCraft code: when a pouring concrete path
 * starts to flow, when an RNR road slides, and when RNR's concrete barrel recipe matches. Each
 * test flips one config setting to show its effect.
 */
package io.github.brilefen.rnrconcreteflow.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.therighthon.rnr.RoadsAndRoofs;

import io.github.brilefen.rnrconcreteflow.HostTest;
import io.github.brilefen.rnrconcreteflow.config.RnrConcreteFlowConfig;

import net.dries007.tfc.common.recipes.InstantBarrelRecipe;
import net.dries007.tfc.common.recipes.LandslideRecipe;
import net.dries007.tfc.common.recipes.inventory.BarrelInventory;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class MixinJobsTest extends HostTest {
  @Test
  void pouringPathWaitsTheConfiguredIntervalThenFlowsForFreeUnlessTheFlowIsOff() {
    // With the flow off, the path stays a pouring path after 30 ticks and its neighbour stays dry.
    RnrConcreteFlowConfig.ENABLE_CONNECTED_CONCRETE_FLOW.set(false);
    place(RoadsAndRoofs.BASE_COURSE, 1, 64, 5);
    place(RoadsAndRoofs.POURING_CONCRETE_PATH, 0, 64, 5);
    tick(30);
    assertTrue(level.m_8055_(new BlockPos(0, 64, 5)).m_60713_(RoadsAndRoofs.POURING_CONCRETE_PATH));
    assertFalse(isWet(1, 64, 5));

    RnrConcreteFlowConfig.ENABLE_CONNECTED_CONCRETE_FLOW.set(true);
    RnrConcreteFlowConfig.CONCRETE_SPREAD_INTERVAL_TICKS.set(4);
    foundations(29);
    // The path replaces the first foundation. It turns wet on the fourth tick, matching the
    // interval of 4, and x=1 follows four ticks later.
    place(RoadsAndRoofs.POURING_CONCRETE_PATH, 0, 64, 0);
    tick(3);
    assertEquals(0, wetCount(29));
    tick(1);
    assertEquals(1, wetCount(29));
    tick(4);
    assertTrue(isWet(1, 64, 0));
    // With no bucket paying, the flow still stops at 25 blocks, as a 1000 mB pour would.
    tick(200);
    assertEquals(25, wetCount(29));
  }

  @Test
  void rnrRoadHeldBelowAndOnOneSideStaysButFallsOverAir() {
    final Block road = new Block();
    final Block dirt = new Block();
    // The recipes differ in id, rnr against tfc. Only the road gets single-side support.
    new LandslideRecipe(new ResourceLocation("rnr", "landslide/gravel_road"), road);
    new LandslideRecipe(new ResourceLocation("tfc", "landslide/dirt"), dirt);
    final BlockPos pos = new BlockPos(0, 64, 0);
    final BlockPos north = pos.m_121945_(Direction.NORTH);
    // With stone below and east, the road stays, while the dirt slides north, the first
    // unsupported side in the order north, east, south, west.
    place(STONE, 0, 63, 0);
    place(STONE, 1, 64, 0);

    assertNull(LandslideRecipe.getLandslidePos(level, pos, road.m_49966_()));
    assertEquals(north, LandslideRecipe.getLandslidePos(level, pos, dirt.m_49966_()));
    RnrConcreteFlowConfig.ENABLE_SINGLE_SIDE_RNR_ROAD_SUPPORT.set(false);
    assertEquals(north, LandslideRecipe.getLandslidePos(level, pos, road.m_49966_()));
    RnrConcreteFlowConfig.ENABLE_SINGLE_SIDE_RNR_ROAD_SUPPORT.set(true);
    // With air below, the road falls straight down despite its side support.
    place(Blocks.AIR, 0, 63, 0);
    assertEquals(pos.m_7495_(), LandslideRecipe.getLandslidePos(level, pos, road.m_49966_()));
  }

  @Test
  void concretePowderMixesWithExcessWaterOnlyInRnrsRecipe() {
    final Item powder = new Item();
    final Fluid water = new Fluid();
    final var concrete = new InstantBarrelRecipe(new ResourceLocation("rnr", "barrel/concrete_from_powder"), new ItemStack(powder, 1), new FluidStack(water, 100));
    final var other = new InstantBarrelRecipe(new ResourceLocation("tfc", "barrel/mortar"), new ItemStack(powder, 1), new FluidStack(water, 100));
    // 500 mB is more than two crafts take (2 × 100 = 200 mB), which the recipe's own check
    // refuses. Only the rnr concrete recipe accepts it.
    final var excessWater = new BarrelInventory(new ItemStack(powder, 2), new FluidStack(water, 500));

    assertTrue(concrete.matches(excessWater, level));
    assertFalse(other.matches(excessWater, level));
    assertFalse(concrete.matches(new BarrelInventory(new ItemStack(powder, 2), new FluidStack(water, 50)), level));
    assertFalse(concrete.matches(new BarrelInventory(ItemStack.EMPTY, new FluidStack(water, 500)), level));
    RnrConcreteFlowConfig.ENABLE_PARTIAL_CONCRETE_MIXING.set(false);
    assertFalse(concrete.matches(excessWater, level));
  }
}
