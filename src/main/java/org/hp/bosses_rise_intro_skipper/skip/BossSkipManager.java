/*
 * Runs the server side of intro skipping for mobs that implement SkippableBoss. Bosses enter a
 * shared tracked set when they join or tick. Both each living tick and each end-of-level tick run
 * processBoss, which either auto-skips an active cinematic or sends trackers the skippable flag
 * when it changes. Player requests arrive through handleSkipRequest. Both paths end in
 * executeSkip, which clears player animations and broadcasts the stop packets.
 */
package org.hp.bosses_rise_intro_skipper.skip;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.unusual.block_factorys_bosses.capability.entity.PlayerAnimationCap;

import org.hp.bosses_rise_intro_skipper.BossesRiseIntroSkipper;
import org.hp.bosses_rise_intro_skipper.Config;
import org.hp.bosses_rise_intro_skipper.network.BossSkippableStatePacket;
import org.hp.bosses_rise_intro_skipper.network.ModNetwork;
import org.hp.bosses_rise_intro_skipper.network.StopClientCinematicPacket;

public final class BossSkipManager {
    /**
     * A concurrent set lets bosses be added or removed while onLevelTickPost iterates, without
     * ConcurrentModificationException.
     */
    private static final Set<Mob> TRACKED_BOSSES = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Maps entity id to the last flag sent. A missing entry means nothing has been sent yet, so
     * the next processBoss always sends.
     */
    private static final Map<Integer, Boolean> LAST_SKIPPABLE_STATES = new ConcurrentHashMap<>();

