// Stand-in for Roads and Roofs (RNR): registers the content the mod looks up by id, as RNR does when Forge constructs it.
package com.therighthon.rnr;

import com.therighthon.rnr.common.block.PouringConcretePathBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

public final class RoadsAndRoofs {
    public static final Block WET_CONCRETE_ROAD = new Block(tag("wet_concrete_roads"));
    public static final Block BASE_COURSE = new Block(tag("concrete_spreadable"));
    public static final Block POURING_CONCRETE_PATH = new PouringConcretePathBlock();
    public static final Fluid CONCRETE = new Fluid();

    public RoadsAndRoofs() {
        ForgeRegistries.BLOCKS.put(new ResourceLocation("rnr", "wet_concrete_road"), WET_CONCRETE_ROAD);
        ForgeRegistries.BLOCKS.put(new ResourceLocation("rnr", "base_course"), BASE_COURSE);
        ForgeRegistries.BLOCKS.put(new ResourceLocation("rnr", "pouring_concrete_path"), POURING_CONCRETE_PATH);
        ForgeRegistries.FLUIDS.put(new ResourceLocation("rnr", "concrete"), CONCRETE);
    }

    private static TagKey<Block> tag(String path) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("rnr", path));
    }
}
