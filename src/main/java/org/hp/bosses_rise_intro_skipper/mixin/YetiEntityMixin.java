/*
 * Adds the same skip contract to the Yeti boss. Detection combines uppercase state names with the
 * integer DATA_IS_ENRAGED. There are three branches: intro (INTRO, or enrage 1), enrage (ENRAGED,
 * or enrage 3 or 4) and death (DEATH while enrage is not 6). Each branch writes an enrage value
 * (2, 5 or 6) that lies outside its own trigger set, so a repeated call does not re-enter the same
 * branch. Static helpers clear ice near the yeti, mark nearby players' capability data, and strip
 * strong effects.
 */
package org.hp.bosses_rise_intro_skipper.mixin;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.unusual.block_factorys_bosses.capability.entity.PlayerVariablesCap;
import net.unusual.block_factorys_bosses.entity.boss.AbstractBossEntity;
import net.unusual.block_factorys_bosses.entity.boss.yeti.YetiEntity;

import org.hp.bosses_rise_intro_skipper.Config;
import org.hp.bosses_rise_intro_skipper.skip.BossKind;
import org.hp.bosses_rise_intro_skipper.skip.SkippableBoss;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@SuppressWarnings("unused")
@Mixin(value = YetiEntity.class, remap = false)
public abstract class YetiEntityMixin implements SkippableBoss {
    @Override
    public BossKind bossesRiseIntroSkipper$getBossKind() {
        return BossKind.YETI;
    }

    @Override
    public boolean bossesRiseIntroSkipper$isSkippableCinematicActive() {
        YetiEntity yeti = (YetiEntity) (Object) this;
        if (!Config.shouldSkipYetiCinematics() || yeti.m_213877_()) {
            return false;
        }

        int enrage = yeti.m_20088_().m_135370_(YetiEntity.DATA_IS_ENRAGED);
        AbstractBossEntity.State state = yeti.getState();
        String stateName = state == null ? "" : state.name();

        // Same order as the skip branches. DEATH counts only while enrage is not 6, so a death
        // that has already been skipped stops reporting as active.
        return "INTRO".equals(stateName)
                || enrage == 1
                || "ENRAGED".equals(stateName)
                || enrage == 3
                || enrage == 4
                || ("DEATH".equals(stateName) && enrage != 6);
    }

    @Override
    public SkipResult bossesRiseIntroSkipper$skipActiveCinematic(ServerPlayer requester) {
        YetiEntity yeti = (YetiEntity) (Object) this;
        if (!Config.shouldSkipYetiCinematics() || yeti.m_213877_()) {
            return SkipResult.NOT_SKIPPED;
        }

        SynchedEntityData entityData = yeti.m_20088_();
        int enrage = entityData.m_135370_(YetiEntity.DATA_IS_ENRAGED);
        AbstractBossEntity.State state = yeti.getState();
        String stateName = state == null ? "" : state.name();

        // Afterwards enrage is 2 and the state is IDLE, so a second call matches neither
        // condition. The intro branch is tested first, so INTRO with enrage 3 lands here.
        if ("INTRO".equals(stateName) || enrage == 1) {
            // Both helpers return immediately unless the level is a ServerLevel. The data writes
            // that follow run on either side.
            bossesRiseIntroSkipper$clearIntroIce(yeti);
            bossesRiseIntroSkipper$syncBossNoHit(yeti);
            entityData.m_135381_(YetiEntity.DATA_IS_ENRAGED, 2);
            entityData.m_135381_(AbstractBossEntity.DATA_SPAWN_ANIMTIME, 0);
            yeti.setBarVisible(true);
            yeti.setState("IDLE");
            yeti.stopTriggeredAnimation("main_controller", null);
            return SkipResult.success();
        }

        // Enrage 5 plus the IDLE state keeps this branch from firing again. The enrage branch also
        // has the only effect cleanup.
        if ("ENRAGED".equals(stateName) || enrage == 3 || enrage == 4) {
            entityData.m_135381_(YetiEntity.DATA_IS_ENRAGED, 5);
            entityData.m_135381_(YetiEntity.DATA_GROUNDSMASH_ANIMTIME, 0);
            bossesRiseIntroSkipper$clearEnrageFreezeEffects(yeti);
            yeti.setState("IDLE");
            yeti.stopTriggeredAnimation("main_controller", null);
            return SkipResult.success();
        }

        // Enrage is set to 6 first, so isSkippableCinematicActive already reports false while the
        // yeti is being removed. The yeti ends with m_146870_ after its bar is hidden.
        if ("DEATH".equals(stateName) && enrage != 6) {
            entityData.m_135381_(YetiEntity.DATA_IS_ENRAGED, 6);
            entityData.m_135381_(AbstractBossEntity.DATA_DIE_ANIMTIME, 0);
            entityData.m_135381_(AbstractBossEntity.DATA_ATTACK_ANIMTIME, 0);
            entityData.m_135381_(AbstractBossEntity.DATA_HIT_ANIMTIME, 0);
            yeti.stopTriggeredAnimation("main_controller", null);
            yeti.m_21557_(true);
            yeti.setBarVisible(false);
            yeti.m_146870_();
            return SkipResult.success();
        }

        return SkipResult.NOT_SKIPPED;
    }

