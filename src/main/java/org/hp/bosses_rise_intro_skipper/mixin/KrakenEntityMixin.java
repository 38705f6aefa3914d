/*
 * Mixes into KrakenEntity as a SkippableBoss of kind KRAKEN, skipping its intro, second-phase and
 * dying cinematics either on request through skipActiveCinematic or automatically. The automatic
 * path hooks tryInitializeBossPhase when Config.autoSkipCinematics is on. For phases -1 and 1 it
 * runs the same steps as the manual intro and second-phase branches, except clearing the state
 * stack, and then cancels the original. Each skip discards the cinematic entity through
 * removeCinematicEntity; when an entity existed, its id is returned as the SkipResult extra. The
 * dying branch sets forceAllowDeath so the shouldCancelDeath hook stops blocking the kill.
 */
package org.hp.bosses_rise_intro_skipper.mixin;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.unusual.block_factorys_bosses.entity.boss.kraken.KrakenCinematicEntity;
import net.unusual.block_factorys_bosses.entity.boss.kraken.KrakenEntity;
import net.unusual.block_factorys_bosses.entity.boss.kraken.KrakenTentacleEntity;
import net.unusual.block_factorys_bosses.state.StateController;
import net.unusual.block_factorys_bosses.state.StateRef;
import net.unusual.block_factorys_bosses.util.BossHandling;

import org.hp.bosses_rise_intro_skipper.Config;
import org.hp.bosses_rise_intro_skipper.skip.BossKind;
import org.hp.bosses_rise_intro_skipper.skip.SkippableBoss;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = KrakenEntity.class, remap = false)
public abstract class KrakenEntityMixin implements SkippableBoss {
    /**
     * These state refs let the controller checks catch a cinematic in addition to the raw phase
     * number.
     */
    @Shadow(remap = false) @Final private static StateRef<KrakenEntity> INTRO_CINEMATIC_STATE;
    @Shadow(remap = false) @Final private static StateRef<KrakenEntity> SECOND_PHASE_CINEMATIC_STATE;
    /**
     * Every phase skip sets this to true, and the auto-skip hook does nothing once it is true.
     */
    @Shadow(remap = false) private boolean bossPhaseInitialized;
    /**
     * removeCinematicEntity nulls this reference and the UUID below together.
     */
    @Shadow(remap = false) private KrakenCinematicEntity cinematicEntity;
    @Shadow(remap = false) private UUID cinematicEntityUUID;

    @Shadow(remap = false)
    public abstract void setBossPhase(int bossPhase);

    @Shadow(remap = false)
    protected abstract int getBossType();

    /**
     * The target's phase setup methods. Each is called right after the phase number is set and the
     * flag is marked.
     */
    @Invoker(value = "initializeFirstPhase", remap = false)
    protected abstract void bossesRiseIntroSkipper$initializeFirstPhase();

    @Invoker(value = "initializeSecondPhase", remap = false)
    protected abstract void bossesRiseIntroSkipper$initializeSecondPhase();

    // Set when the death cinematic is skipped so shouldCancelDeath no longer blocks the kill.
    @Unique private boolean bossesRiseIntroSkipper$forceAllowDeath = false;

