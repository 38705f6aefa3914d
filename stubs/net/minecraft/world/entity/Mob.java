// Stand-in for Minecraft 1.20.1's Mob: a living entity with AI, which setNoAi (m_21557_) stops.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private boolean noAi;

    protected Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Only a flag is set, since no AI runs here to stop.
     */
    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    public boolean isNoAi() {
        return noAi;
    }
}
