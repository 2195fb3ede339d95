/*
 * Holds the mod's id and display name, used as config key, data folder name and log prefix.
 */
package com.cybeza.biomespawnpoint_common_forge.util;

public class Reference {
	public static final String MOD_ID = "biomespawnpoint";

	public static final String NAME = "Biome Spawn Point";
	public static final String VERSION = "4.0";

	public static final String ACCEPTED_VERSIONS = "[1.20.1]";
}
