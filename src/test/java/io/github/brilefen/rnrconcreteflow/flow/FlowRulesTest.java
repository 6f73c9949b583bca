/*
 * Tests the rules that need no level: how many 40 mB blocks an amount pays for, what blocks cost,
 * and which neighbour a flow moves to.
 */
package io.github.brilefen.rnrconcreteflow.flow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.github.brilefen.rnrconcreteflow.flow.RoadFlowRules.Cell;
import io.github.brilefen.rnrconcreteflow.flow.RoadFlowRules.Position;

import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class FlowRulesTest {
  @Test
  void pouringPaysWhole40MbBlocksOfAtMost1000Mb() {
    assertEquals(0, ConcretePouringRules.availableBlocks(-40));
    // 119 mB floors to 2 blocks, 5000 mB is capped at 1000 mB, which is 25 blocks, and a negative
    // amount gives 0.
    assertEquals(2, ConcretePouringRules.availableBlocks(119));
    assertEquals(25, ConcretePouringRules.availableBlocks(5000));
    assertEquals(0, ConcretePouringRules.concreteForBlocks(-1));
    assertEquals(120, ConcretePouringRules.concreteForBlocks(3));
    // 3 blocks cost 120 mB. A count whose cost overflows int throws instead of wrapping.
    assertThrows(ArithmeticException.class, () -> ConcretePouringRules.concreteForBlocks(Integer.MAX_VALUE));
  }

  @Test
  void candidateIsTheFoundationAlongsideOrOneBelowAir() {
    final Position origin = new Position(0, 64, 0);
    final Map<Position, Cell> cells = Map.of(
        new Position(1, 64, 0), Cell.SPREADABLE,
        new Position(-1, 64, 0), Cell.BLOCKED,
        new Position(-1, 63, 0), Cell.SPREADABLE,
        new Position(0, 64, 1), Cell.AIR,
        new Position(0, 63, 1), Cell.SPREADABLE,
        new Position(0, 64, -1), Cell.AIR);
    // Unmapped positions read as unloaded, so the air at z=-1, with nothing below it, gives no
    // candidate. Blocked x=-1 gives none even with foundation below.
    final RoadFlowRules.CellLookup cellsOrUnloaded = position -> cells.getOrDefault(position, Cell.UNLOADED);

    assertEquals(Optional.of(new Position(1, 64, 0)), RoadFlowRules.findCandidate(origin, 1, 0, cellsOrUnloaded));
    assertEquals(Optional.empty(), RoadFlowRules.findCandidate(origin, -1, 0, cellsOrUnloaded));
    assertEquals(Optional.of(new Position(0, 63, 1)), RoadFlowRules.findCandidate(origin, 0, 1, cellsOrUnloaded));
    assertEquals(Optional.empty(), RoadFlowRules.findCandidate(origin, 0, -1, cellsOrUnloaded));
  }
}
