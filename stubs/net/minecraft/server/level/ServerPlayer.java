// Stand-in for Minecraft 1.20.1's ServerPlayer, with what its connection received and sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /**
     * These three collections exist only in this stub; the game's ServerPlayer has no such public
     * lists.
     */
    public final Set<Entity> tracking = new HashSet<>();
    public final List<Object> received = new ArrayList<>();
    public final List<Object> sent = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) level;
    }
}
