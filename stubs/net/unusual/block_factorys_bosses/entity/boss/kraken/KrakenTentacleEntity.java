// Stand-in for the boss mod's kraken tentacle.
package net.unusual.block_factorys_bosses.entity.boss.kraken;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class KrakenTentacleEntity extends Mob {
    public static final EntityType<KrakenTentacleEntity> TYPE = new EntityType<>("kraken_tentacle", 1.0F, 5.0F);

    public KrakenTentacleEntity(Level level) {
        super(TYPE, level);
    }

    /** Removes it with no death effects. */
    public void killQuietly() {
        m_146870_();
    }
}
