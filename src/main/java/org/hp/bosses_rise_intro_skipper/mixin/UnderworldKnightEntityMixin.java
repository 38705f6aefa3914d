/*
 * Lets a player skip the Underworld Knight's cinematics by adding the SkippableBoss methods to the
 * knight entity. The state name, boss phase and spawn animation timer place the knight in one of
 * three cinematic groups: intro, fake death or resurrection, and final death.
 * isSkippableCinematicActive tests the same conditions that skipActiveCinematic branches on, so
 * the two must change together. Each skip branch either rewrites synced entity data and returns
 * the knight to "idle", or kills it outright. For the kill, the death branch sets a unique flag
 * that the shouldCancelDeath hook reads, so the lethal damage goes through.
 */
package org.hp.bosses_rise_intro_skipper.mixin;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.unusual.block_factorys_bosses.entity.boss.AbstractBossEntity;
import net.unusual.block_factorys_bosses.entity.boss.knight.UnderworldKnightEntity;
import net.unusual.block_factorys_bosses.util.BossHandling;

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

@SuppressWarnings("unused")
@Mixin(value = UnderworldKnightEntity.class, remap = false)
public abstract class UnderworldKnightEntityMixin implements SkippableBoss {
    /**
     * All three gates are written only in the fake-death and resurrect branch, which sets each of
     * them to true.
     */
    @Shadow(remap = false) private boolean hpGate75;
    @Shadow(remap = false) private boolean hpGate50;
    @Shadow(remap = false) private boolean hpGate25;

    /**
     * Set only in the "dead" branch, right before the damage call. Nothing resets it, so
     * from then on shouldCancelDeath always returns false for this knight.
     */
    @Unique
    private boolean bossesRiseIntroSkipper$forceAllowDeath = false;

    /**
     * Calls the knight's own cleanNearbyPests; the intro and fake-death skips use it, and the dead
     * branch does not.
     */
    @Invoker(value = "cleanNearbyPests", remap = false)
    protected abstract void bossesRiseIntroSkipper$cleanNearbyPests();

    /**
     * While the flag is unset, the callback is left untouched and the original shouldCancelDeath
     * decides. Once it is set, the method returns false before its body runs.
     */
    @Inject(method = "shouldCancelDeath", at = @At("HEAD"), cancellable = true, remap = false)
    private void bossesRiseIntroSkipper$allowSkippedDeath(CallbackInfoReturnable<Boolean> cir) {
        if (bossesRiseIntroSkipper$forceAllowDeath) {
            cir.setReturnValue(false);
        }
    }

    @Override
    public BossKind bossesRiseIntroSkipper$getBossKind() {
        return BossKind.KNIGHT;
    }

    /**
     * Must match the branch conditions in skipActiveCinematic. A true here for a given state means
     * that call will take one of its three branches.
     */
    @Override
    public boolean bossesRiseIntroSkipper$isSkippableCinematicActive() {
        UnderworldKnightEntity knight = (UnderworldKnightEntity) (Object) this;
        if (!Config.shouldSkipKnightCinematics() || knight.m_213877_()) {
            return false;
        }

        SynchedEntityData entityData = knight.m_20088_();
        int phase = knight.getBossPhase();
        AbstractBossEntity.State state = knight.getState();
        // A null state becomes "", which equals none of the names below, so a null state cannot
        // throw in the comparisons. The names are compared in lowercase and must match
        // state.name() exactly.
        String stateName = state == null ? "" : state.name();

        // The phase -1 check lets a state such as "idle" still count when isCinematic is true. A
        // spawn animation time of 5 counts on its own, whatever the state.
        return "intro".equals(stateName)
                || (phase == -1 && knight.isCinematic())
                || entityData.m_135370_(AbstractBossEntity.DATA_SPAWN_ANIMTIME) > 0
                || "fake_dead".equals(stateName)
                || "resurrect".equals(stateName)
                || "dead".equals(stateName);
    }

