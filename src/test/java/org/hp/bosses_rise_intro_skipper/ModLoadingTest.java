package org.hp.bosses_rise_intro_skipper;

import static org.hp.bosses_rise_intro_skipper.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.config.ModConfig;
import net.unusual.block_factorys_bosses.entity.boss.dragon.boss.InfernalDragonEntity;
import net.unusual.block_factorys_bosses.entity.boss.knight.UnderworldKnightEntity;
import net.unusual.block_factorys_bosses.entity.boss.kraken.KrakenEntity;
import net.unusual.block_factorys_bosses.entity.boss.sandworm.SandwormEntity;
import net.unusual.block_factorys_bosses.entity.boss.yeti.YetiEntity;

import org.hp.bosses_rise_intro_skipper.client.ClientSkipHandler;
import org.hp.bosses_rise_intro_skipper.network.BossSkippableStatePacket;
import org.hp.bosses_rise_intro_skipper.skip.BossKind;
import org.hp.bosses_rise_intro_skipper.skip.SkippableBoss;
import org.junit.jupiter.api.Test;

class ModLoadingTest {
    @Test
    void loadingOnAClientRegistersConfigChannelKeyAndServerListeners() throws Exception {
        load(Dist.CLIENT);
        assertEquals(List.of(Config.SPEC), context.getConfigs().stream().map(ModConfig::getSpec).toList());
        assertTrue(Files.readString(configDir.resolve("bosses_rise_intro_skipper-common.toml")).contains("autoSkipCinematics = true"));
        assertTrue(MC.f_91066_.keyMappings.contains(ClientSkipHandler.SKIP_KEY));

        // The listeners answer through the channel: tracking, then first sight, then leaving.
        world("autoSkipCinematics = false");
        YetiEntity yeti = spawn(new YetiEntity(level), 10.0);
        tick(1);
        yeti.m_146870_();
        assertEquals(List.of(new BossSkippableStatePacket(yeti.m_19879_(), true), new BossSkippableStatePacket(yeti.m_19879_(), true),
                new BossSkippableStatePacket(yeti.m_19879_(), false)), player.received);
    }

    @Test
    void eachBossIsASkippableBossOfItsKind() throws Exception {
        Level clientLevel = new Level(true, Level.OVERWORLD);
        assertEquals(BossKind.YETI, ((SkippableBoss) new YetiEntity(clientLevel)).bossesRiseIntroSkipper$getBossKind());
        assertEquals(BossKind.DRAGON, ((SkippableBoss) new InfernalDragonEntity(clientLevel)).bossesRiseIntroSkipper$getBossKind());
        assertEquals(BossKind.KNIGHT, ((SkippableBoss) new UnderworldKnightEntity(clientLevel)).bossesRiseIntroSkipper$getBossKind());
        assertEquals(BossKind.SANDWORM, ((SkippableBoss) new SandwormEntity(clientLevel)).bossesRiseIntroSkipper$getBossKind());
        assertEquals(BossKind.KRAKEN, ((SkippableBoss) new KrakenEntity(clientLevel)).bossesRiseIntroSkipper$getBossKind());
    }
}
