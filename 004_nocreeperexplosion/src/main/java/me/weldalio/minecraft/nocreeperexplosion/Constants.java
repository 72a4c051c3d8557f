/*
 * Holds the mod identifier used by the mod annotation, the display name, and a logger named after
 * that display name.
 */
package me.weldalio.minecraft.nocreeperexplosion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds mod metadata.
 */
public final class Constants {
    public static final String MOD_ID = "nocreeperexplosion";
    public static final String MOD_NAME = "No Creeper Explosion";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);

    private Constants() {}
}
