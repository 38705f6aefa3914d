/*
 * Injects at the head of the boss mod's static startCinematicCamera. It cancels the call whenever
 * ClientSkipHandler.shouldAutoBlockCinematic approves the tracked entity, so none of the camera's
 * start-up runs.
 */
package org.hp.bosses_rise_intro_skipper.mixin.client;

import net.unusual.block_factorys_bosses.client.CinematicEntity;
import net.unusual.block_factorys_bosses.client.camera.BossesRiseClientCinematicCamera;
import net.unusual.block_factorys_bosses.client.camera.CinematicCameraTypes;

import org.hp.bosses_rise_intro_skipper.client.ClientSkipHandler;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * With auto-skip on, the camera never starts on a cinematic the server is about to skip. The
 * boss mod's later cleanup then finds no camera, which CameraRendererMixin handles.
 */
@Mixin(value = BossesRiseClientCinematicCamera.class, remap = false)
public class BossesRiseClientCinematicCameraMixin {
    /**
     * The handler is static because the target method is static, and cancellable is what lets
     * ci.cancel() return before the original body.
     */
    @Inject(method = "startCinematicCamera", at = @At("HEAD"), cancellable = true, remap = false)
    private static void bossesRiseIntroSkipper$blockAutoSkippedCinematic(CinematicEntity tracked, CinematicCameraTypes[] handlers, CallbackInfo ci) {
        // This hook makes no decision of its own; it only acts on the answer from
        // ClientSkipHandler.
        if (ClientSkipHandler.shouldAutoBlockCinematic(tracked)) {
            ci.cancel();
        }
    }
}
