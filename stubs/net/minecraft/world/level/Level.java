// Stand-in for Minecraft's Level: placed block states, unloaded positions, game time and scheduled block ticks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public boolean f_46443_;
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    protected long gameTime;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Set<BlockPos> unloaded = new HashSet<>();

    public BlockState m_8055_(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    /**
     * The flags are ignored here, so no neighbour updates or client sync follow, unlike Minecraft,
     * which does both for flag 3.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState oldState = m_8055_(pos);
        if (oldState == state) {
            return false;
        }
        states.put(pos, state);
        state.getBlock().onPlace(state, this, pos, oldState, false);
        return true;
    }

    public long m_46467_() {
        return gameTime;
    }

    public boolean m_46805_(BlockPos pos) {
        return !unloaded.contains(pos);
    }

    public void unload(BlockPos pos) {
        unloaded.add(pos);
    }

    public void m_186460_(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay));
    }

    protected record ScheduledTick(BlockPos pos, Block block, long dueAt) {
    }
}