    @Inject(
            method = "tryInitializeBossPhase",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void bossesRiseIntroSkipper$autoSkipCinematicPhases(CallbackInfo ci) {
        // Returning without cancelling lets the original tryInitializeBossPhase run unchanged.
        // This happens when auto-skip or the kraken switch is off, or when the phase is already
        // initialized.
        if (!Config.autoSkipCinematics || !Config.shouldSkipKrakenCinematics() || bossPhaseInitialized)
            return;

        KrakenEntity kraken = (KrakenEntity) (Object) this;
        int phase = kraken.getBossPhase();
        // Phase -1 becomes 0 and is set up as the first phase. The boss event type is refreshed
        // last, after the phase change and its setup.
        if (phase == -1) {
            bossesRiseIntroSkipper$removeCinematicEntity();
            bossesRiseIntroSkipper$clearInvulnerabilityEffects(kraken);
            setBossPhase(0);
            bossPhaseInitialized = true;
            bossesRiseIntroSkipper$initializeFirstPhase();
            BossHandling.updateBossType(((AbstractStateBossEntityAccessor) this).bossesRiseIntroSkipper$getBossEvent(), getBossType());
            // Cancelling stops the original tryInitializeBossPhase body from also running its own
            // phase start.
            ci.cancel();
            return;
        }

        // Phase 1 goes to 2 the same way. Any other phase falls through and the original method
        // runs.
        if (phase == 1) {
            bossesRiseIntroSkipper$removeCinematicEntity();
            bossesRiseIntroSkipper$clearInvulnerabilityEffects(kraken);
            setBossPhase(2);
            bossPhaseInitialized = true;
            bossesRiseIntroSkipper$initializeSecondPhase();
            BossHandling.updateBossType(((AbstractStateBossEntityAccessor) this).bossesRiseIntroSkipper$getBossEvent(), getBossType());
            ci.cancel();
        }
    }

    /**
     * Once the flag is set, shouldCancelDeath always returns false. Nothing clears it.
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
        return BossKind.KRAKEN;
    }

    @Override
    public boolean bossesRiseIntroSkipper$isSkippableCinematicActive() {
        KrakenEntity kraken = (KrakenEntity) (Object) this;
        if (!Config.shouldSkipKrakenCinematics() || kraken.m_213877_())
            return false;

        int phase = kraken.getBossPhase();
        StateController<KrakenEntity> controller = kraken.getStateController();
        // True for phase -1 or 1, for either cinematic state ref being active, or for either dying
        // check. Unlike the auto hook, this ignores bossPhaseInitialized.
        return phase == -1 || controller.isStateActive(INTRO_CINEMATIC_STATE)
                || phase == 1 || controller.isStateActive(SECOND_PHASE_CINEMATIC_STATE)
                || kraken.isDying() || kraken.isInDyingState();
    }

    @Override
    public SkipResult bossesRiseIntroSkipper$skipActiveCinematic(ServerPlayer requester) {
        KrakenEntity kraken = (KrakenEntity) (Object) this;
        if (!Config.shouldSkipKrakenCinematics() || kraken.m_213877_())
            return SkipResult.NOT_SKIPPED;

        int phase = kraken.getBossPhase();
        StateController<KrakenEntity> controller = kraken.getStateController();

        // The state stack is cleared so that no cinematic state remains on it after the jump to
        // phase 0.
        if (phase == -1 || controller.isStateActive(INTRO_CINEMATIC_STATE)) {
            int extraId = bossesRiseIntroSkipper$removeCinematicEntity();
            bossesRiseIntroSkipper$clearInvulnerabilityEffects(kraken);
            controller.getStateStack().clear();
            setBossPhase(0);
            bossPhaseInitialized = true;
            bossesRiseIntroSkipper$initializeFirstPhase();
            BossHandling.updateBossType(((AbstractStateBossEntityAccessor) this).bossesRiseIntroSkipper$getBossEvent(), getBossType());
            // Example: a cinematic entity with id 57 yields successWithExtra(57). With no entity
            // the helper gives -1, which yields plain success.
            return extraId < 0 ? SkipResult.success() : SkipResult.successWithExtra(extraId);
        }

        // Tried after the intro branch, so phase -1 with SECOND_PHASE_CINEMATIC_STATE active is
        // handled as an intro skip.
        if (phase == 1 || controller.isStateActive(SECOND_PHASE_CINEMATIC_STATE)) {
            int extraId = bossesRiseIntroSkipper$removeCinematicEntity();
            bossesRiseIntroSkipper$clearInvulnerabilityEffects(kraken);
            controller.getStateStack().clear();
            setBossPhase(2);
            bossPhaseInitialized = true;
            bossesRiseIntroSkipper$initializeSecondPhase();
            BossHandling.updateBossType(((AbstractStateBossEntityAccessor) this).bossesRiseIntroSkipper$getBossEvent(), getBossType());
            return extraId < 0 ? SkipResult.success() : SkipResult.successWithExtra(extraId);
        }

        // Unlike the phase branches, this one does not clear player effects. forceAllowDeath is
        // set before simulatePlayerKill so that any shouldCancelDeath check that call reaches
        // returns false.
        if (kraken.isDying() || kraken.isInDyingState()) {
            int extraId = bossesRiseIntroSkipper$removeCinematicEntity();
            kraken.getLoadedTentacles().forEach(KrakenTentacleEntity::killQuietly);
            controller.getStateStack().clear();
            kraken.setHidden(false);
            kraken.setBarVisible(false);
            kraken.stopTriggeredAnimation(null);
            bossesRiseIntroSkipper$forceAllowDeath = true;
            kraken.simulatePlayerKill();
            return extraId < 0 ? SkipResult.success() : SkipResult.successWithExtra(extraId);
        }

        return SkipResult.NOT_SKIPPED;
    }

    // Discards the cinematic entity and returns its id, or -1 if there was none.
    @Unique
    private int bossesRiseIntroSkipper$removeCinematicEntity() {
        // The UUID is cleared even when the entity reference is already null.
        if (cinematicEntity == null) {
            cinematicEntityUUID = null;
            return -1;
        }

        // The id is read before m_146870_ is called and the reference dropped, so it can still be
        // returned.
        int id = cinematicEntity.m_19879_();
        cinematicEntity.m_146870_();
        cinematicEntity = null;
        cinematicEntityUUID = null;
        return id;
    }

    @Unique
    private static void bossesRiseIntroSkipper$clearInvulnerabilityEffects(KrakenEntity kraken) {
        // Checks every Player around the kraken's bounds grown by 68.0. It removes the effect only
        // when its m_19564_ value is 100 or more.
        List<Player> players = kraken.m_9236_().m_45976_(Player.class, kraken.m_20191_().m_82400_(68.0D));
        for (Player player : players) {
            MobEffectInstance resistance = player.m_21124_(MobEffects.f_19606_);
            if (resistance != null && resistance.m_19564_() >= 100)
                player.m_21195_(MobEffects.f_19606_);
        }
    }
}
