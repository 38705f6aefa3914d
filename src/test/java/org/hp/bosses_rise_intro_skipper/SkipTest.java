/*
 * Runs the skipper end to end in the test host. Server-side tests spawn bosses at set distances
 * from the local player, then tick or send the skip packet. They check the state, data values,
 * coordinates, effects and packets a skip leaves behind. Client-side tests drive the skip key, the
 * on-screen prompt, the stop packet and the camera hooks. The mod is loaded once for the whole
 * class. Every test starts with world(), which rewrites the config and resets the client screen
 * and camera, so tests do not see each other's state.
 */
package org.hp.bosses_rise_intro_skipper;

import static net.unusual.block_factorys_bosses.client.camera.BossesRiseClientCinematicCamera.*;
import static org.hp.bosses_rise_intro_skipper.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.unusual.block_factorys_bosses.capability.entity.PlayerAnimationCap;
import net.unusual.block_factorys_bosses.capability.entity.PlayerVariablesCap;
import net.unusual.block_factorys_bosses.client.CameraInject;
import net.unusual.block_factorys_bosses.client.CinematicEntity;
import net.unusual.block_factorys_bosses.entity.boss.BossEntityBase;
import net.unusual.block_factorys_bosses.entity.boss.dragon.boss.InfernalDragonEntity;
import net.unusual.block_factorys_bosses.entity.boss.knight.UnderworldKnightEntity;
import net.unusual.block_factorys_bosses.entity.boss.kraken.KrakenCinematicEntity;
import net.unusual.block_factorys_bosses.entity.boss.kraken.KrakenEntity;
import net.unusual.block_factorys_bosses.entity.boss.sandworm.SandwormEntity;
import net.unusual.block_factorys_bosses.entity.boss.yeti.YetiEntity;

