/*
 * Mixes into SandwormEntity as a SkippableBoss of kind SANDWORM with two skips: an intro skip,
 * detected by INTRO_STATE on the controller, and a death skip, detected by isDying. Both bring the
 * worm out from underground with the same calls and then leave exactly one state on the stack,
 * IDLE_STATE or DEAD_STATE. The death skip sets forceAllowDeath, which the shouldCancelDeath hook
 * reads, before simulatePlayerKill runs. Unlike the other bosses, the sandworm reads no phase
 * number to find a cinematic.
 */
package org.hp.bosses_rise_intro_skipper.mixin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.unusual.block_factorys_bosses.configuration.ServerConfiguration;
import net.unusual.block_factorys_bosses.entity.boss.AbstractStateBossEntity;
import net.unusual.block_factorys_bosses.entity.boss.sandworm.SandwormEntity;
import net.unusual.block_factorys_bosses.state.StateController;
import net.unusual.block_factorys_bosses.state.StateRef;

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
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SandwormEntity.class, remap = false)
public abstract class SandwormEntityMixin implements SkippableBoss {
    /**
     * INTRO_STATE is only tested. IDLE_STATE and DEAD_STATE are pushed after the stack is cleared.
     */
    @Shadow(remap = false) @Final private static StateRef<SandwormEntity> IDLE_STATE;
    @Shadow(remap = false) @Final private static StateRef<SandwormEntity> INTRO_STATE;
    @Shadow(remap = false) @Final private static StateRef<SandwormEntity> DEAD_STATE;

    /**
     * Both skips call these in the same order: snapToGround, then setHiddenUnderground(false),
     * then applyUndergroundEffects.
     */
    @Invoker(value = "snapToGround", remap = false)
    protected abstract void bossesRiseIntroSkipper$snapToGround();

    @Invoker(value = "applyUndergroundEffects", remap = false)
    protected abstract void bossesRiseIntroSkipper$applyUndergroundEffects();

    // Set when the death cinematic is skipped so shouldCancelDeath no longer blocks the kill.
    @Unique private boolean bossesRiseIntroSkipper$forceAllowDeath = false;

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
        return BossKind.SANDWORM;
    }

    @Override
    public boolean bossesRiseIntroSkipper$isSkippableCinematicActive() {
        SandwormEntity sandworm = (SandwormEntity) (Object) this;
        if (!Config.shouldSkipSandwormCinematics() || sandworm.m_213877_())
            return false;

        StateController<SandwormEntity> controller = sandworm.getStateController();
        // Only the intro state ref and isDying are checked, so a dying worm with an empty stack
        // still counts.
        return controller.hasActiveStateRef(INTRO_STATE) || sandworm.isDying();
    }

    @Override
    public SkipResult bossesRiseIntroSkipper$skipActiveCinematic(ServerPlayer requester) {
        SandwormEntity sandworm = (SandwormEntity) (Object) this;
        if (!Config.shouldSkipSandwormCinematics() || sandworm.m_213877_())
            return SkipResult.NOT_SKIPPED;

        StateController<SandwormEntity> controller = sandworm.getStateController();
        // The intro is checked first, so a worm that has INTRO_STATE active and is also dying
        // takes this branch, not the death one.
        if (controller.hasActiveStateRef(INTRO_STATE)) {
            bossesRiseIntroSkipper$snapToGround();
            sandworm.setHiddenUnderground(false);
            bossesRiseIntroSkipper$applyUndergroundEffects();
            sandworm.m_20256_(Vec3.f_82478_);
            sandworm.m_20088_().m_135381_(SandwormEntity.DATA_CAMERA_SHAKE_TICKS, 0);
            // The three attribute values are read from ServerConfiguration at skip time. They are
            // written before the m_21153_ call below, which takes its value from m_21233_.
            sandworm.m_21051_(Attributes.f_22276_).m_22100_(ServerConfiguration.SANDWORM_HEALTH.get());
            sandworm.m_21051_(Attributes.f_22284_).m_22100_(ServerConfiguration.SANDWORM_ARMOR.get());
            sandworm.m_21051_(Attributes.f_22281_).m_22100_(ServerConfiguration.SANDWORM_ATK.get());
            sandworm.m_21153_(sandworm.m_21233_());
            // The phase is written straight into the synced DATA_BOSS_PHASE as 0 rather than
            // through a setter.
            sandworm.m_20088_().m_135381_(AbstractStateBossEntity.DATA_BOSS_PHASE, 0);
            sandworm.setBarVisible(true);
            sandworm.stopTriggeredAnimation(null);
            // Clearing first leaves IDLE_STATE as the only entry on the stack.
            controller.getStateStack().clear();
            controller.push(IDLE_STATE);
            return SkipResult.success();
        }

        if (sandworm.isDying()) {
            // Here the stack is reset to DEAD_STATE before the surfacing steps, the reverse of the
            // intro branch's order.
            controller.getStateStack().clear();
            controller.push(DEAD_STATE);
            bossesRiseIntroSkipper$snapToGround();
            sandworm.setHiddenUnderground(false);
            bossesRiseIntroSkipper$applyUndergroundEffects();
            sandworm.m_20256_(Vec3.f_82478_);
            sandworm.m_20088_().m_135381_(SandwormEntity.DATA_CAMERA_SHAKE_TICKS, 0);
            sandworm.setBarVisible(false);
            sandworm.stopTriggeredAnimation(null);
            // The flag is set before simulatePlayerKill so that any shouldCancelDeath check that
            // call reaches returns false. Unlike the intro branch, the bar is hidden here.
            bossesRiseIntroSkipper$forceAllowDeath = true;
            sandworm.simulatePlayerKill();
            return SkipResult.success();
        }

        // Neither INTRO_STATE is active nor the worm dying, so nothing is changed.
        return SkipResult.NOT_SKIPPED;
    }
}
