// Stand-in for the boss mod's sandworm: its intro starts, hidden underground, when summoned.
package net.unusual.block_factorys_bosses.entity.boss.sandworm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.unusual.block_factorys_bosses.entity.boss.AbstractStateBossEntity;
import net.unusual.block_factorys_bosses.state.StateRef;

public class SandwormEntity extends AbstractStateBossEntity<SandwormEntity> {
    public static final EntityType<SandwormEntity> TYPE = new EntityType<>("sandworm", 3.0F, 6.0F);
    public static final EntityDataAccessor<Integer> DATA_CAMERA_SHAKE_TICKS = SynchedEntityData.defineId();
    private static final StateRef<SandwormEntity> IDLE_STATE = new StateRef<>("idle");
    private static final StateRef<SandwormEntity> INTRO_STATE = new StateRef<>("intro");
    private static final StateRef<SandwormEntity> DYING_STATE = new StateRef<>("dying");
    private static final StateRef<SandwormEntity> DEAD_STATE = new StateRef<>("dead");
    private boolean hiddenUnderground;

    public SandwormEntity(Level level) {
        super(TYPE, level, 100.0);
        m_20088_().define(DATA_CAMERA_SHAKE_TICKS, 0);
    }

    public boolean isHiddenUnderground() {
        return hiddenUnderground;
    }

    public void setHiddenUnderground(boolean hidden) {
        hiddenUnderground = hidden;
    }

    /** Puts it on the first solid block below it, within 64 blocks. */
    protected void snapToGround() {
        BlockPos pos = m_20183_();
        for (int dy = 0; dy < 64; dy++) {
            if (level.m_8055_(pos.m_7918_(0, -dy - 1, 0)).block() != Blocks.f_50016_) {
                m_7678_(m_20185_(), pos.y() - dy, m_20189_(), m_146908_(), 0.0F);
                return;
            }
        }
    }

    /** Hidden underground it is invisible and does not fall. */
    protected void applyUndergroundEffects() {
        m_6842_(hiddenUnderground);
        m_20242_(hiddenUnderground);
    }

    @Override
    public boolean isDying() {
        return getStateController().hasActiveStateRef(DYING_STATE);
    }

    @Override
    public void onAddedToWorld() {
        if (isServerSide() && getStateController().getStateStack().isEmpty()) {
            getStateController().push(INTRO_STATE);
            setHiddenUnderground(true);
            applyUndergroundEffects();
            m_20088_().m_135381_(DATA_CAMERA_SHAKE_TICKS, 120);
            startCinematic("intro", this);
        }
    }

    @Override
    protected boolean shouldCancelDeath() {
        return true;
    }

    @Override
    protected void onCancelledDeath() {
        getStateController().push(DYING_STATE);
        startCinematic("death", this);
    }
}
