// Stand-in for the boss mod's client cinematic camera.
package net.unusual.block_factorys_bosses.client.camera;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.unusual.block_factorys_bosses.client.CinematicEntity;
import net.unusual.block_factorys_bosses.client.camera.renderer.CameraRenderer;

public final class BossesRiseClientCinematicCamera {
    private static final CameraRenderer RENDERER = new CameraRenderer();
    private static final Set<CinematicCameraTypes> HANDLERS = EnumSet.noneOf(CinematicCameraTypes.class);
    private static CinematicEntity trackedObject;
    private static boolean active;

    private BossesRiseClientCinematicCamera() {
    }

    public static void startCinematicCamera(CinematicEntity tracked, CinematicCameraTypes... handlers) {
        trackedObject = tracked;
        active = true;
        HANDLERS.clear();
        HANDLERS.addAll(List.of(handlers));
        RENDERER.setup();
    }

    public static void stopCinematicCamera() {
        active = false;
        trackedObject = null;
        HANDLERS.clear();
        RENDERER.cleanup();
    }

    public static boolean isCameraActive() {
        return active;
    }

    public static CinematicEntity getTrackedObject() {
        return trackedObject;
    }

    public static boolean isHandlerActive(CinematicCameraTypes type) {
        return active && HANDLERS.contains(type);
    }
}
