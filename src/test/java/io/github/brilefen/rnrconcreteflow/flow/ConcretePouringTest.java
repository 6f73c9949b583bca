/*
 * Drives the mod through clicks and ticks. A right click with concrete on foundation or wet road
 * starts a flow that turns one more foundation block wet each spread interval. Each test checks
 * one rule through wet counts and bucket amounts.
 */
package io.github.brilefen.rnrconcreteflow.flow;

import static com.therighthon.rnr.RoadsAndRoofs.BASE_COURSE;
import static com.therighthon.rnr.RoadsAndRoofs.CONCRETE;
import static com.therighthon.rnr.RoadsAndRoofs.WET_CONCRETE_ROAD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.brilefen.rnrconcreteflow.HostTest;
import io.github.brilefen.rnrconcreteflow.config.RnrConcreteFlowConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

class ConcretePouringTest extends HostTest {
  @Test
  void pouringOnAFoundationFlowsInWavesPaidAt40MbABlock() {
    assertSame(RnrConcreteFlowConfig.SPEC, ModLoadingContext.get().getConfig(ModConfig.Type.SERVER));
    RnrConcreteFlowConfig.CONCRETE_SPREAD_INTERVAL_TICKS.set(3);
    foundations(29);
    final Player player = playerWithBucket(CONCRETE, 1200);
    final var event = click(player, 0, 64, 0);
    assertEquals(InteractionResult.CONSUME, event.getCancellationResult());
    assertEquals(1, wetCount(29));
    // With the interval at 3, the first two ticks leave only the clicked block wet, and the third
    // tick adds x=1.
    tick(2);
    assertEquals(1, wetCount(29));
    tick(1);
    assertTrue(isWet(1, 64, 0));
    tick(100);
    // One pour pays at most 1000 mB, at 40 mB a block, so 1200 mB buys 25 blocks. That leaves 200
    // mB in the bucket and x=25..29 dry.
    assertEquals(25, wetCount(29));
    assertEquals(200, bucketAmount(player));

    place(BASE_COURSE, 0, 64, 5);
    place(BASE_COURSE, 1, 64, 5);
    final Player second = playerWithBucket(CONCRETE, 1000);
    click(second, 0, 64, 5);
    final Player creative = playerWithBucket(CONCRETE, 1000);
    creative.m_150110_().f_35937_ = true;
    assertTrue(click(creative, 29, 64, 0).isCanceled());
    tick(100);
    // The second pour pays only for its two blocks, 80 mB. The creative pour fills x=25..29,
    // making all 30 wet, and its bucket stays full.
    assertEquals(1000 - 2 * 40, bucketAmount(second));
    assertEquals(30, wetCount(29));
    assertEquals(1000, bucketAmount(creative));
  }

  @Test
  void clicksWithoutConcreteOrRoadAreLeftToOthersAndUnder40MbIsUsedUp() {
    foundations(3);
    place(STONE, 0, 64, 2);
    final Player sneaking = playerWithBucket(CONCRETE, 1000);
    sneaking.setShiftKeyDown(true);
    // Sneaking, another fluid, an empty hand and a click on stone are each left uncancelled.
    assertFalse(click(sneaking, 0, 64, 0).isCanceled());
    assertFalse(click(playerWithBucket(new Fluid(), 1000), 0, 64, 0).isCanceled());
    assertFalse(click(new Player(level), 0, 64, 0).isCanceled());
    assertFalse(click(playerWithBucket(CONCRETE, 1000), 0, 64, 2).isCanceled());

    // 39 mB buys no block, yet the click is still taken. Nothing turns wet and the bucket keeps
    // its 39 mB.
    final Player almostEmpty = playerWithBucket(CONCRETE, 39);
    assertTrue(click(almostEmpty, 0, 64, 0).isCanceled());
    tick(50);
    assertEquals(0, wetCount(3));
    assertEquals(39, bucketAmount(almostEmpty));
  }

  @Test
  void pouringOnWetRoadAddsBlocksToItsFlow() {
    // 120 mB pays for three blocks. A second 200 mB pour on the wet origin adds five more, so
    // eight turn wet and that bucket empties.
    foundations(9);
    click(playerWithBucket(CONCRETE, 120), 0, 64, 0);
    tick(10);
    final Player player = playerWithBucket(CONCRETE, 200);
    assertTrue(click(player, 0, 64, 0).isCanceled());
    tick(100);
    assertEquals(8, wetCount(9));
    assertEquals(0, bucketAmount(player));
  }

  @Test
  void flowStepsDownOverAirPassesUpOnlyThroughWetRoadAndStopsWhereUnloadedOrDry() {
    // x=1 steps down over air. Stone at z=1 carries wet road, which leads up to (0,65,2). Stone at
    // x=-1 carries only dry foundation. The foundation at z=-1 is unloaded.
    place(BASE_COURSE, 0, 64, 0);
    place(BASE_COURSE, 1, 63, 0);
    place(STONE, 0, 64, 1);
    place(WET_CONCRETE_ROAD, 0, 65, 1);
    place(BASE_COURSE, 0, 65, 2);
    place(STONE, -1, 64, 0);
    place(BASE_COURSE, -1, 65, 0);
    place(BASE_COURSE, 0, 64, -1);
    level.unload(new BlockPos(0, 64, -1));
    final Player player = playerWithBucket(CONCRETE, 1000);
    click(player, 0, 64, 0);
    tick(50);
    assertTrue(isWet(1, 63, 0));
    assertTrue(isWet(0, 65, 2));
    assertFalse(isWet(-1, 65, 0));
    assertFalse(isWet(0, 64, -1));
    // Three blocks are charged: the origin, the step down and (0,65,2).
    assertEquals(1000 - 3 * 40, bucketAmount(player));

    place(BASE_COURSE, 0, 64, 5);
    place(BASE_COURSE, 1, 64, 5);
    click(playerWithBucket(CONCRETE, 1000), 0, 64, 5);
    // Replacing the wet origin with stone before its first spread leaves x=1 dry.
    place(STONE, 0, 64, 5);
    tick(50);
    assertFalse(isWet(1, 64, 5));
  }

  @Test
  void flowOffLevelUnloadAndServerStopDropPendingFlow() {
    foundations(9);
    click(playerWithBucket(CONCRETE, 1000), 0, 64, 0);
    // One tick with the flow switched off drops the pending flow, so re-enabling it spreads
    // nothing.
    RnrConcreteFlowConfig.ENABLE_CONNECTED_CONCRETE_FLOW.set(false);
    assertFalse(click(playerWithBucket(CONCRETE, 1000), 9, 64, 0).isCanceled());
    tick(1);
    RnrConcreteFlowConfig.ENABLE_CONNECTED_CONCRETE_FLOW.set(true);
    tick(20);
    assertEquals(1, wetCount(9));
    click(playerWithBucket(CONCRETE, 1000), 0, 64, 0);
    // Level unload and server stop each drop the flow started just before them.
    MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
    tick(20);
    assertEquals(1, wetCount(9));
    click(playerWithBucket(CONCRETE, 1000), 0, 64, 0);
    MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
    tick(20);
    assertEquals(1, wetCount(9));
  }
}
