// Stand-in for the boss mod's underworld knight: its intro starts when it is summoned; its first
// death is a fake one, its death once transformed the real one.
package net.unusual.block_factorys_bosses.entity.boss.knight;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.unusual.block_factorys_bosses.client.CinematicEntity;
import net.unusual.block_factorys_bosses.entity.boss.AbstractBossEntity;

public class UnderworldKnightEntity extends AbstractBossEntity {
    public static final EntityType<UnderworldKnightEntity> TYPE = new EntityType<>("underworld_knight", 1.2F, 3.0F);
    public static final EntityDataAccessor<Boolean> DATA_CINEMATIC = SynchedEntityData.defineId();
    public static final EntityDataAccessor<Integer> DATA_UNDEAD_CINEMATIC = SynchedEntityData.defineId();
    public static final EntityDataAccessor<Optional<BlockPos>> DATA_HOME = SynchedEntityData.defineId();
    public static final EntityDataAccessor<Optional<Direction>> DATA_HOME_FACING = SynchedEntityData.defineId();
    public static final EntityDataAccessor<Boolean> DATA_TRANSFORMED = SynchedEntityData.defineId();
    private boolean hpGate75;
    private boolean hpGate50;
    private boolean hpGate25;
    private int immuneStacks;

    public UnderworldKnightEntity(Level level) {
        super(TYPE, level, 700.0);
        m_20088_().define(DATA_CINEMATIC, false);
        m_20088_().define(DATA_UNDEAD_CINEMATIC, 0);
        m_20088_().define(DATA_HOME, Optional.empty());
        m_20088_().define(DATA_HOME_FACING, Optional.empty());
        m_20088_().define(DATA_TRANSFORMED, false);
    }

    /** As the boss mod's altar summons it: where and facing where it rises again. */
    public void setHome(BlockPos home, Direction facing) {
        m_20088_().m_135381_(DATA_HOME, Optional.of(home));
        m_20088_().m_135381_(DATA_HOME_FACING, Optional.of(facing));
    }

    public boolean isCinematic() {
        return m_20088_().m_135370_(DATA_CINEMATIC);
    }

    public boolean allHpGatesPassed() {
        return hpGate75 && hpGate50 && hpGate25;
    }

    public int getImmuneStacks() {
        return immuneStacks;
    }

    public void setImmuneStacks(int immuneStacks) {
        this.immuneStacks = immuneStacks;
    }

    /** Every state but idle is one of its cinematics. */
    @Override
    public void setState(String state) {
        super.setState(state);
        m_20088_().m_135381_(DATA_CINEMATIC, !"idle".equals(state));
    }

    /** Removes the lesser mobs within 24 blocks that its cinematics called up. */
    protected void cleanNearbyPests() {
        for (Mob mob : level.m_45976_(Mob.class, m_20191_().m_82400_(24.0))) {
            if (!(mob instanceof CinematicEntity)) {
                mob.m_146870_();
            }
        }
    }

    @Override
    public void onAddedToWorld() {
        if (isServerSide() && getState() == null) {
            setBossPhase(-1);
            playCinematic("intro", AbstractBossEntity.DATA_SPAWN_ANIMTIME, "intro");
        }
    }

    @Override
    protected boolean shouldCancelDeath() {
        return true;
    }

    @Override
    protected void onCancelledDeath() {
        boolean transformed = m_20088_().m_135370_(DATA_TRANSFORMED);
        m_20088_().m_135381_(DATA_UNDEAD_CINEMATIC, transformed ? 0 : 1);
        playCinematic(transformed ? "dead" : "fake_dead", AbstractBossEntity.DATA_DIE_ANIMTIME, transformed ? "death" : "fake_death");
    }
}
