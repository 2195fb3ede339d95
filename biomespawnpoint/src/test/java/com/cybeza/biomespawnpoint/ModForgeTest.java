/*
 * Checks two things. Constructing the mod with no config file writes a default one. Once the
 * server starts, both the biomespawnpoint and bsp command names answer with usage text.
 */
package com.cybeza.biomespawnpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class ModForgeTest {
	@Test
	void constructingTheModWritesItsConfigAndRegistersBothCommands() {
		TestGame.configure(null);
		MinecraftServer server = TestGame.newWorld(false);
		assertTrue(new File(TestGame.CONFIG, "biomespawnpoint.properties").isFile());

		TestGame.start(server);
		assertEquals(" /biomespawnpoint usage", TestGame.run(server, "biomespawnpoint", 2).get(1));
		assertEquals(" /bsp usage", TestGame.run(server, "bsp usage", 2).get(1));
	}
}
