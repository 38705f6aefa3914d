/*
 * Mixes into InfernalDragonEntity so the dragon can be treated as a SkippableBoss of kind DRAGON.
 * isSkippableCinematicActive and skipActiveCinematic both gate on the config switch and m_213877_,
 * then test the state name and boss phase in the same four groups: intro, knocked_down,
 * phase_transition and dead. Each skip branch clears effects on nearby players, turns off the
 * black screen and stops the main_controller animation. The first three branches then set a later
 * phase and the idle state. The dead branch instead sets forceAllowDeath, which the
 * shouldCancelDeath hook reads, and then deals damage so the kill goes through.
 */
package org.hp.bosses_rise_intro_skipper.mixin;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.unusual.block_factorys_bosses.entity.boss.AbstractBossEntity;
import net.unusual.block_factorys_bosses.entity.boss.dragon.boss.InfernalDragonEntity;

import org.hp.bosses_rise_intro_skipper.Config;
import org.hp.bosses_rise_intro_skipper.skip.BossKind;
import org.hp.bosses_rise_intro_skipper.skip.SkippableBoss;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = InfernalDragonEntity.class, remap = false)
public abstract class InfernalDragonEntityMixin implements SkippableBoss {
    /**
     * Shadow of the target's own field. Only the knocked_down branch reads it, and it may be null.
     */
    @Shadow(remap = false) private BlockPos spawnerPosition;

    @Shadow(remap = false)
    public abstract void setState(String newState);

    /**
     * Calling this runs the target's resetAttacks. The knocked_down and phase_transition branches
     * use it.
     */
    @Invoker(value = "resetAttacks", remap = false)
    protected abstract void bossesRiseIntroSkipper$resetAttacks();

    // Set when the death cinematic is skipped so shouldCancelDeath no longer blocks the kill.
    @Unique private boolean bossesRiseIntroSkipper$forceAllowDeath = false;

