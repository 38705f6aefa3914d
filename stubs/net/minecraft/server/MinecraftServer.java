// Stand-in for Minecraft 1.20.1's integrated server: its levels by dimension, ticked in turn.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private static MinecraftServer current;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer() {
        // Only the overworld exists here, so getLevel gives null for the nether or the end, which
        // Minecraft's server also loads.
        levels.put(Level.OVERWORLD, new ServerLevel(Level.OVERWORLD));
        current = this;
    }

    public static MinecraftServer getCurrent() {
        return current;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public void tick() {
        levels.values().forEach(ServerLevel::tick);
    }
}
