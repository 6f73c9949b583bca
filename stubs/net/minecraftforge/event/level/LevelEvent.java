// Stand-in for Forge's LevelEvent: posted when a level unloads.
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class LevelEvent extends Event {
    public static class Unload extends LevelEvent {
        private final Level level;

        public Unload(Level level) {
            this.level = level;
        }

        public Level getLevel() {
            return level;
        }
    }
}
