// Stand-in for the boss mod's yeti: its intro starts when it is summoned.
package net.unusual.block_factorys_bosses.entity.boss.yeti;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.unusual.block_factorys_bosses.entity.boss.AbstractBossEntity;

public class YetiEntity extends AbstractBossEntity {
    public static final EntityType<YetiEntity> TYPE = new EntityType<>("yeti", 2.0F, 3.5F);
    public static final EntityDataAccessor<Integer> DATA_IS_ENRAGED = SynchedEntityData.defineId();
    public static final EntityDataAccessor<Integer> DATA_GROUNDSMASH_ANIMTIME = SynchedEntityData.defineId();

    public YetiEntity(Level level) {
        super(TYPE, level, 500.0);
        m_20088_().define(DATA_IS_ENRAGED, 0);
        m_20088_().define(DATA_GROUNDSMASH_ANIMTIME, 0);
    }

    @Override
    public void onAddedToWorld() {
        if (isServerSide() && getState() == null) {
            m_20088_().m_135381_(DATA_IS_ENRAGED, 1);
            setBarVisible(false);
            playCinematic("INTRO", AbstractBossEntity.DATA_SPAWN_ANIMTIME, "intro");
        }
    }

    @Override
    protected boolean shouldCancelDeath() {
        return true;
    }

    @Override
    protected void onCancelledDeath() {
        playCinematic("DEATH", AbstractBossEntity.DATA_DIE_ANIMTIME, "death");
    }
}
