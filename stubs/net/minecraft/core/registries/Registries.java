// Stand-in for Minecraft's Registries: the key of the block registry.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceLocation;

public final class Registries {
    public static final ResourceLocation f_256747_ = new ResourceLocation("minecraft", "block");
}
