/*
 * Tests mod start-up. A client load reads every option from the config file and registers exactly
 * one config spec and the skip key. A reload fills missing options with defaults and ignores other
 * mods' configs. The server listeners send skippable-state packets to a tracking player. A second
 * test checks that each boss class reports its own BossKind.
 */
package org.hp.bosses_rise_intro_skipper;

import static org.hp.bosses_rise_intro_skipper.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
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
        // Every option is set to false, so the combined assertion below proves that each was read
        // from the file and not defaulted.
        load(Dist.CLIENT, "skipBossIntroAnimations = false", "autoSkipCinematics = false", "showSkipPrompt = false", "skipYetiIntro = false",
                "skipDragonIntro = false", "skipKnightIntro = false", "skipSandwormIntro = false", "skipKrakenIntro = false");
        assertFalse(Config.skipBossIntroAnimations || Config.autoSkipCinematics || Config.showSkipPrompt || Config.skipYetiIntro
                || Config.skipDragonIntro || Config.skipKnightIntro || Config.skipSandwormIntro || Config.skipKrakenIntro);
        // Exactly one config is registered, and its spec is Config.SPEC.
        assertEquals(List.of(Config.SPEC), context.getConfigs().stream().map(ModConfig::getSpec).toList());
        assertTrue(MC.f_91066_.keyMappings.contains(ClientSkipHandler.SKIP_KEY));

        // Reloaded from a file holding one option: the others are written with their defaults.
        world("autoSkipCinematics = false");
        assertTrue(Files.readString(configDir.resolve(FILE)).contains("skipKrakenIntro = true"));
        assertTrue(Config.skipBossIntroAnimations && Config.showSkipPrompt && Config.skipYetiIntro && Config.skipDragonIntro
                && Config.skipKnightIntro && Config.skipSandwormIntro && Config.skipKrakenIntro && !Config.autoSkipCinematics);
        // This reload event comes from a config of another mod that defines autoSkipCinematics as
        // true. Our value must stay false, so the listener has to ignore configs that are not this
        // mod's.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.define("autoSkipCinematics", true);
        context.getModEventBus().post(new ModConfigEvent.Reloading(new ModConfig(ModConfig.Type.COMMON, builder.build(), "other_mod")));
        assertFalse(Config.autoSkipCinematics);

        // The listeners answer through the channel: tracking, then first sight, then leaving.
        YetiEntity yeti = spawn(new YetiEntity(level), 10.0);
        tick(1);
        yeti.m_146870_();
        // With auto-skip off, the yeti stays in its intro, so both early packets say true. The
        // call to m_146870_ just before this is followed by the third packet, which carries false.
        assertEquals(List.of(new BossSkippableStatePacket(yeti.m_19879_(), true), new BossSkippableStatePacket(yeti.m_19879_(), true),
                new BossSkippableStatePacket(yeti.m_19879_(), false)), player.received);
    }

    @Test
    void eachBossIsASkippableBossOfItsKind() {
        // Casting each entity to SkippableBoss checks that the mixins gave every boss class the
        // interface; a missing one fails with ClassCastException.
        Level clientLevel = new Level(true, Level.OVERWORLD);
        Map.of(BossKind.YETI, new YetiEntity(clientLevel), BossKind.DRAGON, new InfernalDragonEntity(clientLevel),
                BossKind.KNIGHT, new UnderworldKnightEntity(clientLevel), BossKind.SANDWORM, new SandwormEntity(clientLevel),
                BossKind.KRAKEN, new KrakenEntity(clientLevel))
                .forEach((kind, boss) -> assertEquals(kind, ((SkippableBoss) boss).bossesRiseIntroSkipper$getBossKind()));
    }
}