    private BossSkipManager() {
    }

    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }
        if (!(mob instanceof SkippableBoss)) {
            return;
        }

        TRACKED_BOSSES.add(mob);
    }

    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_() || !(entity instanceof Mob mob) || !(mob instanceof SkippableBoss)) {
            return;
        }

        // Re-adding does no harm because the set holds each boss once.
        TRACKED_BOSSES.add(mob);
        processBoss(mob);
    }

    public static void onLevelTickPost(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel serverLevel)) {
            return;
        }

        // Removed bosses drop their stored flag and leave the set. Bosses in other levels wait for
        // their own level's tick.
        Iterator<Mob> iterator = TRACKED_BOSSES.iterator();
        while (iterator.hasNext()) {
            Mob mob = iterator.next();
            if (mob == null || mob.m_213877_()) {
                if (mob != null) {
                    LAST_SKIPPABLE_STATES.remove(mob.m_19879_());
                }
                iterator.remove();
                continue;
            }
            if (mob.m_9236_() != serverLevel) {
                continue;
            }
            processBoss(mob);
        }
    }

    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        Entity target = event.getTarget();
        // A player who starts tracking a boss mid-cinematic gets the true flag directly, because
        // processBoss sends only on change. Nothing is sent when auto-skip is on, since
        // processBoss skips those cinematics itself.
        if (!Config.autoSkipCinematics
                && target instanceof SkippableBoss skippableBoss
                && skippableBoss.bossesRiseIntroSkipper$isSkippableCinematicActive()) {
            ModNetwork.sendToPlayer(serverPlayer, new BossSkippableStatePacket(target.m_19879_(), true));
        }
    }

    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }

        Entity entity = event.getEntity();
        if (!(entity instanceof SkippableBoss)) {
            return;
        }

        if (entity instanceof Mob mob) {
            TRACKED_BOSSES.remove(mob);
        }

        // Nearby clients need a false only if a true was last sent; it goes to everyone within 128
        // rather than to trackers.
        Boolean previous = LAST_SKIPPABLE_STATES.remove(entity.m_19879_());
        if (Boolean.TRUE.equals(previous) && event.getLevel() instanceof ServerLevel serverLevel) {
            ModNetwork.sendToNear(serverLevel, entity, 128.0, new BossSkippableStatePacket(entity.m_19879_(), false));
        }
    }

    public static void handleSkipRequest(ServerPlayer player) {
        // Requests from a null, m_6084_-false or m_5833_-true player, or with intro skipping
        // disabled in config, do nothing.
        if (player == null || !player.m_6084_() || player.m_5833_() || !Config.skipBossIntroAnimations) {
            return;
        }

        ServerLevel serverLevel = player.m_284548_();
        List<Mob> nearbyBosses = serverLevel.m_6443_(
                Mob.class,
                player.m_20191_().m_82400_(128.0),
                entity -> entity instanceof SkippableBoss);
        // Bosses in a box grown by 128 around the player are tried nearest first. Every one with
        // an active skippable cinematic is skipped, not only the nearest.
        nearbyBosses.sort(Comparator.comparingDouble(entity -> entity.m_20280_(player)));
        for (Mob mob : nearbyBosses) {
            SkippableBoss skippableBoss = (SkippableBoss) mob;
            if (!skippableBoss.bossesRiseIntroSkipper$isSkippableCinematicActive()) {
                continue;
            }

            executeSkip(serverLevel, mob, skippableBoss, player, "Player " + player.m_6302_() + " skipped");
        }
    }

    private static void processBoss(Mob mob) {
        if (!(mob.m_9236_() instanceof ServerLevel serverLevel) || !(mob instanceof SkippableBoss skippableBoss)) {
            return;
        }

        if (mob.m_213877_()) {
            LAST_SKIPPABLE_STATES.remove(mob.m_19879_());
            return;
        }

        boolean activeSkippable = skippableBoss.bossesRiseIntroSkipper$isSkippableCinematicActive();
        // With auto-skip on, the nearest eligible player within 128, possibly null, is credited.
        // On success executeSkip has already stored and sent false, so the method returns. On
        // failure the flag is read again after the attempt.
        if (activeSkippable && Config.autoSkipCinematics) {
            ServerPlayer nearest = findNearestPlayer(serverLevel, mob, 128.0);
            if (executeSkip(serverLevel, mob, skippableBoss, nearest, "Auto-skipped")) {
                return;
            }
            activeSkippable = skippableBoss.bossesRiseIntroSkipper$isSkippableCinematicActive();
        }

        // Example: stored true and now false gives previous != active, so one false packet goes to
        // trackers. On the next tick false is stored again and nothing is sent.
        Boolean previous = LAST_SKIPPABLE_STATES.put(mob.m_19879_(), activeSkippable);
        if (previous == null || previous != activeSkippable) {
            ModNetwork.sendToTracking(mob, new BossSkippableStatePacket(mob.m_19879_(), activeSkippable));
        }
    }

    private static boolean executeSkip(
            ServerLevel serverLevel,
            Mob mob,
            SkippableBoss skippableBoss,
            ServerPlayer creditPlayer,
            String logPrefix) {
        SkippableBoss.SkipResult result = skippableBoss.bossesRiseIntroSkipper$skipActiveCinematic(creditPlayer);
        // When nothing was skipped, no state or packets change, and processBoss falls back to
        // syncing the flag.
        if (!result.skipped()) {
            return false;
        }

        clearNearbyPlayerAnimations(serverLevel, mob);
        // False is stored before broadcasting, so the next processBoss sees no change and sends no
        // duplicate.
        LAST_SKIPPABLE_STATES.put(mob.m_19879_(), false);
        ModNetwork.sendToNear(serverLevel, mob, 128.0, new BossSkippableStatePacket(mob.m_19879_(), false));
        // Clients get the flag cleared first, then the stop packet with the result's extra id and
        // the boss kind id.
        ModNetwork.sendToNear(
                serverLevel,
                mob,
                128.0,
                new StopClientCinematicPacket(mob.m_19879_(), result.extraEntityId(), skippableBoss.bossesRiseIntroSkipper$getBossKind().id()));
        BossesRiseIntroSkipper.LOGGER.debug("{} active cinematic of {} (id={})", logPrefix, mob.m_6095_().m_147048_(), mob.m_19879_());
        return true;
    }

    private static ServerPlayer findNearestPlayer(ServerLevel serverLevel, Entity origin, double radius) {
        // Only players with m_6084_ true and m_5833_ false qualify; the result is null when none
        // is in range.
        List<ServerPlayer> players = serverLevel.m_6443_(
                ServerPlayer.class,
                origin.m_20191_().m_82400_(radius),
                player -> player.m_6084_() && !player.m_5833_());
        return players.stream()
                .min(Comparator.comparingDouble(origin::m_20280_))
                .orElse(null);
    }

    private static void clearNearbyPlayerAnimations(ServerLevel serverLevel, Entity origin) {
        // Each Player in a box grown by 48 around the boss that has the animation capability is
        // started on an empty animation queue.
        List<Player> players = serverLevel.m_45976_(Player.class, origin.m_20191_().m_82400_(48.0));
        PlayerAnimationCap.PlayerAnimationHandler.QueuedPlayerAnimation emptyQueue =
                new PlayerAnimationCap.PlayerAnimationHandler.QueuedPlayerAnimation(List.of());
        for (Player nearbyPlayer : players) {
            PlayerAnimationCap.fromPlayer(nearbyPlayer)
                    .ifPresent(cap -> cap.startAnimation(nearbyPlayer, emptyQueue));
        }
    }
}
