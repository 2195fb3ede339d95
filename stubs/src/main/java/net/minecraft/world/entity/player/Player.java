// Stand-in for the game's Player: where a player is, which way they look, and the data that mods keep on them.
package net.minecraft.world.entity.player;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class Player {
	protected Level level;
	protected double x;
	protected double y;
	protected double z;
	protected float yRot;
	protected float xRot;
	private final Set<String> persistentData = new HashSet<>();

	public Level level() {
		return level;
	}

	public BlockPos blockPosition() {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public float getYRot() {
		return yRot;
	}

	public float getXRot() {
		return xRot;
	}

	/**
	 * A set of strings here; Forge gives the entity's CompoundTag.
	 */
	public Set<String> getPersistentData() {
		return persistentData;
	}
}
