// Stand-in for the boss mod's CameraInject, which its mixin adds to Minecraft's camera.
package net.unusual.block_factorys_bosses.client;

public interface CameraInject {
    void setCinematic(boolean cinematic);

    boolean isCinematic();
}
