// Stand-in for the boss mod's AbstractBossEntity: a boss with a named state and a phase.
package net.unusual.block_factorys_bosses.entity.boss;

import java.util.function.Consumer;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractBossEntity extends BossEntityBase {
    public record State(String name) {
    }

    public static final EntityDataAccessor<Integer> DATA_SPAWN_ANIMTIME = SynchedEntityData.defineId();
    public static final EntityDataAccessor<Integer> DATA_DIE_ANIMTIME = SynchedEntityData.defineId();
    public static final EntityDataAccessor<Integer> DATA_ATTACK_ANIMTIME = SynchedEntityData.defineId();
    public static final EntityDataAccessor<Integer> DATA_HIT_ANIMTIME = SynchedEntityData.defineId();
    public static final EntityDataAccessor<Integer> DATA_BOSS_PHASE = SynchedEntityData.defineId();
    public static final EntityDataAccessor<Boolean> DATA_BLACK_SCREEN = SynchedEntityData.defineId();
    private final ServerBossEvent bossEvent = new ServerBossEvent();
    private State state;

    protected AbstractBossEntity(EntityType<?> type, Level level, double maxHealth) {
        super(type, level, maxHealth);
        SynchedEntityData data = m_20088_();
        data.define(DATA_SPAWN_ANIMTIME, 0);
        data.define(DATA_DIE_ANIMTIME, 0);
        data.define(DATA_ATTACK_ANIMTIME, 0);
        data.define(DATA_HIT_ANIMTIME, 0);
        data.define(DATA_BOSS_PHASE, 0);
        data.define(DATA_BLACK_SCREEN, false);
    }

    public State getState() {
        return state;
    }

    public void setState(String name) {
        state = new State(name);
    }

    /** Enters the state and plays its cinematic for 100 ticks of the timer. */
    protected void playCinematic(String state, EntityDataAccessor<Integer> timer, String cinematic) {
        setState(state);
        m_20088_().m_135381_(timer, 100);
        startCinematic(cinematic, this);
    }

    public ServerBossEvent getBossBar() {
        return bossEvent;
    }

    public void setBarVisible(boolean visible) {
        bossEvent.setVisible(visible);
    }

    public void stopTriggeredAnimation(String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(m_19879_()).stopTriggeredAnimation(controllerName, animName);
    }

    public int getBossPhase() {
        return m_20088_().m_135370_(DATA_BOSS_PHASE);
    }

    public void setBossPhase(int phase) {
        m_20088_().m_135381_(DATA_BOSS_PHASE, phase);
    }

    public void setCinematicBlackScreen(boolean blackScreen) {
        m_20088_().m_135381_(DATA_BLACK_SCREEN, blackScreen);
    }

    public void forEachNearbyPlayer(double radius, Consumer<Player> action) {
        level.m_45976_(Player.class, m_20191_().m_82400_(radius)).forEach(action);
    }
}
