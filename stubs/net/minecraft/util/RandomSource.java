// Stand-in for Minecraft's RandomSource: handed to block ticks, unused by the mod.
package net.minecraft.util;

public interface RandomSource {
}
