/*
 * Holds one SLF4J logger, named by Reference.NAME, that the mod's common code shares.
 */
package com.cybeza.biomespawnpoint_common_forge.data;

import com.cybeza.biomespawnpoint_common_forge.util.Reference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {
	public static final Logger logger = LoggerFactory.getLogger(Reference.NAME);
}
