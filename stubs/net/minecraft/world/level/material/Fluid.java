// Stand-in for Minecraft's Fluid: a fluid type.
package net.minecraft.world.level.material;

public class Fluid {
    public boolean m_6212_(Fluid fluid) {
        return this == fluid;
    }
}
