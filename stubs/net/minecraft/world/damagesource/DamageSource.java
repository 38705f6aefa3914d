// Stand-in for Minecraft 1.20.1's DamageSource: a kind of damage and the entity that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/**
 * The kind is a plain string, unlike the game's class, which holds a DamageType.
 */
public record DamageSource(String type, Entity getEntity) {
}
