// Stand-in for the game's DimensionTransition: where a player moving to a level ends up, and what runs after.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public record DimensionTransition(ServerLevel newLevel, Vec3 pos, Vec3 speed, float yRot, float xRot, boolean missingRespawnBlock, PostDimensionTransition postDimensionTransition) {
	/**
	 * Has no method here, unlike the game's callback.
	 */
	public interface PostDimensionTransition {
	}
}
