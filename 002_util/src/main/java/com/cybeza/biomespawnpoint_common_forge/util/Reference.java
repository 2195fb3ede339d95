package com.cybeza.biomespawnpoint_common_forge.util;

public class Reference {

    public static final String MOD_ID = "biomespawnpoint";

    public static final String NAME = "Biome Spawn Point";

    public static final String VERSION = "4.1";

    /**
     * A bracketed single-version range, so only exactly that game version matches.
     */
    public static final String ACCEPTED_VERSIONS = "[1.21.1]";
}
