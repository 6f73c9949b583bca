/*
 * Converts between concrete fluid amounts and road blocks at 40 mB per block, never counting more
 * than 1000 mB for one interaction.
 */
package io.github.brilefen.rnrconcreteflow.flow;

public final class ConcretePouringRules {
  public static final int MILLIBUCKETS_PER_BLOCK = 40;
  public static final int NORMAL_INTERACTION_LIMIT_MB = 1000;

  /**
   * Example: 130 mB gives 3 blocks with 10 mB left unused; 5000 mB is capped at 1000 mB and gives
   * 25 blocks.
   */
  public static int availableBlocks(final int concreteAmountMb) {
    if (concreteAmountMb <= 0) {
      return 0;
    }

    final int usableAmount = Math.min(concreteAmountMb, NORMAL_INTERACTION_LIMIT_MB);
    return usableAmount / MILLIBUCKETS_PER_BLOCK;
  }

  public static int concreteForBlocks(final int blocks) {
    if (blocks <= 0) {
      return 0;
    }

    // multiplyExact throws ArithmeticException on int overflow instead of wrapping.
    return Math.multiplyExact(blocks, MILLIBUCKETS_PER_BLOCK);
  }

  private ConcretePouringRules() {
  }
}
