// Stand-in for Minecraft 1.20.1's Player: a named living entity that may be a spectator.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>("player", 0.6F, 1.8F);
    private final String name;
    /**
     * This is a plain flag, unlike the game, where spectator follows the game mode.
     */
    private boolean spectator;

    public Player(Level level, String name) {
        super(TYPE, level);
        this.name = name;
    }

    public String m_6302_() {
        return name;
    }

    public boolean m_5833_() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }
}
