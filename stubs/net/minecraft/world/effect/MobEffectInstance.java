// Stand-in for Minecraft 1.20.1's MobEffectInstance: an effect on an entity, with its amplifier.
package net.minecraft.world.effect;

/**
 * The duration is never counted down in this stub.
 */
public record MobEffectInstance(MobEffect effect, int duration, int m_19564_) {
}
