// Stand-in for Minecraft's LivingEntity (not served here): sleeping, gliding and dying as the host sets them,
// and the entity's attributes.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public class LivingEntity extends Entity {
    public boolean sleeping;
    public boolean fallFlying;
    public boolean dead;
    protected final Map<Identifier, AttributeInstance> attributes = new HashMap<>();

    public boolean isSleeping() {
        return sleeping;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    /**
     * A flag set by hand here; Minecraft's version reads health at or below zero.
     */
    public boolean isDeadOrDying() {
        return dead;
    }

    public AttributeInstance getAttribute(Identifier attribute) {
        return attributes.get(attribute);
    }
}