    /**
     * Runs first in shouldCancelDeath. Once the flag is set it always answers false. Otherwise the
     * original method runs unchanged. Nothing ever clears the flag.
     */
    @Inject(
            method = "shouldCancelDeath",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void bossesRiseIntroSkipper$allowSkippedDeath(CallbackInfoReturnable<Boolean> cir) {
        if (bossesRiseIntroSkipper$forceAllowDeath) {
            cir.setReturnValue(false);
        }
    }

    @Override
    public BossKind bossesRiseIntroSkipper$getBossKind() {
        return BossKind.DRAGON;
    }

    @Override
    public boolean bossesRiseIntroSkipper$isSkippableCinematicActive() {
        // The double cast is needed because the mixin class is not a subtype of
        // InfernalDragonEntity at compile time; at runtime this is the dragon.
        InfernalDragonEntity dragon = (InfernalDragonEntity) (Object) this;
        if (!Config.shouldSkipDragonCinematics() || dragon.m_213877_())
            return false;

        int phase = dragon.getBossPhase();
        AbstractBossEntity.State state = dragon.getState();
        // A null state maps to the empty string, so the equals checks below simply fail rather
        // than throw.
        String stateName = state == null ? "" : state.name();

        // Each group matches either by state name or by phase number. For example, phase 4 in any
        // state returns true, and phase 1 counts only when DATA_HAD_SPAWNER is set.
        return "intro".equals(stateName) || phase == -1
                || "knocked_down".equals(stateName) || (phase == 1 && dragon.m_20088_().m_135370_(InfernalDragonEntity.DATA_HAD_SPAWNER))
                || "phase_transition".equals(stateName) || phase == 4
                || "dead".equals(stateName);
    }

    @Override
    public SkipResult bossesRiseIntroSkipper$skipActiveCinematic(ServerPlayer requester) {
        InfernalDragonEntity dragon = (InfernalDragonEntity) (Object) this;
        if (!Config.shouldSkipDragonCinematics() || dragon.m_213877_())
            return SkipResult.NOT_SKIPPED;

        SynchedEntityData entityData = dragon.m_20088_();
        int phase = dragon.getBossPhase();
        AbstractBossEntity.State state = dragon.getState();
        String stateName = state == null ? "" : state.name();

        // Branches are tried in this order, so when state and phase disagree the first match wins.
        // For example, state knocked_down with phase -1 takes this intro branch.
        if ("intro".equals(stateName) || phase == -1) {
            bossesRiseIntroSkipper$clearCinematicEffects(dragon);
            dragon.setCinematicBlackScreen(false);
            entityData.m_135381_(AbstractBossEntity.DATA_SPAWN_ANIMTIME, 0);
            // With DATA_HAD_SPAWNER set and a non-null wallPosition, the dragon is placed there
            // and goes to phase 0. Otherwise, including when wallPosition is null, it goes
            // straight to phase 2.
            if (entityData.m_135370_(InfernalDragonEntity.DATA_HAD_SPAWNER) && dragon.wallPosition != null) {
                dragon.m_146884_(dragon.wallPosition);
                dragon.m_20242_(true);
                dragon.setBossPhase(0);
            } else {
                dragon.m_20242_(false);
                dragon.setBossPhase(2);
            }
            dragon.setBarVisible(true);
            dragon.stopTriggeredAnimation("main_controller", null);
            setState("idle");
            return SkipResult.success();
        }

        // Unlike isSkippableCinematicActive, this branch accepts phase 1 whether or not
        // DATA_HAD_SPAWNER is set.
        if ("knocked_down".equals(stateName) || phase == 1) {
            bossesRiseIntroSkipper$clearCinematicEffects(dragon);
            dragon.setCinematicBlackScreen(false);
            // A null spawnerPosition leaves the dragon's position unchanged.
            if (spawnerPosition != null)
                dragon.m_146884_(spawnerPosition.m_252807_());
            dragon.m_20242_(false);
            bossesRiseIntroSkipper$resetAttacks();
            dragon.setBossPhase(2);
            dragon.stopTriggeredAnimation("main_controller", null);
            setState("idle");
            return SkipResult.success();
        }

        // DATA_IS_CIRCLING is cleared and attacks are reset before the jump to phase 5, so phase 4
        // is passed over.
        if ("phase_transition".equals(stateName) || phase == 4) {
            bossesRiseIntroSkipper$clearCinematicEffects(dragon);
            dragon.setCinematicBlackScreen(false);
            entityData.m_135381_(InfernalDragonEntity.DATA_IS_CIRCLING, false);
            dragon.m_20242_(false);
            dragon.m_6842_(false);
            bossesRiseIntroSkipper$resetAttacks();
            dragon.setBossPhase(5);
            dragon.stopTriggeredAnimation("main_controller", null);
            setState("idle");
            return SkipResult.success();
        }

        // No phase or state is set here. The flag must be set before the m_6469_ call so the
        // shouldCancelDeath hook returns false for that hit.
        if ("dead".equals(stateName)) {
            bossesRiseIntroSkipper$clearCinematicEffects(dragon);
            dragon.setCinematicBlackScreen(false);
            entityData.m_135381_(AbstractBossEntity.DATA_DIE_ANIMTIME, 0);
            dragon.stopTriggeredAnimation("main_controller", null);
            bossesRiseIntroSkipper$forceAllowDeath = true;

            // Credit the kill to the player who caused the death, else to the requester.
            LivingEntity sourceEntity = dragon.getSourceEntity();
            // killer is null only when the source is not a player and requester is null.
            Player killer = sourceEntity instanceof Player player ? player : requester;
            // With a killer, the source is built from it through m_269075_. With no killer, the
            // entity-free m_269341_ source is used.
            DamageSource damageSource = killer != null
                    ? dragon.m_269291_().m_269075_(killer)
                    : dragon.m_269291_().m_269341_();
            dragon.m_6469_(damageSource, 999999.0F);

            return SkipResult.success();
        }

        // Reached when no group matches, for example phase 2 in a state with none of the four
        // names; nothing is changed.
        return SkipResult.NOT_SKIPPED;
    }

    @Unique
    private static void bossesRiseIntroSkipper$clearCinematicEffects(InfernalDragonEntity dragon) {
        // Checks every Player from the query around the dragon's bounds grown by 132.0. It removes
        // the first effect only when its m_19564_ value is exactly 4, and the second only when
        // that value is 100 or more; any other copies stay.
        List<Player> players = dragon.m_9236_().m_45976_(Player.class, dragon.m_20191_().m_82400_(132.0D));
        for (Player player : players) {
            MobEffectInstance slowness = player.m_21124_(MobEffects.f_19597_);
            if (slowness != null && slowness.m_19564_() == 4)
                player.m_21195_(MobEffects.f_19597_);

            MobEffectInstance resistance = player.m_21124_(MobEffects.f_19606_);
            if (resistance != null && resistance.m_19564_() >= 100)
                player.m_21195_(MobEffects.f_19606_);
        }
    }
}
