/*
 * Declares the mod's server config as one spec with four entries: a flag for connected concrete
 * flow, the spread interval, a flag for single-side road support and a flag for partial barrel
 * mixing; other classes read each value with get() when they need it.
 */
package io.github.brilefen.rnrconcreteflow.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class RnrConcreteFlowConfig {
  public static final ForgeConfigSpec SPEC;
  public static final ForgeConfigSpec.BooleanValue ENABLE_CONNECTED_CONCRETE_FLOW;
  public static final ForgeConfigSpec.IntValue CONCRETE_SPREAD_INTERVAL_TICKS;
  public static final ForgeConfigSpec.BooleanValue ENABLE_SINGLE_SIDE_RNR_ROAD_SUPPORT;
  public static final ForgeConfigSpec.BooleanValue ENABLE_PARTIAL_CONCRETE_MIXING;

  static {
    final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
    ENABLE_CONNECTED_CONCRETE_FLOW = builder
        .comment("Fill up to 25 nearest connected RNR road foundations instead of using the original radius.")
        .define("enableConnectedConcreteFlow", true);
    // Accepted values run from 1 to 1200 ticks, default 10; ConcreteFlowManager adds this interval
    // once per step away from the pour, so with the default a fresh block three steps out is due
    // 30 ticks after pouring.
    CONCRETE_SPREAD_INTERVAL_TICKS = builder
        .comment("Delay between concrete spread waves in ticks. RNR's original delay is 10 ticks.")
        .defineInRange("concreteSpreadIntervalTicks", 10, 1, 1200);
    ENABLE_SINGLE_SIDE_RNR_ROAD_SUPPORT = builder
        .comment("Keep RNR landslide-enabled road blocks stable when supported below and by at least one horizontal side.")
        .define("enableSingleSideRnrRoadSupport", true);
    ENABLE_PARTIAL_CONCRETE_MIXING = builder
        .comment("Allow RNR concrete powder to process when a TFC barrel contains excess water.")
        .define("enablePartialConcreteMixing", true);
    // Built only after all four entries are defined on the builder, so the spec contains each of
    // them.
    SPEC = builder.build();
  }

  private RnrConcreteFlowConfig() {
  }
}