    @Override
    public SkipResult bossesRiseIntroSkipper$skipActiveCinematic(ServerPlayer requester) {
        UnderworldKnightEntity knight = (UnderworldKnightEntity) (Object) this;
        if (!Config.shouldSkipKnightCinematics() || knight.m_213877_()) {
            return SkipResult.NOT_SKIPPED;
        }

        SynchedEntityData entityData = knight.m_20088_();
        int phase = knight.getBossPhase();
        AbstractBossEntity.State state = knight.getState();
        String stateName = state == null ? "" : state.name();

        // Intro skip: it clears both cinematic values and the spawn timer, and sets the boss phase
        // to 0. setState("idle") comes last, after the data has been reset.
        if ("intro".equals(stateName)
                || (phase == -1 && knight.isCinematic())
                || entityData.m_135370_(AbstractBossEntity.DATA_SPAWN_ANIMTIME) > 0) {
            bossesRiseIntroSkipper$cleanNearbyPests();
            entityData.m_135381_(UnderworldKnightEntity.DATA_CINEMATIC, false);
            entityData.m_135381_(UnderworldKnightEntity.DATA_UNDEAD_CINEMATIC, 0);
            entityData.m_135381_(AbstractBossEntity.DATA_SPAWN_ANIMTIME, 0);
            entityData.m_135381_(AbstractBossEntity.DATA_BOSS_PHASE, 0);
            knight.setCinematicBlackScreen(false);
            knight.setBarVisible(true);
            knight.stopTriggeredAnimation("main_controller", null);
            setState("idle");
            return SkipResult.success();
        }

        // Fake death and resurrection go to the same end point: the knight is transformed, set to
        // boss phase 2 and restored to full health.
        if ("fake_dead".equals(stateName) || "resurrect".equals(stateName)) {
            bossesRiseIntroSkipper$cleanNearbyPests();
            Optional<BlockPos> homeOpt = entityData.m_135370_(UnderworldKnightEntity.DATA_HOME);
            Optional<Direction> facingOpt = entityData.m_135370_(UnderworldKnightEntity.DATA_HOME_FACING);
            // Uses the stored facing converted by m_122435_. With no facing stored, it falls back
            // to the current m_146908_ value, so the knight keeps its rotation.
            float targetRot = facingOpt.map(Direction::m_122435_).orElse(knight.m_146908_());
            // With no home position stored, the knight is not moved and only the rotation writes
            // below take effect.
            homeOpt.ifPresent(pos -> {
                Vec3 center = Vec3.m_82539_(pos);
                knight.m_7678_(center.f_82479_, center.f_82480_, center.f_82481_, targetRot, 0.0F);
            });
            // Each of the six rotation writes uses targetRot, so every rotation value on the
            // entity ends up equal.
            knight.m_146922_(targetRot);
            knight.f_19859_ = targetRot;
            knight.m_5618_(targetRot);
            knight.f_20884_ = targetRot;
            knight.m_5616_(targetRot);
            knight.f_20886_ = targetRot;
            entityData.m_135381_(UnderworldKnightEntity.DATA_TRANSFORMED, true);
            BossHandling.updateBossType(((AbstractBossEntityAccessor) this).bossesRiseIntroSkipper$getBossEvent(), 7);
            entityData.m_135381_(UnderworldKnightEntity.DATA_CINEMATIC, false);
            entityData.m_135381_(UnderworldKnightEntity.DATA_UNDEAD_CINEMATIC, 0);
            entityData.m_135381_(AbstractBossEntity.DATA_DIE_ANIMTIME, 0);
            entityData.m_135381_(AbstractBossEntity.DATA_BOSS_PHASE, 2);
            knight.setCinematicBlackScreen(false);
            // Setting all three gates together with one immune stack and m_21153_(m_21233_())
            // leaves the resurrected knight at full health.
            hpGate75 = true;
            hpGate50 = true;
            hpGate25 = true;
            setImmuneStacks(1);
            knight.m_21153_(knight.m_21233_());
            knight.setBarVisible(true);
            knight.stopTriggeredAnimation("main_controller", null);
            setState("idle");
            return SkipResult.success();
        }

        // Final death skip: no pest cleaning and no state change. The cinematic data is cleared
        // and the knight is then damaged directly.
        if ("dead".equals(stateName)) {
            entityData.m_135381_(UnderworldKnightEntity.DATA_CINEMATIC, false);
            entityData.m_135381_(UnderworldKnightEntity.DATA_UNDEAD_CINEMATIC, 0);
            entityData.m_135381_(AbstractBossEntity.DATA_DIE_ANIMTIME, 0);
            knight.setCinematicBlackScreen(false);
            knight.stopTriggeredAnimation("main_controller", null);
            // This must run before m_6469_ below. Otherwise the shouldCancelDeath hook would fall
            // through to the original check during that damage call.
            bossesRiseIntroSkipper$forceAllowDeath = true;
            LivingEntity sourceEntity = knight.getSourceEntity();
            // Credits the stored source entity if it is a Player, otherwise the requester. If both
            // are null, the no-player source is used.
            Player killer = sourceEntity instanceof Player player ? player : requester;
            DamageSource damageSource = killer != null ? knight.m_269291_().m_269075_(killer) : knight.m_269291_().m_269341_();
            // The damage amount, 999999.0F, is far above normal health values, so a single call is
            // meant to be lethal.
            knight.m_6469_(damageSource, 999999.0F);
            return SkipResult.success();
        }

        // Any other state, such as "idle", leaves the knight unchanged.
        return SkipResult.NOT_SKIPPED;
    }

    @Shadow(remap = false) public abstract void setState(String state);

    @Shadow(remap = false) public abstract void setImmuneStacks(int immuneStacks);
}
