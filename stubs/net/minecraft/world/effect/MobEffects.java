// Stand-in for Minecraft 1.20.1's MobEffects: the effects the code reads.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    public static final MobEffect f_19606_ = new MobEffect("resistance");

    private MobEffects() {
    }
}
