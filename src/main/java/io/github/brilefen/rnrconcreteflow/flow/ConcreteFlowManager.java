/*
 * Spreads wet concrete over connected road foundations in timed waves. start, addCapacity and
 * startFromFoundation each run a breadth-first plan from a wet origin, ask the caller to pay for
 * the number of blocks found, then commit those positions as reservations into a FlowTask kept per
 * level in TASKS. onLevelTick later turns each reservation into wet concrete once its due tick has
 * passed and its parent block is still wet. Tasks that a new plan reaches through existing wet or
 * reserved blocks are merged into one, and TASKS is emptied on level unload and server stop.
 */
package io.github.brilefen.rnrconcreteflow.flow;

import io.github.brilefen.rnrconcreteflow.config.RnrConcreteFlowConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.function.IntPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ConcreteFlowManager {
  /**
   * Total blocks one start() pour may cover, origin included; it equals ConcretePouringRules' 1000
   * mB limit divided by 40 mB per block.
   */
  static final int MAX_BLOCKS = 25;

  private static final int UPDATE_FLAGS = 3;
  /**
   * Cap on positions one plan may visit, which bounds its cost even when the connected wet or
   * reserved network is very large.
   */
  private static final int MAX_PLANNING_POSITIONS = 65_536;
  private static final ResourceLocation WET_CONCRETE_ID =
      new ResourceLocation("rnr", "wet_concrete_road");
  private static final TagKey<Block> CONCRETE_SPREADABLE =
      TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("rnr", "concrete_spreadable"));
  private static final TagKey<Block> WET_CONCRETE_ROADS =
      TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("rnr", "wet_concrete_roads"));
  /**
   * Only these four sideways neighbours are explored; height changes happen solely through the
   * oneDown and oneUp checks in plan.
   */
  private static final Direction[] DIRECTIONS = new Direction[] {
      Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST
  };
  /**
   * Pending flows per level; a level's entry is removed as soon as its last task runs out of
   * reservations.
   */
  private static final Map<ServerLevel, List<FlowTask>> TASKS = new HashMap<>();

  /**
   * Places wet concrete at origin and reserves up to 24 more blocks with a payment that always
   * accepts. If the flow flag is off, the wet concrete block is not registered, or level.m_7731_
   * returns false for the origin, nothing is reserved.
   */
  public static void start(final ServerLevel level, final BlockPos origin) {
    if (!RnrConcreteFlowConfig.ENABLE_CONNECTED_CONCRETE_FLOW.get()) {
      return;
    }

    final Block wetConcrete = ForgeRegistries.BLOCKS.getValue(WET_CONCRETE_ID);
    if (wetConcrete == null) {
      return;
    }

    final BlockPos immutableOrigin = origin.m_7949_();
    if (!level.m_7731_(immutableOrigin, wetConcrete.m_49966_(), UPDATE_FLAGS)) {
      return;
    }

    // The origin itself already counts as one of the poured blocks.
    reserve(level, immutableOrigin, MAX_BLOCKS - 1, ignored -> true);
  }

  /**
   * Extends a flow from a block that is already wet road: plans up to requestedBlocks new
   * reservations, calls payment with the planned count and returns that count, or 0 when the
   * origin is not wet road, nothing could be planned or the payment refuses.
   */
  public static int addCapacity(
      final ServerLevel level, final BlockPos wetOrigin, final int requestedBlocks,
      final IntPredicate payment) {
    if (!RnrConcreteFlowConfig.ENABLE_CONNECTED_CONCRETE_FLOW.get()
        || requestedBlocks <= 0 || !isWetRoad(level.m_8055_(wetOrigin))) {
      return 0;
    }

    return reserve(level, wetOrigin.m_7949_(), requestedBlocks, payment);
  }

  /**
   * The origin counts as one of requestedBlocks, so planning asks for one less and payment sees
   * planned + 1. Example: requestedBlocks 10 with only 4 reachable foundations plans 4 and charges
   * for 5. The origin is checked again after payment, so a foundation that changed in between
   * aborts the pour.
   */
  public static int startFromFoundation(
      final ServerLevel level, final BlockPos foundationOrigin, final int requestedBlocks,
      final IntPredicate payment) {
    final BlockPos origin = foundationOrigin.m_7949_();
    if (!RnrConcreteFlowConfig.ENABLE_CONNECTED_CONCRETE_FLOW.get()
        || requestedBlocks <= 0 || !isSpreadableLoaded(level, origin)) {
      return 0;
    }

    final PlanningContext context = PlanningContext.create(level);
    final PlanningResult result = plan(level, origin, requestedBlocks - 1, context);
    final int acceptedBlocks = result.newReservations.size() + 1;
    if (!payment.test(acceptedBlocks) || !isSpreadableLoaded(level, origin)) {
      return 0;
    }

    final Block wetConcrete = ForgeRegistries.BLOCKS.getValue(WET_CONCRETE_ID);
    if (wetConcrete == null || !level.m_7731_(origin, wetConcrete.m_49966_(), UPDATE_FLAGS)) {
      return 0;
    }

    // The origin is added as owned wet so later plans that reach it connect to this task.
    commitReservations(level, result, origin);
    return acceptedBlocks;
  }

  public static boolean isWetRoad(final BlockState state) {
    return state.m_204336_(WET_CONCRETE_ROADS);
  }

  public static boolean isSpreadableRoad(final BlockState state) {
    return state.m_204336_(CONCRETE_SPREADABLE);
  }

  @SubscribeEvent
  public static void onLevelTick(final TickEvent.LevelTickEvent event) {
    // Only the END phase of server levels is handled, so each level is processed once per tick.
    if (event.phase != TickEvent.Phase.END || !(event.level instanceof final ServerLevel level)) {
      return;
    }
    final List<FlowTask> levelTasks = TASKS.get(level);
    if (levelTasks == null) {
      return;
    }
    // With the flag off, this level's pending reservations are discarded rather than kept for
    // later.
    if (!RnrConcreteFlowConfig.ENABLE_CONNECTED_CONCRETE_FLOW.get()) {
      TASKS.remove(level);
      return;
    }

    final Block wetConcrete = ForgeRegistries.BLOCKS.getValue(WET_CONCRETE_ID);
    if (wetConcrete == null) {
      TASKS.remove(level);
      return;
    }

    // A task left with no reservations is removed, and its wet blocks are no longer tracked for
    // merging.
    final long gameTime = level.m_46467_();
    final var iterator = levelTasks.iterator();
    while (iterator.hasNext()) {
      final FlowTask task = iterator.next();
      task.placeDueReservations(level, wetConcrete, gameTime);
      if (task.reservations.isEmpty()) {
        iterator.remove();
      }
    }
    if (levelTasks.isEmpty()) {
      TASKS.remove(level);
    }
  }

  @SubscribeEvent
  public static void onLevelUnload(final LevelEvent.Unload event) {
    if (event.getLevel() instanceof final ServerLevel level) {
      TASKS.remove(level);
    }
  }

  @SubscribeEvent
  public static void onServerStopped(final ServerStoppedEvent event) {
    TASKS.clear();
  }

  /**
   * Shared by start and addCapacity: plans from an origin that is already wet and calls payment
   * only when at least one block was planned, so an empty or refused plan leaves TASKS unchanged.
   */
  private static int reserve(
      final ServerLevel level, final BlockPos origin, final int requestedBlocks,
      final IntPredicate payment) {
    final PlanningContext context = PlanningContext.create(level);
    final PlanningResult result = plan(level, origin, requestedBlocks, context);
    final int acceptedBlocks = result.newReservations.size();
    if (acceptedBlocks == 0 || !payment.test(acceptedBlocks)) {
      return 0;
    }

    commitReservations(level, result, null);
    return acceptedBlocks;
  }

  /**
   * Folds a finished plan into TASKS; the plan's visited wet blocks and any additionalOwnedWet
   * become owned by the target task, so later plans that touch them find it through
   * PlanningContext.wetOwners and merge with it.
   */
  private static void commitReservations(
      final ServerLevel level, final PlanningResult result, final BlockPos additionalOwnedWet) {
    final List<FlowTask> levelTasks = TASKS.computeIfAbsent(level, ignored -> new ArrayList<>());
    final FlowTask target;
    if (result.connectedTasks.isEmpty()) {
      target = new FlowTask();
      levelTasks.add(target);
    } else {
      // Every task touched by the new flow is merged into a single one.
      target = result.connectedTasks.iterator().next();
      // Which connected task survives depends on HashSet iteration order; the others' wet blocks
      // and reservations move into it, and where both reserved the same position the target's
      // entry is kept.
      for (final FlowTask other : result.connectedTasks) {
        if (other != target) {
          target.merge(other);
          levelTasks.remove(other);
        }
      }
    }

    target.ownedWet.addAll(result.visitedWet);
    if (additionalOwnedWet != null) {
      target.ownedWet.add(additionalOwnedWet);
    }
    for (final ReservedBlock reservation : result.newReservations.values()) {
      target.reservations.put(reservation.pos, reservation);
    }
  }

  /**
   * Walks outward from origin without changing the world. Existing wet blocks and committed
   * reservations are passed through and recorded as connections, while spreadable foundations
   * become PLANNED entries until requestedBlocks is reached; after that the walk still follows wet
   * and reserved blocks, collecting connected tasks until the queue empties or
   * MAX_PLANNING_POSITIONS is reached.
   */
  private static PlanningResult plan(
      final ServerLevel level, final BlockPos origin, final int requestedBlocks,
      final PlanningContext context) {
    final long now = level.m_46467_();
    final int interval = RnrConcreteFlowConfig.CONCRETE_SPREAD_INTERVAL_TICKS.get();
    final Queue<PlanningNode> queue = new ArrayDeque<>();
    final Set<BlockPos> visited = new HashSet<>();
    final Set<BlockPos> visitedWet = new HashSet<>();
    final Set<FlowTask> connectedTasks = new HashSet<>();
    final LinkedHashMap<BlockPos, ReservedBlock> planned = new LinkedHashMap<>();

    // The origin is treated as wet with due tick now, so its direct neighbours fall due one
    // interval from now.
    queue.add(new PlanningNode(origin, null, now, NodeType.WET));
    visited.add(origin);

    // Breadth-first walk so the nearest connected foundations are planned first.
    while (!queue.isEmpty() && visited.size() < MAX_PLANNING_POSITIONS) {
      final PlanningNode current = queue.remove();
      if (current.type == NodeType.WET) {
        visitedWet.add(current.pos);
        final FlowTask owner = context.wetOwners.get(current.pos);
        if (owner != null) {
          connectedTasks.add(owner);
        }
      } else if (current.type == NodeType.RESERVED) {
        final FlowTask owner = context.reservationOwners.get(current.pos);
        if (owner != null) {
          connectedTasks.add(owner);
        }
      }
      for (final Direction direction : DIRECTIONS) {
        final BlockPos sameLevel = current.pos.m_121945_(direction);
        // The limit is checked before each direction and one direction adds at most one block, so
        // planned never exceeds requestedBlocks; with requestedBlocks 0 the walk only collects
        // connections.
        PlanningNode next = resolveForwardStep(
            level, sameLevel, current, now, interval, context, planned,
            planned.size() < requestedBlocks);
        // Existing wet or reserved road one step up still connects, but is never newly planned.
        if (next == null && isBlockedLoaded(level, sameLevel)) {
          final BlockPos oneUp = sameLevel.m_7494_();
          next = resolveExistingPath(level, oneUp, current, context);
        }
        // visited also blocks positions planned earlier in this same walk, which
        // context.reservations does not contain yet.
        if (next == null || !visited.add(next.pos)) {
          continue;
        }

        if (next.type == NodeType.PLANNED) {
          planned.put(next.pos, new ReservedBlock(next.pos, next.parent, next.dueAt));
        }
        queue.add(next);
      }
    }

    return new PlanningResult(planned, visitedWet, connectedTasks);
  }

  /**
   * Order for one direction: an existing wet or reserved block at the same height, then a new
   * spreadable block there, then, only if the same-height spot is air, an existing or new block at
   * oneDown. Any other block there returns null so plan can look on top of it.
   */
  private static PlanningNode resolveForwardStep(
      final ServerLevel level, final BlockPos sameLevel, final PlanningNode current,
      final long now, final int interval, final PlanningContext context,
      final Map<BlockPos, ReservedBlock> planned, final boolean allowPlanning) {
    PlanningNode existing = resolveExistingPath(level, sameLevel, current, context);
    if (existing != null) {
      return existing;
    }
    if (allowPlanning && isSpreadableLoaded(level, sameLevel) && !isReserved(sameLevel, context, planned)) {
      return plannedNode(sameLevel, current, now, interval);
    }
    if (!isAirLoaded(level, sameLevel)) {
      return null;
    }

    final BlockPos oneDown = sameLevel.m_7495_();
    existing = resolveExistingPath(level, oneDown, current, context);
    if (existing != null) {
      return existing;
    }
    if (allowPlanning && isSpreadableLoaded(level, oneDown) && !isReserved(oneDown, context, planned)) {
      return plannedNode(oneDown, current, now, interval);
    }
    return null;
  }

  /**
   * Wet road becomes a WET node whose parent is the current position and whose due tick is the
   * present time; a committed reservation keeps its stored parent and due tick, so passing through
   * it never changes when or from where it flows.
   */
  private static PlanningNode resolveExistingPath(
      final ServerLevel level, final BlockPos pos, final PlanningNode current,
      final PlanningContext context) {
    if (isWetRoadLoaded(level, pos)) {
      return new PlanningNode(pos.m_7949_(), current.pos, level.m_46467_(), NodeType.WET);
    }
    final ReservedBlock reservation = context.reservations.get(pos);
    if (reservation != null) {
      return new PlanningNode(reservation.pos, reservation.parent, reservation.dueAt, NodeType.RESERVED);
    }
    return null;
  }

  private static PlanningNode plannedNode(
      final BlockPos pos, final PlanningNode parent, final long now, final int interval) {
    // A block is never due earlier than one interval after its parent. Example with interval 10 at
    // tick 100: next to wet ground it is due at 110, next to a reservation due at 150 it is due at
    // 160, and a child of the 110 block is due at 120.
    final long dueAt = Math.max(now + interval, parent.dueAt + interval);
    return new PlanningNode(pos.m_7949_(), parent.pos, dueAt, NodeType.PLANNED);
  }

  private static boolean isReserved(
      final BlockPos pos, final PlanningContext context,
      final Map<BlockPos, ReservedBlock> planned) {
    return context.reservations.containsKey(pos) || planned.containsKey(pos);
  }

  /**
   * Each *Loaded helper first requires level.m_46805_(pos), so a position failing it counts as
   * none of wet, spreadable, air or blocked and ends the walk in that direction.
   */
  private static boolean isWetRoadLoaded(final ServerLevel level, final BlockPos pos) {
    return level.m_46805_(pos) && isWetRoad(level.m_8055_(pos));
  }

  private static boolean isSpreadableLoaded(final ServerLevel level, final BlockPos pos) {
    return level.m_46805_(pos) && level.m_8055_(pos).m_204336_(CONCRETE_SPREADABLE);
  }

  private static boolean isAirLoaded(final ServerLevel level, final BlockPos pos) {
    return level.m_46805_(pos) && level.m_8055_(pos).m_60795_();
  }

  /**
   * True only for an obstacle the flow can neither enter nor drop past; only then does plan check
   * the position above it for an existing path.
   */
  private static boolean isBlockedLoaded(final ServerLevel level, final BlockPos pos) {
    return level.m_46805_(pos)
        && !level.m_8055_(pos).m_60795_()
        && !isWetRoad(level.m_8055_(pos))
        && !level.m_8055_(pos).m_204336_(CONCRETE_SPREADABLE);
  }

  /**
   * Accepts the registered wet concrete block itself or any block in the wet concrete roads tag.
   */
  private static boolean isParentWet(
      final ServerLevel level, final BlockPos parent, final Block wetConcrete) {
    if (!level.m_46805_(parent)) {
      return false;
    }
    final BlockState state = level.m_8055_(parent);
    return state.m_60713_(wetConcrete) || state.m_204336_(WET_CONCRETE_ROADS);
  }

  private ConcreteFlowManager() {
  }

  /**
   * WET is existing wet road, RESERVED a reservation committed earlier, PLANNED a new position
   * from the current walk; only PLANNED nodes become new reservations.
   */
  private enum NodeType {
    WET,
    RESERVED,
    PLANNED
  }

  private record PlanningNode(
      BlockPos pos, BlockPos parent, long dueAt, NodeType type) {
  }

  private record ReservedBlock(BlockPos pos, BlockPos parent, long dueAt) {
  }

  /**
   * One connected flow: the wet blocks it placed or walked through, and its pending reservations
   * keyed by position in insertion order.
   */
  private static final class FlowTask {
    private final Set<BlockPos> ownedWet = new HashSet<>();
    private final Map<BlockPos, ReservedBlock> reservations = new LinkedHashMap<>();

    private void merge(final FlowTask other) {
      ownedWet.addAll(other.ownedWet);
      other.reservations.forEach(reservations::putIfAbsent);
    }

    /**
     * Due reservations are handled in order of due tick, ties in insertion order, so a parent due
     * in the same tick is placed before its child. Each entry is removed before its checks, so one
     * whose parent is no longer wet or whose target is no longer spreadable is dropped, not
     * retried.
     */
    private void placeDueReservations(
        final ServerLevel level, final Block wetConcrete, final long gameTime) {
      final List<ReservedBlock> due = reservations.values().stream()
          .filter(reservation -> reservation.dueAt <= gameTime)
          .sorted(Comparator.comparingLong(reservation -> reservation.dueAt))
          .toList();

      for (final ReservedBlock reservation : due) {
        reservations.remove(reservation.pos);
        // A block only turns wet while the block it flows from is still wet.
        if (reservation.parent == null || !isParentWet(level, reservation.parent, wetConcrete)
            || !isSpreadableLoaded(level, reservation.pos)) {
          continue;
        }
        if (level.m_7731_(reservation.pos, wetConcrete.m_49966_(), UPDATE_FLAGS)) {
          ownedWet.add(reservation.pos);
        }
      }
    }
  }

  /**
   * Snapshot of every task in the level at plan time: all committed reservations, and for each
   * reserved or owned wet position the task holding it; when two tasks hold the same position, the
   * later one in the level's list wins.
   */
  private record PlanningContext(
      Map<BlockPos, ReservedBlock> reservations,
      Map<BlockPos, FlowTask> reservationOwners,
      Map<BlockPos, FlowTask> wetOwners) {
    private static PlanningContext create(final ServerLevel level) {
      final Map<BlockPos, ReservedBlock> reservations = new HashMap<>();
      final Map<BlockPos, FlowTask> reservationOwners = new HashMap<>();
      final Map<BlockPos, FlowTask> wetOwners = new HashMap<>();
      for (final FlowTask task : TASKS.getOrDefault(level, List.of())) {
        for (final Map.Entry<BlockPos, ReservedBlock> entry : task.reservations.entrySet()) {
          reservations.put(entry.getKey(), entry.getValue());
          reservationOwners.put(entry.getKey(), task);
        }
        for (final BlockPos pos : task.ownedWet) {
          wetOwners.put(pos, task);
        }
      }
      return new PlanningContext(reservations, reservationOwners, wetOwners);
    }
  }

  /**
   * newReservations keeps breadth-first order, so the nearest foundations come first.
   */
  private record PlanningResult(
      LinkedHashMap<BlockPos, ReservedBlock> newReservations,
      Set<BlockPos> visitedWet,
      Set<FlowTask> connectedTasks) {
  }
}
