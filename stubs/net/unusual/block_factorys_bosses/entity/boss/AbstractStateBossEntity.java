// Stand-in for the boss mod's AbstractStateBossEntity: a boss with a stack of states and a phase.
package net.unusual.block_factorys_bosses.entity.boss;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.unusual.block_factorys_bosses.state.StateController;

public abstract class AbstractStateBossEntity<T extends AbstractStateBossEntity<T>> extends BossEntityBase {
    public static final EntityDataAccessor<Integer> DATA_BOSS_PHASE = SynchedEntityData.defineId();
    private final ServerBossEvent bossEvent = new ServerBossEvent();
    private final StateController<T> stateController = new StateController<>();

    protected AbstractStateBossEntity(EntityType<?> type, Level level, double maxHealth) {
        super(type, level, maxHealth);
        m_20088_().define(DATA_BOSS_PHASE, -1);
    }

    public StateController<T> getStateController() {
        return stateController;
    }

    public ServerBossEvent getBossBar() {
        return bossEvent;
    }

    public void setBarVisible(boolean visible) {
        bossEvent.setVisible(visible);
    }

    /** A null controller name stops the triggered animation of every controller. */
    public void stopTriggeredAnimation(String controllerName) {
        getAnimatableInstanceCache().getManagerForId(m_19879_()).stopTriggeredAnimation(controllerName, null);
    }

    public int getBossPhase() {
        return m_20088_().m_135370_(DATA_BOSS_PHASE);
    }

    public void setBossPhase(int phase) {
        m_20088_().m_135381_(DATA_BOSS_PHASE, phase);
    }

    public abstract boolean isDying();

    public void simulatePlayerKill() {
        m_21153_(0.0F);
        die(killSource());
    }
}
