/*
 * Gives this mod's code a getter for the bossEvent field of the boss mod's AbstractBossEntity,
 * through a Mixin accessor interface. remap is false on both annotations, so the target names are
 * left unmapped.
 */
package org.hp.bosses_rise_intro_skipper.mixin;

import net.minecraft.server.level.ServerBossEvent;
import net.unusual.block_factorys_bosses.entity.boss.AbstractBossEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = AbstractBossEntity.class, remap = false)
public interface AbstractBossEntityAccessor {
    @Accessor(value = "bossEvent", remap = false)
    ServerBossEvent bossesRiseIntroSkipper$getBossEvent();
}
