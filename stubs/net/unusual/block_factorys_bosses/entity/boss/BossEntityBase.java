// Stand-in glue for the boss mod's two boss bases. Only the start of each cinematic is played
// here; lethal damage starts the death cinematic while shouldCancelDeath answers true.
package net.unusual.block_factorys_bosses.entity.boss;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.unusual.block_factorys_bosses.client.CinematicEntity;
import net.unusual.block_factorys_bosses.client.camera.BossesRiseClientCinematicCamera;
import net.unusual.block_factorys_bosses.client.camera.CinematicCameraTypes;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;

public abstract class BossEntityBase extends Mob implements GeoAnimatable, CinematicEntity {
    private final AnimatableInstanceCache cache = new AnimatableInstanceCache();
    protected LivingEntity sourceEntity;

    protected BossEntityBase(EntityType<?> type, Level level, double maxHealth) {
        super(type, level);
        m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
        m_21153_((float) maxHealth);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    protected boolean isServerSide() {
        return level != null && !level.m_5776_();
    }

    protected void startCinematic(String name, CinematicEntity tracked) {
        for (Object animated : new Object[] {this, tracked}) {
            GeoAnimatable animatable = (GeoAnimatable) animated;
            animatable.getAnimatableInstanceCache().getManagerForId(((Entity) animated).m_19879_()).triggerAnimation("main_controller", name);
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (FMLEnvironment.dist == Dist.CLIENT && minecraft.f_91074_ != null && minecraft.f_91074_.m_20280_(this) <= 128.0 * 128.0) {
            String sound = m_6095_().m_147048_() + "_" + name;
            minecraft.m_91106_().play(ResourceLocation.fromNamespaceAndPath("block_factorys_bosses", sound), SoundSource.HOSTILE);
            BossesRiseClientCinematicCamera.startCinematicCamera(tracked, CinematicCameraTypes.FOLLOW, CinematicCameraTypes.HIDE_GUI);
        }
    }

    protected abstract boolean shouldCancelDeath();

    /** Called instead of dying while shouldCancelDeath answers true. */
    protected abstract void onCancelledDeath();

    @Override
    protected void die(DamageSource source) {
        if (source.getEntity() instanceof LivingEntity living) {
            sourceEntity = living;
        }
        if (shouldCancelDeath()) {
            m_21153_(1.0F);
            onCancelledDeath();
        } else {
            super.die(source);
        }
    }

    /** The entity whose damage brought the boss to its death cinematic. */
    public LivingEntity getSourceEntity() {
        return sourceEntity;
    }

    /** A kill by the player who caused the death, else a generic one. */
    protected DamageSource killSource() {
        return sourceEntity instanceof Player player ? m_269291_().m_269075_(player) : m_269291_().m_269341_();
    }
}
