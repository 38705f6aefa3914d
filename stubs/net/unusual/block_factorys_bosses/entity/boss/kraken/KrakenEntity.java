// Stand-in for the boss mod's kraken: tryInitializeBossPhase sets up each new phase once, on
// joining the level and each tick; phases -1 and 1 are cinematics around a cinematic entity.
package net.unusual.block_factorys_bosses.entity.boss.kraken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.unusual.block_factorys_bosses.entity.boss.AbstractStateBossEntity;
import net.unusual.block_factorys_bosses.state.StateRef;
import net.unusual.block_factorys_bosses.util.BossHandling;

public class KrakenEntity extends AbstractStateBossEntity<KrakenEntity> {
    public static final EntityType<KrakenEntity> TYPE = new EntityType<>("kraken", 5.0F, 4.0F);
    private static final StateRef<KrakenEntity> INTRO_CINEMATIC_STATE = new StateRef<>("intro_cinematic");
    private static final StateRef<KrakenEntity> SECOND_PHASE_CINEMATIC_STATE = new StateRef<>("second_phase_cinematic");
    private static final StateRef<KrakenEntity> DYING_STATE = new StateRef<>("dying");
    private final List<KrakenTentacleEntity> tentacles = new ArrayList<>();
    private boolean bossPhaseInitialized;
    private KrakenCinematicEntity cinematicEntity;
    private UUID cinematicEntityUUID;
    private boolean dying;

    public KrakenEntity(Level level) {
        super(TYPE, level, 900.0);
    }

    public KrakenCinematicEntity getCinematicEntity() {
        return cinematicEntity;
    }

    @Override
    public void setBossPhase(int bossPhase) {
        super.setBossPhase(bossPhase);
        bossPhaseInitialized = false;
    }

    protected int getBossType() {
        return getBossPhase() >= 2 ? 12 : 11;
    }

    public void setHidden(boolean hidden) {
        m_6842_(hidden);
    }

    public List<KrakenTentacleEntity> getLoadedTentacles() {
        tentacles.removeIf(KrakenTentacleEntity::m_213877_);
        return List.copyOf(tentacles);
    }

    @Override
    public boolean isDying() {
        return dying;
    }

    public boolean isInDyingState() {
        return getStateController().isStateActive(DYING_STATE);
    }

    @Override
    public void onAddedToWorld() {
        if (isServerSide()) {
            tryInitializeBossPhase();
        }
    }

    @Override
    protected void aiStep() {
        tryInitializeBossPhase();
    }

    private void startCinematicState(StateRef<KrakenEntity> state, String name) {
        cinematicEntity = new KrakenCinematicEntity(level);
        cinematicEntity.m_7678_(m_20185_(), m_20186_() + 6.0, m_20189_() + 12.0, 180.0F, 0.0F);
        level.addFreshEntity(cinematicEntity);
        cinematicEntityUUID = UUID.randomUUID();
        getStateController().push(state);
        startCinematic(name, cinematicEntity);
    }

    protected void tryInitializeBossPhase() {
        if (bossPhaseInitialized) {
            return;
        }
        bossPhaseInitialized = true;
        switch (getBossPhase()) {
            case -1 -> {
                setHidden(true);
                startCinematicState(INTRO_CINEMATIC_STATE, "intro");
            }
            case 0 -> initializeFirstPhase();
            case 1 -> startCinematicState(SECOND_PHASE_CINEMATIC_STATE, "second_phase");
            case 2 -> initializeSecondPhase();
            default -> {
            }
        }
        BossHandling.updateBossType(getBossBar(), getBossType());
    }

    protected void initializeFirstPhase() {
        setHidden(false);
        initializeSecondPhase();
    }

    protected void initializeSecondPhase() {
        for (int i = 0; i < 2; i++) {
            KrakenTentacleEntity tentacle = new KrakenTentacleEntity(level);
            tentacle.m_7678_(m_20185_() + (i == 0 ? -6.0 : 6.0), m_20186_(), m_20189_(), 0.0F, 0.0F);
            level.addFreshEntity(tentacle);
            tentacles.add(tentacle);
        }
    }

    @Override
    protected boolean shouldCancelDeath() {
        return true;
    }

    @Override
    protected void onCancelledDeath() {
        dying = true;
        startCinematicState(DYING_STATE, "death");
    }
}
