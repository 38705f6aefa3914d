// Stand-in for the boss mod's mixin that gives Minecraft's camera CameraInject.
package net.unusual.block_factorys_bosses.mixin;

import net.minecraft.client.Camera;
import net.unusual.block_factorys_bosses.client.CameraInject;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = Camera.class, remap = false)
public abstract class CameraMixin implements CameraInject {
    @Unique
    private boolean blockFactorysBosses$cinematic;

    @Override
    public void setCinematic(boolean cinematic) {
        blockFactorysBosses$cinematic = cinematic;
    }

    @Override
    public boolean isCinematic() {
        return blockFactorysBosses$cinematic;
    }
}