import org.hp.bosses_rise_intro_skipper.client.ClientSkipHandler;
import org.hp.bosses_rise_intro_skipper.network.BossSkippableStatePacket;
import org.hp.bosses_rise_intro_skipper.network.ModNetwork;
import org.hp.bosses_rise_intro_skipper.network.SkipBossCinematicPacket;
import org.hp.bosses_rise_intro_skipper.network.StopClientCinematicPacket;
import org.hp.bosses_rise_intro_skipper.skip.BossKind;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SkipTest {
    /**
     * This config line turns auto-skip off, so a cinematic waits for a skip request instead of
     * ending on the next tick.
     */
    private static final String KEY_PRESS = "autoSkipCinematics = false";
    /**
     * This is the skip key's expected default binding.
     */
    private static final int G = GLFW.GLFW_KEY_G;
    private static final SkipBossCinematicPacket SKIP = SkipBossCinematicPacket.INSTANCE;

    @BeforeAll
    static void loadMod() throws Exception {
        load(Dist.CLIENT);
    }

    /**
     * Throws when the player has no animation capability, so the test fails right there.
     */
    private static PlayerAnimationCap.PlayerAnimationHandler animation(Player target) {
        return PlayerAnimationCap.fromPlayer(target).orElseThrow();
    }

    /**
     * Starts a "cinematic" player animation, so a test can see which players a skip stops it for.
     */
    private static void animate(Player target) {
        animation(target).startAnimation(target, new PlayerAnimationCap.PlayerAnimationHandler.QueuedPlayerAnimation(List.of("cinematic")));
    }

    /**
     * Each effect lasts 100 ticks. The amplifier matters: in the dragon test, the same effect at
     * amplifier 4 is lifted from one player while amplifier 5 stays on another.
     */
    private static void effect(Player target, MobEffect effect, int amplifier) {
        target.addEffect(new MobEffectInstance(effect, 100, amplifier));
    }

    /**
     * Deals 1.0E6 damage, using a source built from the given player or, when by is null, a source
     * with no player. The death-skip tests vary this to see who gets credit.
     */
    private static void kill(BossEntityBase boss, Player by) {
        boss.m_6469_(by == null ? boss.m_269291_().m_269341_() : boss.m_269291_().m_269075_(by), 1.0E6F);
    }

    @Test
    void autoSkipEndsTheYetiIntroAndTellsPlayersByDistance() throws Exception {
        world();
        ServerPlayer mid = player("Mid", 100.0);
        ServerPlayer far = player("Far", 200.0);
        animate(player);
        animate(mid);
        // Two ICE blocks are placed; the assertions below expect the skip to clear only the one at
        // (4, 6, 14) and leave (5, 0, 10) as ICE.
        level.m_7731_(new BlockPos(4, 6, 14), Blocks.ICE.m_49966_(), 3);
        level.m_7731_(new BlockPos(5, 0, 10), Blocks.ICE.m_49966_(), 3);
        YetiEntity yeti = spawn(new YetiEntity(level), 10.0);
        tick(1);

        assertEquals("IDLE", yeti.getState().name());
        // The enraged data value is 2 after an intro skip; the enrage and death skips in the next
        // test leave 5 and 6.
        assertEquals(2, yeti.m_20088_().m_135370_(YetiEntity.DATA_IS_ENRAGED));
        assertTrue(yeti.getBossBar().isVisible());
        assertEquals(Blocks.f_50016_, level.m_8055_(new BlockPos(4, 6, 14)).block());
        assertEquals(Blocks.ICE, level.m_8055_(new BlockPos(5, 0, 10)).block());
        // The origin player gets the no-hit flag and has its cinematic animation stopped.
        assertTrue(PlayerVariablesCap.fromPlayer(player).orElseThrow().isSyncedBossNoHit());
        assertEquals(List.of(), animation(player).getPlaying());
        // The player at z 100 keeps its animation but still gets the skippable-false packet and
        // the stop packet. The stop packet carries -1 for no extra entity and YETI's id byte 0.
        // The player at z 200 gets nothing, so what is sent depends on distance.
        assertEquals(List.of("cinematic"), animation(mid).getPlaying());
        assertEquals(List.of(new BossSkippableStatePacket(yeti.m_19879_(), false), new StopClientCinematicPacket(yeti.m_19879_(), -1, (byte) 0)), mid.received);
        assertEquals(List.of(), far.received);
    }

    @Test
    void yetiEnrageSkipLiftsOnlyTheFreezeNearbyAndDeathSkipRemovesIt() throws Exception {
        world();
        ServerPlayer far = player("Far", 60.0);
        YetiEntity yeti = spawn(new YetiEntity(level), 10.0);
        tick(1);
        effect(player, MobEffects.f_19597_, 100);
        effect(player, MobEffects.f_19606_, 99);
        effect(far, MobEffects.f_19597_, 100);
        // Forcing ENRAGED with a groundsmash timer of 40 gives the next tick an enrage cinematic
        // to skip.
        yeti.setState("ENRAGED");
        yeti.m_20088_().m_135381_(YetiEntity.DATA_GROUNDSMASH_ANIMTIME, 40);
        tick(1);

        // After the enrage skip, the value is 5 and the timer is 0. The origin player loses the
        // amplifier-100 effect but keeps the other one. The player at z 60 keeps its own
        // amplifier-100 copy.
        assertEquals(5, yeti.m_20088_().m_135370_(YetiEntity.DATA_IS_ENRAGED));
        assertEquals(0, yeti.m_20088_().m_135370_(YetiEntity.DATA_GROUNDSMASH_ANIMTIME));
        assertNull(player.m_21124_(MobEffects.f_19597_));
        assertNotNull(player.m_21124_(MobEffects.f_19606_));
        assertNotNull(far.m_21124_(MobEffects.f_19597_));

        // A kill with no player puts the yeti in DEATH. The next tick skips the death cinematic,
        // leaving value 6, no AI and m_213877_ true.
        kill(yeti, null);
        assertEquals("DEATH", yeti.getState().name());
        tick(1);
        assertEquals(6, yeti.m_20088_().m_135370_(YetiEntity.DATA_IS_ENRAGED));
        assertTrue(yeti.isNoAi() && yeti.m_213877_());
    }

    @Test
    void dragonSkipsPlaceItByPhaseAndLiftTheCinematicEffects() throws Exception {
        world();
        ServerPlayer other = player("Other", 5.0);
        effect(player, MobEffects.f_19597_, 4);
        effect(player, MobEffects.f_19606_, 100);
        effect(other, MobEffects.f_19597_, 5);
        // The perched dragon gets a spawner at (5, 0, 5) and a vector ending in z 30. After the
        // intro skip, m_20189_ reads 30.0 and the dragon stays in phase 0 without gravity. The
        // dragon with no spawner goes to phase 2 with gravity.
        InfernalDragonEntity perched = new InfernalDragonEntity(level);
        perched.setSpawner(new BlockPos(5, 0, 5), new Vec3(0.0, 20.0, 30.0));
        spawn(perched, 10.0);
        InfernalDragonEntity free = spawn(new InfernalDragonEntity(level), 20.0);
        tick(1);

        assertEquals(30.0, perched.m_20189_());
        assertTrue(perched.getBossPhase() == 0 && perched.isNoGravity());
        assertTrue(free.getBossPhase() == 2 && !free.isNoGravity());
        // Both effects on the origin player are lifted, while the amplifier-5 effect on the player
        // at z 5 stays.
        assertNull(player.m_21124_(MobEffects.f_19597_));
        assertNull(player.m_21124_(MobEffects.f_19606_));
        assertNotNull(other.m_21124_(MobEffects.f_19597_));

        // A knocked_down skip gives 5.5, which is the spawner coordinate 5 plus a half, the same
        // offset the knight's home shows, and moves the dragon to phase 2.
        perched.setState("knocked_down");
        tick(1);
        assertEquals(5.5, perched.m_20189_());
        assertEquals(2, perched.getBossPhase());

        // Starting from phase 4 with circling on, a skip moves the dragon to phase 5 and clears
        // the flag.
        perched.setBossPhase(4);
        perched.m_20088_().m_135381_(InfernalDragonEntity.DATA_IS_CIRCLING, true);
        tick(1);
        assertEquals(5, perched.getBossPhase());
        assertFalse(perched.m_20088_().m_135370_(InfernalDragonEntity.DATA_IS_CIRCLING));
    }

    @Test
    void deathSkipKillsCreditingTheCauserElseTheRequesterElseNoPlayer() throws Exception {
        world();
        ServerPlayer hunter = player("Hunter", 5.0);
        InfernalDragonEntity byHunter = spawn(new InfernalDragonEntity(level), 10.0);
        UnderworldKnightEntity byNobody = spawn(new UnderworldKnightEntity(level), -20.0);
        InfernalDragonEntity alone = spawn(new InfernalDragonEntity(level), 1000.0);
        tick(1);
        // The knight is marked transformed first, so the kill reaches the dead state. An
        // untransformed knight goes to fake_dead instead, as the next test shows.
        byNobody.m_20088_().m_135381_(UnderworldKnightEntity.DATA_TRANSFORMED, true);
        kill(byHunter, hunter);
        kill(byNobody, null);
        kill(alone, null);
        assertEquals("dead", byNobody.getState().name());
        tick(1);

        assertTrue(byHunter.m_213877_() && byNobody.m_213877_() && alone.m_213877_());
        // The dragon keeps the hunter as its killer. The knight, killed with no player, is
        // credited to the origin player, which is 20 blocks from it against the hunter's 25. The
        // dragon at z 1000 has no player near and gets no entity in its death source.
        assertEquals(hunter, byHunter.getDeathSource().getEntity());
        assertEquals(player, byNobody.getDeathSource().getEntity());
        assertNull(alone.getDeathSource().getEntity());
    }

    @Test
    void knightFakeDeathSkipRaisesItTransformedAtHome() throws Exception {
        world();
        UnderworldKnightEntity knight = new UnderworldKnightEntity(level);
        knight.setHome(new BlockPos(3, 0, 40), Direction.EAST);
        spawn(knight, 10.0);
        tick(1);
        assertTrue(knight.getBossPhase() == 0 && !knight.isCinematic() && knight.getBossBar().isVisible());

        kill(knight, null);
        assertEquals("fake_dead", knight.getState().name());
        tick(1);
        // A home at (3, 0, 40) facing EAST ends at 3.5 and 40.5, the block centre, with all three
        // rotations at 270.
        assertEquals(List.of(3.5, 40.5, 270.0F, 270.0F, 270.0F), List.of(knight.m_20185_(), knight.m_20189_(), knight.m_146908_(), knight.getYBodyRot(), knight.getYHeadRot()));
        assertTrue(knight.m_20088_().m_135370_(UnderworldKnightEntity.DATA_TRANSFORMED) && knight.allHpGatesPassed());
        // The fake-death skip leaves phase 2, one immune stack, boss bar type 7 and 700 health.
        assertEquals(List.of(2, 1, 7), List.of(knight.getBossPhase(), knight.getImmuneStacks(), knight.getBossBar().getBossType()));
        assertEquals(700.0F, knight.getHealth());
    }

    @Test
    void sandwormIntroSkipSurfacesItWithTheConfiguredStatsAndDeathSkipKillsIt() throws Exception {
        world();
        // A stone block at y -4 sits under the worm; after the skip, m_20186_ reads -3.0, one
        // block above it.
        level.m_7731_(new BlockPos(0, -4, 10), Blocks.STONE.m_49966_(), 3);
        SandwormEntity sandworm = spawn(new SandwormEntity(level), 10.0);
        tick(1);

        assertEquals(-3.0, sandworm.m_20186_());
        assertFalse(sandworm.isHiddenUnderground() || sandworm.isInvisible() || sandworm.isNoGravity());
        // Three attributes read 600, 12 and 18. Health is filled to the first of them, 600.
        assertEquals(List.of(600.0, 12.0, 18.0), List.of(sandworm.m_21051_(Attributes.f_22276_).getValue(),
                sandworm.m_21051_(Attributes.f_22284_).getValue(), sandworm.m_21051_(Attributes.f_22281_).getValue()));
        assertEquals(600.0F, sandworm.getHealth());
        assertEquals(0, sandworm.getBossPhase());
        // The state stack is left holding only the idle state.
        assertEquals("[StateRef[name=idle]]", sandworm.getStateController().getStateStack().toString());

        kill(sandworm, null);
        assertTrue(sandworm.isDying());
        tick(1);
        assertTrue(sandworm.m_213877_());
        assertEquals("dead", sandworm.getStateController().getStateStack().peek().name());
    }

    @Test
    void krakenSkipsDiscardItsCinematicEntityAndSetUpEachPhase() throws Exception {
        // With auto-skip off, the intro cinematic entity survives until a skip request arrives.
        world(KEY_PRESS);
        KrakenEntity kraken = spawn(new KrakenEntity(level), 10.0);
        KrakenCinematicEntity intro = kraken.getCinematicEntity();
        // The assertions follow the send with no tick, so in this host the request is handled
        // before sendToServer returns.
        ModNetwork.sendToServer(SKIP);
        assertTrue(intro.m_213877_());
        // The stop packet names the kraken, its cinematic entity as the extra id, and KRAKEN's id
        // byte 4.
        assertTrue(player.received.contains(new StopClientCinematicPacket(kraken.m_19879_(), intro.m_19879_(), (byte) 4)));
        // After the intro skip, the kraken is in phase 0 with two loaded tentacles, boss bar type
        // 11 and an empty state stack.
        assertEquals(List.of(0, 2, 11), List.of(kraken.getBossPhase(), kraken.getLoadedTentacles().size(), kraken.getBossBar().getBossType()));
        assertTrue(kraken.getStateController().getStateStack().isEmpty());

        // Setting phase 1 and ticking once creates a new cinematic entity for the second-phase
        // cinematic.
        kraken.setBossPhase(1);
        tick(1);
        KrakenCinematicEntity second = kraken.getCinematicEntity();
        ModNetwork.sendToServer(SKIP);
        assertTrue(second.m_213877_());
        // After the second-phase skip, the kraken is in phase 2 with four tentacles and bar type
        // 12.
        assertEquals(List.of(2, 4, 12), List.of(kraken.getBossPhase(), kraken.getLoadedTentacles().size(), kraken.getBossBar().getBossType()));

        // A death skip removes the kraken and clears its tentacle list.
        kill(kraken, null);
        ModNetwork.sendToServer(SKIP);
        assertTrue(kraken.m_213877_());
        assertEquals(List.of(), kraken.getLoadedTentacles());
    }

    @Test
    void krakenAutoSkipStopsItsIntroAndSecondPhaseCinematicsBeforeTheyPlay() throws Exception {
        world();
        KrakenEntity kraken = spawn(new KrakenEntity(level), 10.0);
        KrakenEntity inSecondPhase = new KrakenEntity(level);
        inSecondPhase.setBossPhase(1);
        spawn(inSecondPhase, 40.0);
        // With auto-skip on, no KrakenCinematicEntity is left in the level, and both krakens are
        // set up with no tick at all.
        assertTrue(level.getEntities().stream().noneMatch(KrakenCinematicEntity.class::isInstance));
        assertEquals(List.of(0, 2, 11), List.of(kraken.getBossPhase(), kraken.getLoadedTentacles().size(), kraken.getBossBar().getBossType()));
        // A kraken spawned in phase 1 goes straight to phase 2 with two tentacles and bar type 12.
        assertEquals(List.of(2, 2, 12), List.of(inSecondPhase.getBossPhase(), inSecondPhase.getLoadedTentacles().size(), inSecondPhase.getBossBar().getBossType()));
    }

    @Test
    void switchedOffBossesAreLeftAloneAndAConfigEditTakesEffectOnReload() throws Exception {
        // Only the yeti's switch is off: after two ticks the yeti is still in INTRO while the
        // dragon is idle.
        world("skipYetiIntro = false");
        YetiEntity yeti = spawn(new YetiEntity(level), 10.0);
        InfernalDragonEntity dragon = spawn(new InfernalDragonEntity(level), 20.0);
        tick(2);
        assertEquals(List.of("INTRO", "idle"), List.of(yeti.getState().name(), dragon.getState().name()));

        // With the master switch skipBossIntroAnimations off, a new dragon stays in intro even
        // though its own switch is on.
        config("skipBossIntroAnimations = false");
        InfernalDragonEntity second = spawn(new InfernalDragonEntity(level), 30.0);
        tick(2);
        assertEquals("intro", second.getState().name());

        // An empty config call rewrites the file with no options, so the reload restores every
        // default. One tick then skips both waiting intros.
        config();
        tick(1);
        assertEquals(List.of("IDLE", "idle"), List.of(yeti.getState().name(), second.getState().name()));
    }

    @Test
    void keyPressModeSendsTheStateOnFirstSightOnEachChangeAndToLateTrackers() throws Exception {
        world(KEY_PRESS);
        YetiEntity yeti = spawn(new YetiEntity(level), 10.0);
        tick(3);
        yeti.setState("IDLE");
        yeti.m_20088_().m_135381_(YetiEntity.DATA_IS_ENRAGED, 2);
        tick(2);
        YetiEntity second = spawn(new YetiEntity(level), 20.0);
        ServerPlayer late = player("Late", 30.0);

        // The origin player receives, in order: true when tracking starts, and true on first
        // sight. It then gets false once the yeti is IDLE with value 2, and true for the second
        // yeti.
        assertEquals(List.of(true, true, false, true), received(player, BossSkippableStatePacket.class).stream().map(BossSkippableStatePacket::skippable).toList());
        // A player who starts tracking later is told only about the skippable second yeti; nothing
        // is sent for the idle one.
        assertEquals(List.of(new BossSkippableStatePacket(second.m_19879_(), true)), late.received);
    }

    @Test
    void skipRequestSkipsEveryActiveBossWithin128BlocksNearestFirst() throws Exception {
        world(KEY_PRESS);
        // The yeti at z 50 and the dragon at z 20 are within 128 blocks, so both are skipped, the
        // dragon's stop packet coming first as the nearer one. The knight at z 300 is out of range
        // and stays in intro.
        YetiEntity yeti = spawn(new YetiEntity(level), 50.0);
        InfernalDragonEntity dragon = spawn(new InfernalDragonEntity(level), 20.0);
        UnderworldKnightEntity knight = spawn(new UnderworldKnightEntity(level), 300.0);
        ModNetwork.sendToServer(SKIP);

        assertEquals(List.of(dragon.m_19879_(), yeti.m_19879_()), received(player, StopClientCinematicPacket.class).stream().map(StopClientCinematicPacket::bossEntityId).toList());
        assertEquals("intro", knight.getState().name());
    }

    @Test
    void skipRequestsFromSpectatingOrDeadPlayersAreIgnored() throws Exception {
        world(KEY_PRESS);
        YetiEntity yeti = spawn(new YetiEntity(level), 10.0);
        // One request is sent while spectating and one after m_21153_(0.0F); neither moves the
        // yeti out of INTRO.
        player.setSpectator(true);
        ModNetwork.sendToServer(SKIP);
        player.setSpectator(false);
        player.m_21153_(0.0F);
        ModNetwork.sendToServer(SKIP);
        assertEquals("INTRO", yeti.getState().name());
    }

    @Test
    void bossesOnClientLevelsAreIgnored() throws Exception {
        world();
        // The Level is built with true, so it counts as a client level. A yeti ticked directly on
        // it keeps INTRO even with auto-skip on.
        Level clientLevel = new Level(true, Level.OVERWORLD);
        YetiEntity yeti = new YetiEntity(clientLevel);
        yeti.setState("INTRO");
        clientLevel.addFreshEntity(yeti);
        yeti.tick();
        assertEquals("INTRO", yeti.getState().name());
    }

    // Client side.

    private static boolean promptDrawn() {
        // The prompt counts as drawn when the frame from MC.render() holds any text.
        return !MC.render().texts.isEmpty();
    }

    @Test
    void skipKeySendsAtMostOneRequestPerFiveTicksWithNoScreenAndTheMasterSwitchOn() throws Exception {
        world(KEY_PRESS);
        assertEquals(List.of(G, "key.categories.bosses_rise_intro_skipper"), List.of(ClientSkipHandler.SKIP_KEY.getKey(), ClientSkipHandler.SKIP_KEY.getCategory()));
        // Two presses followed by only a START-phase client tick event send nothing. The next
        // MC.tick sends a single request for both presses.
        MC.pressKey(G);
        MC.pressKey(G);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        assertEquals(0, player.sent.size());
        MC.tick();
        assertEquals(1, player.sent.size());
        // Four more press-and-tick rounds fall inside the five-tick window and send nothing. The
        // fifth round, five client ticks after the first send, sends the second request.
        for (int i = 0; i < 4; i++) {
            MC.pressKey(G);
            MC.tick();
        }
        assertEquals(1, player.sent.size());
        MC.pressKey(G);
        MC.tick();
        assertEquals(2, player.sent.size());

        // tick(5) runs the cooldown out. After that, a press with a screen open and a press with
        // the master switch off both send nothing.
        tick(5);
        MC.f_91080_ = new Screen();
        MC.pressKey(G);
        MC.tick();
        MC.f_91080_ = null;
        config(KEY_PRESS, "skipBossIntroAnimations = false");
        MC.pressKey(G);
        MC.tick();
        assertEquals(2, player.sent.size());
    }

    @Test
    void promptShowsTheKeyAtTopLeftOnItsBackgroundEvenWhenAnotherListenerCancels() throws Exception {
        world(KEY_PRESS);
        spawn(new YetiEntity(level), 10.0);
        // A highest-priority listener that cancels RenderGuiEvent.Pre must still leave the prompt
        // drawn.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, RenderGuiEvent.Pre.class, event -> event.setCanceled(true));
        GuiGraphics frame = MC.render();

        String text = "Press [G] to skip the cinematic";
        assertEquals(List.of(new GuiGraphics.Text(text, 12, 12, 0xFFFFFF, true)), frame.texts);
        // The fill's third value is 17 plus 6 per character, so for these 31 characters it is 17 +
        // 186 = 203. The colour is ARGB black with alpha 0x90.
        assertEquals(List.of(new GuiGraphics.Fill(7, 8, 17 + 6 * text.length(), 24, 0x90000000)), frame.fills);
    }

    @Test
    void promptFollowsTheSkippableSetTheCameraTheScreenAndTheHiddenGui() throws Exception {
        world(KEY_PRESS);
        YetiEntity yeti = spawn(new YetiEntity(level), 10.0);
        MC.f_91080_ = new Screen();
        assertFalse(promptDrawn());
        MC.f_91080_ = null;
        // While f_92062_ is set, the prompt shows only as long as the cinematic camera is active;
        // clearing the flag brings it back.
        MC.f_91066_.f_92062_ = true;
        assertTrue(promptDrawn());
        stopCinematicCamera();
        assertFalse(promptDrawn());
        MC.f_91066_.f_92062_ = false;
        assertTrue(promptDrawn());

        // A false packet hides the prompt. Starting the camera on the yeti itself shows it again,
        // but a camera on an unrelated CinematicEntity does not.
        ModNetwork.sendToPlayer(player, new BossSkippableStatePacket(yeti.m_19879_(), false));
        assertFalse(promptDrawn());
        startCinematicCamera(yeti);
        assertTrue(promptDrawn());
        startCinematicCamera(new CinematicEntity() { });
        assertFalse(promptDrawn());
        stopCinematicCamera();

        Runnable skippable = () -> ModNetwork.sendToPlayer(player, new BossSkippableStatePacket(yeti.m_19879_(), true));
        config();
        // A true packet that arrives while auto-skip is on is not kept: after switching to key
        // mode, nothing shows until a new true packet comes.
        skippable.run();
        config(KEY_PRESS);
        assertFalse(promptDrawn());
        skippable.run();
        // Setting showSkipPrompt to false hides the prompt even with a skippable boss.
        config(KEY_PRESS, "showSkipPrompt = false");
        assertFalse(promptDrawn());
        config(KEY_PRESS);
        // A single client tick with the player at z 200, about 190 blocks from the yeti, drops the
        // yeti from the set. Moving back does not restore it.
        player.m_7678_(0.0, 0.0, 200.0, 0.0F, 0.0F);
        MC.tick();
        player.m_7678_(0.0, 0.0, 0.0, 0.0F, 0.0F);
        assertFalse(promptDrawn());
        skippable.run();
        // A tick with no client level also clears the set, and so does a tick after m_146870_ on
        // the yeti.
        MC.f_91073_ = null;
        MC.tick();
        MC.f_91073_ = level;
        assertFalse(promptDrawn());
        skippable.run();
        yeti.m_146870_();
        MC.tick();
        assertFalse(promptDrawn());
    }

    @Test
    void stopPacketStopsTheLocalCinematicOfTheBossAndItsCinematicEntityButNoOther() throws Exception {
        world(KEY_PRESS);
        KrakenEntity kraken = spawn(new KrakenEntity(level), 10.0);
        KrakenCinematicEntity cinematic = kraken.getCinematicEntity();
        animate(player);
        // Spawning the kraken in key mode has already put the main camera into cinematic mode
        // before the packet arrives.
        assertTrue(((CameraInject) MC.f_91063_.m_109153_()).isCinematic());
        ModNetwork.sendToPlayer(player, new StopClientCinematicPacket(kraken.m_19879_(), cinematic.m_19879_(), BossKind.KRAKEN.id()));

        // The packet ends the cinematic camera, the camera's cinematic flag, the kraken's first
        // cinematic sound and the player's animation. It also clears the triggered main_controller
        // animation on the kraken and on its cinematic entity.
        assertFalse(isCameraActive());
        assertFalse(((CameraInject) MC.f_91063_.m_109153_()).isCinematic());
        assertFalse(MC.m_91106_().isPlaying(BossKind.KRAKEN.cinematicSounds().get(0)));
        assertEquals(List.of(), animation(player).getPlaying());
        assertNull(kraken.getAnimatableInstanceCache().getManagerForId(kraken.m_19879_()).getTriggeredAnimation("main_controller"));
        assertNull(cinematic.getAnimatableInstanceCache().getManagerForId(cinematic.m_19879_()).getTriggeredAnimation("main_controller"));

        // A packet for entity 1 leaves a camera tracking an unrelated CinematicEntity running, but
        // it does stop a camera started with null.
        startCinematicCamera(new CinematicEntity() { });
        ModNetwork.sendToPlayer(player, new StopClientCinematicPacket(1, -1, BossKind.YETI.id()));
        assertTrue(isCameraActive());
        startCinematicCamera(null);
        ModNetwork.sendToPlayer(player, new StopClientCinematicPacket(1, -1, BossKind.YETI.id()));
        assertFalse(isCameraActive());
    }

    @Test
    void cleanupWithoutACameraTakesTheMainCameraElseRestoresTheCameraTypeOnce() throws Exception {
        world();
        CameraInject mainCamera = (CameraInject) MC.f_91063_.m_109153_();
        // With no cinematic camera running, stopCinematicCamera clears the cinematic flag on the
        // main camera.
        mainCamera.setCinematic(true);
        stopCinematicCamera();
        assertFalse(mainCamera.isCinematic());

        GameRenderer renderer = MC.f_91063_;
        // With the renderer removed, there is no main camera. The first stop restores
        // FIRST_PERSON. A second stop after switching to THIRD_PERSON_FRONT leaves that type
        // alone.
        MC.f_91063_ = null;
        startCinematicCamera(null);
        stopCinematicCamera();
        assertEquals(CameraType.FIRST_PERSON, MC.f_91066_.getCameraType());
        MC.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT);
        stopCinematicCamera();
        assertEquals(CameraType.THIRD_PERSON_FRONT, MC.f_91066_.getCameraType());
        // The renderer is put back because MC is shared by every test in the class.
        MC.f_91063_ = renderer;
    }

    @Test
    void autoSkipKeepsTheCameraFromStartingOnlyOnSkippedBossCinematics() throws Exception {
        // Auto-skip is on but the yeti's switch is off. The camera therefore starts for the yeti
        // and for a plain CinematicEntity, and is blocked for a kraken and its cinematic entity.
        world("skipYetiIntro = false");
        for (Object tracked : List.of(new KrakenEntity(level), new KrakenCinematicEntity(level), new YetiEntity(level), new CinematicEntity() { })) {
            startCinematicCamera((CinematicEntity) tracked);
            assertEquals(!(tracked instanceof KrakenEntity || tracked instanceof KrakenCinematicEntity), isCameraActive());
            stopCinematicCamera();
        }
    }
}
