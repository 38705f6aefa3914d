// Stand-in for Minecraft 1.20.1's LivingEntity. Its tick posts LivingTickEvent, then runs aiStep.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private float health;
    private DamageSource deathSource;
    public float f_20884_;
    public float f_20886_;
    private float yBodyRot;
    private float yHeadRot;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    @Override
    public void tick() {
        // Only the event and aiStep run, so none of the game's living tick (effect timers,
        // movement, hurt timers) happens here.
        if (!MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this)) && !m_213877_()) {
            aiStep();
        }
    }

    protected void aiStep() {
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    /**
     * Health drops by the raw amount, with no armor, resistance, invulnerability window or Forge
     * hurt events, unlike the game's hurt.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) {
            return false;
        }
        m_21153_(health - amount);
        if (health <= 0.0F) {
            die(source);
        }
        return true;
    }

    /** Records the killing source and removes the entity. */
    protected void die(DamageSource source) {
        deathSource = source;
        m_146870_();
    }

    public DamageSource getDeathSource() {
        return deathSource;
    }

    public float getHealth() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public float m_21233_() {
        return (float) m_21051_(Attributes.f_22276_).getValue();
    }

    /**
     * A missing instance is made on demand, unlike the game, which returns null for attributes the
     * entity type lacks.
     */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    /**
     * This replaces any instance of the same effect outright, unlike the game, which merges it
     * with the existing one and fires events.
     */
    public void addEffect(MobEffectInstance instance) {
        effects.put(instance.effect(), instance);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    public float getYBodyRot() {
        return yBodyRot;
    }

    public void m_5618_(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public float getYHeadRot() {
        return yHeadRot;
    }

    public void m_5616_(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }
}
