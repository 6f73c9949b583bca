// Stand-in for Minecraft's player Abilities: creative mode (instabuild).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35937_;
}
