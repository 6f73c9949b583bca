/*
 * Applies a single flow step to plain coordinates through an abstract cell lookup: a spreadable
 * cell at the same height is taken, and only an air cell there lets the flow drop one level to a
 * spreadable cell below.
 */
package io.github.brilefen.rnrconcreteflow.flow;

import java.util.Optional;

public final class RoadFlowRules {
  public static Optional<Position> findCandidate(
      final Position current, final int stepX, final int stepZ, final CellLookup cells) {
    final Position sameLevel = current.offset(stepX, 0, stepZ);
    final Cell sameLevelCell = cells.get(sameLevel);
    if (sameLevelCell == Cell.SPREADABLE) {
      return Optional.of(sameLevel);
    }

    // BLOCKED and UNLOADED both end the step here; unlike ConcreteFlowManager, no position on top
    // of a blocking cell is considered.
    if (sameLevelCell != Cell.AIR) {
      return Optional.empty();
    }

    final Position oneLevelDown = sameLevel.offset(0, -1, 0);
    return cells.get(oneLevelDown) == Cell.SPREADABLE ? Optional.of(oneLevelDown) : Optional.empty();
  }

  private RoadFlowRules() {
  }

  public record Position(int x, int y, int z) {
    public Position offset(final int xOffset, final int yOffset, final int zOffset) {
      return new Position(x + xOffset, y + yOffset, z + zOffset);
    }

  }

  public enum Cell {
    SPREADABLE,
    AIR,
    BLOCKED,
    UNLOADED
  }

  @FunctionalInterface
  public interface CellLookup {
    Cell get(final Position position);
  }
}