    /**
     * Applies to each player within 32.0 that forEachNearbyPlayer visits. Players without the
     * capability are skipped, and each change is synced straight to that player.
     */
    @Unique
    private static void bossesRiseIntroSkipper$syncBossNoHit(YetiEntity yeti) {
        if (!(yeti.m_9236_() instanceof ServerLevel)) {
            return;
        }

        yeti.forEachNearbyPlayer(32.0, player -> PlayerVariablesCap.fromPlayer(player).ifPresent(playerVars -> {
            playerVars.setBossNoHit(true);
            playerVars.syncPlayerVariables(player);
        }));
    }

    /**
     * Scans x from -4 to 4, y from 0 to 6 and z from -4 to 4 around m_20183_, which is 9*7*9 = 567
     * positions. Each block matching BlockTags.f_13047_ is replaced with the default state of
     * Blocks.f_50016_.
     */
    @Unique
    private static void bossesRiseIntroSkipper$clearIntroIce(YetiEntity yeti) {
        if (!(yeti.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        BlockPos origin = yeti.m_20183_();
        for (int x = -4; x <= 4; x++) {
            for (int y = 0; y <= 6; y++) {
                for (int z = -4; z <= 4; z++) {
                    BlockPos pos = origin.m_7918_(x, y, z);
                    if (serverLevel.m_8055_(pos).m_204336_(BlockTags.f_13047_)) {
                        serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
    }

    /**
     * Searches living entities inside the yeti's box inflated by 36.0, the yeti included. Unlike
     * the other helpers, it has no ServerLevel check.
     */
    @Unique
    private static void bossesRiseIntroSkipper$clearEnrageFreezeEffects(YetiEntity yeti) {
        List<LivingEntity> entities = yeti.m_9236_().m_45976_(LivingEntity.class, yeti.m_20191_().m_82400_(36.0));
        for (LivingEntity entity : entities) {
            MobEffectInstance slowness = entity.m_21124_(MobEffects.f_19597_);
            // An effect is removed only when m_19564_() is at least 100. A value of 100 is removed
            // and 99 is kept, so weaker instances of the same effect remain.
            if (slowness != null && slowness.m_19564_() >= 100) {
                entity.m_21195_(MobEffects.f_19597_);
            }
            MobEffectInstance resistance = entity.m_21124_(MobEffects.f_19606_);
            if (resistance != null && resistance.m_19564_() >= 100) {
                entity.m_21195_(MobEffects.f_19606_);
            }
        }
    }
}
