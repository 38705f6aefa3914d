// Stand-in for Minecraft 1.20.1's Camera. The boss mod's CameraMixin adds CameraInject to it.
package net.minecraft.client;

/**
 * Empty in this stub, unlike Minecraft's Camera, which holds a position and rotation.
 */
public class Camera {
}
