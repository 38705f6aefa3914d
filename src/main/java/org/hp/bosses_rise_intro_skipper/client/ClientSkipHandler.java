/*
 * Client side of cinematic skipping. A key mapping registered on the mod bus is polled every
 * client tick, and a press sends SkipBossCinematicPacket to the server, throttled by a five-tick
 * cooldown. Calls to setSkippableState fill a set of boss entity ids. That set, together with the
 * Bosses' Rise cinematic camera state, decides whether onRenderGuiPre draws a key prompt in manual
 * mode. shouldAutoBlockCinematic answers the auto-skip question per boss type. stopClientCinematic
 * tears down the camera, sounds, player animation and boss animations for one cinematic.
 */
package org.hp.bosses_rise_intro_skipper.client;

import com.mojang.blaze3d.platform.InputConstants;

import it.unimi.dsi.fastutil.ints.IntIterator;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.unusual.block_factorys_bosses.capability.entity.PlayerAnimationCap;
import net.unusual.block_factorys_bosses.client.CameraInject;
import net.unusual.block_factorys_bosses.client.CinematicEntity;
import net.unusual.block_factorys_bosses.client.camera.BossesRiseClientCinematicCamera;
import net.unusual.block_factorys_bosses.client.camera.CinematicCameraTypes;
import net.unusual.block_factorys_bosses.entity.boss.AbstractBossEntity;
import net.unusual.block_factorys_bosses.entity.boss.AbstractStateBossEntity;
import net.unusual.block_factorys_bosses.entity.boss.dragon.boss.InfernalDragonEntity;
import net.unusual.block_factorys_bosses.entity.boss.knight.UnderworldKnightEntity;
import net.unusual.block_factorys_bosses.entity.boss.kraken.KrakenCinematicEntity;
import net.unusual.block_factorys_bosses.entity.boss.kraken.KrakenEntity;
import net.unusual.block_factorys_bosses.entity.boss.sandworm.SandwormEntity;
import net.unusual.block_factorys_bosses.entity.boss.yeti.YetiEntity;

