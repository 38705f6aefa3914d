// Stand-in for the boss mod's kraken cinematic entity, which the camera follows.
package net.unusual.block_factorys_bosses.entity.boss.kraken;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.unusual.block_factorys_bosses.client.CinematicEntity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;

public class KrakenCinematicEntity extends Entity implements CinematicEntity, GeoAnimatable {
    public static final EntityType<KrakenCinematicEntity> TYPE = new EntityType<>("kraken_cinematic", 1.0F, 1.0F);
    private final AnimatableInstanceCache cache = new AnimatableInstanceCache();

    public KrakenCinematicEntity(Level level) {
        super(TYPE, level);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
