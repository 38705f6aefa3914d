// Stand-in for Minecraft 1.20.1's ServerLevel: entity tracking within 128 blocks, and ticks.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level {
    private static final double TRACKING_RANGE = 128.0;

    public ServerLevel(ResourceKey<Level> dimension) {
        super(false, dimension);
    }

    /**
     * In this stub, tracking starts only when an entity is added, and it never stops or updates as
     * entities move; Minecraft rechecks tracking as entities move, with a range for each entity
     * type.
     */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (!super.addFreshEntity(entity)) {
            return false;
        }
        for (Entity other : getEntities()) {
            if (other != entity && other.m_20280_(entity) <= TRACKING_RANGE * TRACKING_RANGE) {
                startTracking(other, entity);
                startTracking(entity, other);
            }
        }
        return true;
    }

    private static void startTracking(Entity viewer, Entity target) {
        if (viewer instanceof ServerPlayer player && player.tracking.add(target)) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, target));
        }
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(this, TickEvent.Phase.START));
        for (Entity entity : getEntities()) {
            if (!entity.m_213877_()) {
                entity.tick();
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(this, TickEvent.Phase.END));
    }
}