import org.hp.bosses_rise_intro_skipper.Config;
import org.hp.bosses_rise_intro_skipper.network.ModNetwork;
import org.hp.bosses_rise_intro_skipper.network.SkipBossCinematicPacket;
import org.hp.bosses_rise_intro_skipper.skip.BossKind;
import org.lwjgl.glfw.GLFW;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public final class ClientSkipHandler {
    /**
     * Defaults to G; the IN_GAME conflict context limits clashes to other in-game bindings.
     */
    public static final KeyMapping SKIP_KEY = new KeyMapping(
            "key.bosses_rise_intro_skipper.skip_cinematic",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            "key.categories.bosses_rise_intro_skipper"
    );

    /**
     * Holds the entity ids of bosses reported as skippable. It is only filled when auto-skip is
     * off and is pruned every tick.
     */
    private static final IntSet ACTIVE_SKIPPABLE_BOSSES = new IntOpenHashSet();
    /**
     * Counts the ticks left before another skip packet may be sent; 0 means a press is accepted.
     */
    private static int skipCooldownTicks = 0;

    private ClientSkipHandler() {
    }

    public static void init(IEventBus modEventBus) {
        modEventBus.addListener(ClientSkipHandler::onRegisterKeyMappings);
        MinecraftForge.EVENT_BUS.addListener(ClientSkipHandler::onClientTick);
        // LOWEST priority with receiveCanceled set to true, so the prompt is handled after other
        // Pre listeners and still runs if one of them cancelled the event.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderGuiEvent.Pre.class, ClientSkipHandler::onRenderGuiPre);
    }

    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(SKIP_KEY);
    }

    private static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the work runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        // If either reference is null, the tracked ids and the cooldown are reset so they don't
        // carry into a later session.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            ACTIVE_SKIPPABLE_BOSSES.clear();
            skipCooldownTicks = 0;
            return;
        }

        // Forget bosses that are gone, dead or more than 128 blocks away
        IntIterator iterator = ACTIVE_SKIPPABLE_BOSSES.iterator();
        while (iterator.hasNext()) {
            int entityId = iterator.nextInt();
            Entity entity = mc.f_91073_.m_6815_(entityId);
            // The squared distance is compared with 128 × 128 = 16384, which avoids a square root.
            if (entity == null || !entity.m_6084_() || entity.m_20280_(mc.f_91074_) > 128.0D * 128.0D) {
                iterator.remove();
            }
        }

        // The decrement happens before the key loop. A send on tick N sets the cooldown to 5, so
        // presses on ticks N+1 to N+4 are blocked and a press on tick N+5 goes through.
        if (skipCooldownTicks > 0) {
            skipCooldownTicks--;
        }

        // The loop repeats until m_90859_ returns false. Presses that are blocked are still
        // consumed rather than replayed later, and at most one packet is sent per tick because the
        // first send sets the cooldown.
        while (SKIP_KEY.m_90859_()) {
            // Sending needs mc.f_91080_ to be null and the master toggle on. autoSkipCinematics is
            // not checked, so the key also sends in auto mode.
            if (mc.f_91080_ == null && skipCooldownTicks <= 0 && Config.skipBossIntroAnimations) {
                ModNetwork.sendToServer(SkipBossCinematicPacket.INSTANCE);
                skipCooldownTicks = 5;
            }
        }
    }

    private static void onRenderGuiPre(RenderGuiEvent.Pre event) {
        // The prompt exists only for manual mode: it stays hidden if the prompt is disabled, the
        // master toggle is off, or auto-skip is on.
        if (!Config.showSkipPrompt || !Config.skipBossIntroAnimations || Config.autoSkipCinematics) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91080_ != null) {
            return;
        }
        if (mc.f_91066_.f_92062_ && !BossesRiseClientCinematicCamera.isHandlerActive(CinematicCameraTypes.HIDE_GUI)) {
            return;
        }
        // When there is nothing skippable to point at, nothing is drawn.
        if (!hasActiveBossCinematic()) {
            return;
        }

        GuiGraphics guiGraphics = event.getGuiGraphics();
        Font font = mc.f_91062_;
        Component text = Component.m_237110_("hud.bosses_rise_intro_skipper.skip_prompt", SKIP_KEY.m_90863_());
        int textWidth = font.m_92852_(text);
        // The background box is padded 5 px left and right, 4 above and 3 below the text. With
        // textWidth 60 and f_92710_ 9, it spans x 7 to 77 and y 8 to 24.
        int x = 12;
        int y = 12;
        guiGraphics.m_280509_(x - 5, y - 4, x + textWidth + 5, y + font.f_92710_ + 3, 0x90000000);
        guiGraphics.m_280614_(font, text, x, y, 0xFFFFFF, true);
    }

    /**
     * Returns true as soon as any boss id is recorded. Otherwise it falls back to the camera: true
     * only if the camera is active and tracking a boss-type object, which covers cinematics never
     * reported through setSkippableState.
     */
    private static boolean hasActiveBossCinematic() {
        if (!ACTIVE_SKIPPABLE_BOSSES.isEmpty()) {
            return true;
        }
        if (!BossesRiseClientCinematicCamera.isCameraActive()) {
            return false;
        }
        CinematicEntity tracked = BossesRiseClientCinematicCamera.getTrackedObject();
        return isBossCinematicObject(tracked);
    }

    private static boolean isBossCinematicObject(CinematicEntity tracked) {
        return tracked instanceof AbstractBossEntity
                || tracked instanceof AbstractStateBossEntity
                || tracked instanceof KrakenCinematicEntity;
    }

    /**
     * The master and auto toggles gate every case, and a null tracked object returns false. Boss
     * classes are checked in order, KrakenCinematicEntity counts as the kraken, and any other type
     * returns false.
     */
    public static boolean shouldAutoBlockCinematic(CinematicEntity tracked) {
        if (!Config.skipBossIntroAnimations || !Config.autoSkipCinematics || tracked == null) {
            return false;
        }

        if (tracked instanceof YetiEntity) {
            return Config.shouldSkipYetiCinematics();
        }
        if (tracked instanceof InfernalDragonEntity) {
            return Config.shouldSkipDragonCinematics();
        }
        if (tracked instanceof UnderworldKnightEntity) {
            return Config.shouldSkipKnightCinematics();
        }
        if (tracked instanceof SandwormEntity) {
            return Config.shouldSkipSandwormCinematics();
        }
        if (tracked instanceof KrakenEntity || tracked instanceof KrakenCinematicEntity) {
            return Config.shouldSkipKrakenCinematics();
        }
        return false;
    }

    public static void setSkippableState(int entityId, boolean skippable) {
        // In auto mode an id is never stored, and any existing entry is removed. The set therefore
        // only ever holds bosses that are skippable by key.
        if (skippable && !Config.autoSkipCinematics) {
            ACTIVE_SKIPPABLE_BOSSES.add(entityId);
        } else {
            ACTIVE_SKIPPABLE_BOSSES.remove(entityId);
        }
    }

    /**
     * The boss id is removed from the skippable set first, so the prompt disappears even if the
     * rest of the teardown finds nothing to stop.
     */
    public static void stopClientCinematic(int bossEntityId, int extraEntityId, byte bossKindId) {
        ACTIVE_SKIPPABLE_BOSSES.remove(bossEntityId);
        Minecraft mc = Minecraft.m_91087_();

        if (BossesRiseClientCinematicCamera.isCameraActive()) {
            CinematicEntity tracked = BossesRiseClientCinematicCamera.getTrackedObject();
            // The camera is stopped only when its target belongs to this cinematic. That means a
            // null target, any boss-type object, or an entity whose id matches bossEntityId or
            // extraEntityId; a camera tracking anything else keeps running.
            boolean ownsTracked = tracked == null
                    || isBossCinematicObject(tracked)
                    || tracked instanceof Entity entity && (entity.m_19879_() == bossEntityId || entity.m_19879_() == extraEntityId);
            if (ownsTracked) {
                BossesRiseClientCinematicCamera.stopCinematicCamera();
            }
        }

        // This runs whether or not the camera check above stopped anything, so the renderer's
        // camera is always set out of cinematic mode.
        if (mc.f_91063_ != null && mc.f_91063_.m_109153_() instanceof CameraInject cameraInject) {
            cameraInject.setCinematic(false);
        }

        // BossKind.byId chooses which sound list to use, and each listed sound is stopped by id.
        for (ResourceLocation soundId : BossKind.byId(bossKindId).cinematicSounds()) {
            mc.m_91106_().m_120386_(soundId, null);
        }

        // An empty queue cancels any running player animation
        if (mc.f_91074_ != null) {
            PlayerAnimationCap.PlayerAnimationHandler.QueuedPlayerAnimation emptyQueue =
                    new PlayerAnimationCap.PlayerAnimationHandler.QueuedPlayerAnimation(List.of());
            PlayerAnimationCap.fromPlayer(mc.f_91074_).ifPresent(cap -> cap.startAnimation(mc.f_91074_, emptyQueue));
        }
        if (mc.f_91073_ != null) {
            stopClientGeoAnim(mc.f_91073_.m_6815_(bossEntityId));
            // A negative extraEntityId means there is no second entity, so only the boss's
            // animation is stopped.
            if (extraEntityId >= 0) {
                stopClientGeoAnim(mc.f_91073_.m_6815_(extraEntityId));
            }
        }
    }

    /**
     * Stops the triggered animation on "main_controller". It does nothing when the entity is null
     * or not a GeoAnimatable, or when no manager exists for the entity's id.
     */
    private static void stopClientGeoAnim(Entity entity) {
        if (entity instanceof GeoAnimatable geoAnimatable) {
            AnimatableManager<?> manager = geoAnimatable.getAnimatableInstanceCache().getManagerForId(entity.m_19879_());
            if (manager != null) {
                manager.stopTriggeredAnimation("main_controller", null);
            }
        }
    }
}
