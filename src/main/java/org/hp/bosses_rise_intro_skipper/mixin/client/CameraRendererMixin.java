/*
 * Guards the boss mod's camera cleanup against a cinematic that ended with no camera stored, by
 * repairing the state or bypassing the cleanup before it runs.
 */
package org.hp.bosses_rise_intro_skipper.mixin.client;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.unusual.block_factorys_bosses.client.CameraInject;
import net.unusual.block_factorys_bosses.client.camera.renderer.CameraRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CameraRenderer.class, remap = false)
public class CameraRendererMixin {
    /**
     * These shadow the target's static fields, so writes here change the renderer's own state and
     * the cleanup that continues afterwards sees the recovered camera.
     */
    @Shadow(remap = false) private static CameraInject camera;
    @Shadow(remap = false) private static CameraType previousCameraType;

    // A skipped cinematic can leave no camera set: recover it from the renderer,
    // or restore the previous camera type and skip the cleanup.
    @Inject(method = "cleanup", at = @At("HEAD"), cancellable = true, remap = false)
    private void bossesRiseIntroSkipper$guardNullCameraCleanup(CallbackInfo ci) {
        if (camera != null) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91063_ != null && minecraft.f_91063_.m_109153_() instanceof CameraInject mainCamera) {
            camera = mainCamera;
            return;
        }

        // When no camera is found the original cleanup is cancelled below. Its camera-type restore
        // is therefore done here, and the field is cleared so later calls find it null.
        if (previousCameraType != null) {
            minecraft.f_91066_.m_92157_(previousCameraType);
            previousCameraType = null;
        }
        ci.cancel();
    }
}
