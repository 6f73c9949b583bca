// Stand-in for Minecraft's Blocks: air, which a level holds where nothing was placed.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block();
}
