// Stand-in for the boss mod's CameraRenderer: camera set up for a cinematic and cleaned up after.
package net.unusual.block_factorys_bosses.client.camera.renderer;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.unusual.block_factorys_bosses.client.CameraInject;

public class CameraRenderer {
    private static CameraInject camera;
    private static CameraType previousCameraType;

    public void setup() {
        Minecraft minecraft = Minecraft.m_91087_();
        previousCameraType = minecraft.f_91066_.getCameraType();
        minecraft.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        camera = minecraft.f_91063_ != null && minecraft.f_91063_.m_109153_() instanceof CameraInject inject ? inject : null;
        if (camera != null) {
            camera.setCinematic(true);
        }
    }

    public void cleanup() {
        camera.setCinematic(false);
        camera = null;
        if (previousCameraType != null) {
            Minecraft.m_91087_().f_91066_.m_92157_(previousCameraType);
            previousCameraType = null;
        }
    }
}
