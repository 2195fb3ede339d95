// Stand-in for the game's ServerLevelData and WorldData: a world's options and spawn, the spawn kept in the world's level.dat.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.WorldOptions;

public class ServerLevelData {
	private final File file;
	private final WorldOptions options;
	private BlockPos spawnPos = new BlockPos(0, 64, 0);

	public ServerLevelData(File file, WorldOptions options) {
		this.file = file;
		this.options = options;
		try {
			if (file.isFile()) {
				String[] values = Files.readString(file.toPath()).strip().split(",");
				spawnPos = new BlockPos(Integer.parseInt(values[0]), Integer.parseInt(values[1]), Integer.parseInt(values[2]));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public WorldOptions worldGenOptions() {
		return options;
	}

	public BlockPos getSpawnPos() {
		return spawnPos;
	}

	// The angle only turns a client's view, which this server has none of.
	public void setSpawn(BlockPos pos, float angle) {
		// Writes the file at once as plain x,y,z text; the game keeps level.dat as NBT and writes
		// it when the world saves.
		spawnPos = pos;
		file.getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), pos.getX() + "," + pos.getY() + "," + pos.getZ());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
