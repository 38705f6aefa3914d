package org.hp.bosses_rise_intro_skipper;

import static org.hp.bosses_rise_intro_skipper.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;

class ConfigTest {
    private static final String FILE = "bosses_rise_intro_skipper-common.toml";

    @Test
    void fileValuesReachTheFieldsOnLoadAndReloadAndOtherModsChangeNothing() throws Exception {
        FMLEnvironment.dist = Dist.CLIENT;
        configDir = Files.createTempDirectory("config");
        Files.writeString(configDir.resolve(FILE), "skipBossIntroAnimations = false\nautoSkipCinematics = false\nshowSkipPrompt = false\n"
                + "skipYetiIntro = false\nskipDragonIntro = false\nskipKnightIntro = false\nskipSandwormIntro = false\nskipKrakenIntro = false\n");
        context = ModLoader.load(BossesRiseIntroSkipper.class, configDir);
        assertFalse(Config.skipBossIntroAnimations || Config.autoSkipCinematics || Config.showSkipPrompt || Config.skipYetiIntro
                || Config.skipDragonIntro || Config.skipKnightIntro || Config.skipSandwormIntro || Config.skipKrakenIntro);

        config("skipBossIntroAnimations = true", "skipKrakenIntro = false");
        assertTrue(Config.skipBossIntroAnimations && Config.autoSkipCinematics && Config.showSkipPrompt && Config.skipYetiIntro
                && Config.skipDragonIntro && Config.skipKnightIntro && Config.skipSandwormIntro);
        assertFalse(Config.skipKrakenIntro);

        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.define("skipBossIntroAnimations", false);
        ModConfig other = new ModConfig(ModConfig.Type.COMMON, builder.build(), "other_mod");
        Config.autoSkipCinematics = false;
        context.getModEventBus().post(new ModConfigEvent.Reloading(other));
        assertFalse(Config.autoSkipCinematics);
        assertTrue(Config.skipBossIntroAnimations);
    }

    @Test
    void perBossTogglesCountOnlyUnderTheMasterSwitch() {
        Config.skipBossIntroAnimations = true;
        Config.skipYetiIntro = false;
        assertFalse(Config.shouldSkipYetiCinematics());
        assertTrue(Config.shouldSkipDragonCinematics() && Config.shouldSkipKnightCinematics()
                && Config.shouldSkipSandwormCinematics() && Config.shouldSkipKrakenCinematics());
        Config.skipBossIntroAnimations = false;
        assertFalse(Config.shouldSkipDragonCinematics() || Config.shouldSkipKnightCinematics()
                || Config.shouldSkipSandwormCinematics() || Config.shouldSkipKrakenCinematics());
    }
}
