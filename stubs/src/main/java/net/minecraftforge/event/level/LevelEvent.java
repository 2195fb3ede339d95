// Stand-in for Forge's LevelEvent and its CreateSpawnPosition, posted before the game places a new world's spawn.
package net.minecraftforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

public class LevelEvent extends Event {
	private final LevelAccessor level;

	public LevelEvent(LevelAccessor level) {
		this.level = level;
	}

	public LevelAccessor getLevel() {
		return level;
	}

	// Cancelled, the game skips its own spawn placement.
	public static class CreateSpawnPosition extends LevelEvent {
		public CreateSpawnPosition(LevelAccessor level) {
			super(level);
		}
	}
}
