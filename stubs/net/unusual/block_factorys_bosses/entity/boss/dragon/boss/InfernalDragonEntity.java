// Stand-in for the boss mod's infernal dragon: its intro starts when it is summoned.
package net.unusual.block_factorys_bosses.entity.boss.dragon.boss;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.unusual.block_factorys_bosses.entity.boss.AbstractBossEntity;

public class InfernalDragonEntity extends AbstractBossEntity {
    public static final EntityType<InfernalDragonEntity> TYPE = new EntityType<>("infernal_dragon", 4.0F, 3.0F);
    public static final EntityDataAccessor<Boolean> DATA_HAD_SPAWNER = SynchedEntityData.defineId();
    public static final EntityDataAccessor<Boolean> DATA_IS_CIRCLING = SynchedEntityData.defineId();
    public Vec3 wallPosition;
    private BlockPos spawnerPosition;

    public InfernalDragonEntity(Level level) {
        super(TYPE, level, 800.0);
        m_20088_().define(DATA_HAD_SPAWNER, false);
        m_20088_().define(DATA_IS_CIRCLING, false);
    }

    /** As the boss mod's spawner block summons it. */
    public void setSpawner(BlockPos spawner, Vec3 wall) {
        spawnerPosition = spawner;
        wallPosition = wall;
        m_20088_().m_135381_(DATA_HAD_SPAWNER, true);
    }

    /** Each state plays its animation. */
    @Override
    public void setState(String newState) {
        super.setState(newState);
        getAnimatableInstanceCache().getManagerForId(m_19879_()).triggerAnimation("state_controller", newState);
    }

    protected void resetAttacks() {
        m_20088_().m_135381_(AbstractBossEntity.DATA_ATTACK_ANIMTIME, 0);
    }

    @Override
    public void onAddedToWorld() {
        if (isServerSide() && getState() == null) {
            setBossPhase(-1);
            setCinematicBlackScreen(true);
            playCinematic("intro", AbstractBossEntity.DATA_SPAWN_ANIMTIME, "intro");
        }
    }

    @Override
    protected boolean shouldCancelDeath() {
        return true;
    }

    @Override
    protected void onCancelledDeath() {
        playCinematic("dead", AbstractBossEntity.DATA_DIE_ANIMTIME, "death");
    }
}
