// Stand-in for the boss mod's cinematic camera handler types.
package net.unusual.block_factorys_bosses.client.camera;

public enum CinematicCameraTypes {
    FOLLOW,
    HIDE_GUI
}
