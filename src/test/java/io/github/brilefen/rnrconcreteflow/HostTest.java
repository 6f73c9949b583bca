/*
 * Base for the mod's integration tests. A static block loads the mixin config and constructs both
 * mods. Each test then builds rows of blocks in its own ServerLevel, hands players items filled
 * with fluid, posts right-click events on the Forge bus and advances the level one tick at a time.
 */
package io.github.brilefen.rnrconcreteflow;

import com.therighthon.rnr.RoadsAndRoofs;

import io.github.brilefen.rnrconcreteflow.config.RnrConcreteFlowConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.BeforeEach;
import org.spongepowered.asm.mixin.Mixins;

/** Joins the mod once a run, as Forge does; each test gets a new level and the default server config. */
public abstract class HostTest {
  /**
   * A block with no tags that is not air. Tests use it as a solid neighbour that is neither
   * foundation nor road.
   */
  protected static final Block STONE = new Block();

  static {
    // RoadsAndRoofs is constructed first, so its blocks and concrete fluid are already in
    // ForgeRegistries when RnrConcreteFlow's constructor runs.
    Mixins.addConfiguration("rnr_concrete_flow.mixins.json");
    new RoadsAndRoofs();
    new RnrConcreteFlow();
  }

  protected final ServerLevel level = new ServerLevel();

  /**
   * Config values are static and several tests change them, so every test starts again from these
   * four, with a 10-tick spread interval.
   */
  @BeforeEach
  void defaultConfig() {
    RnrConcreteFlowConfig.ENABLE_CONNECTED_CONCRETE_FLOW.set(true);
    RnrConcreteFlowConfig.CONCRETE_SPREAD_INTERVAL_TICKS.set(10);
    RnrConcreteFlowConfig.ENABLE_SINGLE_SIDE_RNR_ROAD_SUPPORT.set(true);
    RnrConcreteFlowConfig.ENABLE_PARTIAL_CONCRETE_MIXING.set(true);
  }

  protected void place(final Block block, final int x, final int y, final int z) {
    level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
  }

  /**
   * Lays toX + 1 base course blocks from x=0 to x=toX at y=64, z=0. For example, foundations(29)
   * gives 30.
   */
  protected void foundations(final int toX) {
    for (int x = 0; x <= toX; x++) {
      place(RoadsAndRoofs.BASE_COURSE, x, 64, 0);
    }
  }

  protected boolean isWet(final int x, final int y, final int z) {
    return level.m_8055_(new BlockPos(x, y, z)).m_60713_(RoadsAndRoofs.WET_CONCRETE_ROAD);
  }

  protected int wetCount(final int toX) {
    int count = 0;
    for (int x = 0; x <= toX; x++) {
      count += isWet(x, 64, 0) ? 1 : 0;
    }
    return count;
  }

  protected void tick(final int ticks) {
    for (int i = 0; i < ticks; i++) {
      level.tick();
    }
  }

  protected Player playerWithBucket(final Fluid fluid, final int amount) {
    final Player player = new Player(level);
    player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(new Item(), 1, new FluidStack(fluid, amount)));
    return player;
  }

  protected int bucketAmount(final Player player) {
    // Throws when the main-hand item has no fluid handler, as with an empty hand. Only tank 0 is
    // read.
    return player.m_21120_(InteractionHand.MAIN_HAND).getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM)
        .resolve().orElseThrow().getFluidInTank(0).getAmount();
  }

  /**
   * Returns the posted event, so callers can check whether a listener cancelled it and with what
   * result.
   */
  protected PlayerInteractEvent.RightClickBlock click(final Player player, final int x, final int y, final int z) {
    final var event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, new BlockPos(x, y, z));
    MinecraftForge.EVENT_BUS.post(event);
    return event;
  }
}
