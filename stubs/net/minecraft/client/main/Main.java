// Host glue: the single-player start (README, Start).
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.unusual.block_factorys_bosses.client.camera.BossesRiseClientCinematicCamera;
import net.unusual.block_factorys_bosses.entity.boss.AbstractBossEntity;
import net.unusual.block_factorys_bosses.entity.boss.AbstractStateBossEntity;
import net.unusual.block_factorys_bosses.entity.boss.dragon.boss.InfernalDragonEntity;
import net.unusual.block_factorys_bosses.entity.boss.knight.UnderworldKnightEntity;
import net.unusual.block_factorys_bosses.entity.boss.kraken.KrakenEntity;
import net.unusual.block_factorys_bosses.entity.boss.sandworm.SandwormEntity;
import net.unusual.block_factorys_bosses.entity.boss.yeti.YetiEntity;

import org.hp.bosses_rise_intro_skipper.BossesRiseIntroSkipper;
import org.hp.bosses_rise_intro_skipper.Config;
import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final Map<String, Function<Level, Mob>> BOSSES = Map.of("yeti", YetiEntity::new,
            "dragon", InfernalDragonEntity::new, "knight", UnderworldKnightEntity::new,
            "sandworm", SandwormEntity::new, "kraken", KrakenEntity::new);

    private Main() {
    }

    /**
     * Unlike Minecraft's Main, which parses launch options and opens the game, this main spawns
     * one boss 16 blocks from a player, runs 40 ticks, and prints a line whenever the boss, camera
     * or HUD text changes.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "debug");
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Function<Level, Mob> factory = BOSSES.get(args.length > 0 ? args[0] : "yeti");
        if (factory == null) {
            throw new IllegalArgumentException("Usage: Main " + BOSSES.keySet() + " [autoSkipCinematics true|false]");
        }
        Path configDir = Files.createDirectories(Path.of("config"));
        if (args.length > 1) {
            try (CommentedFileConfig config = CommentedFileConfig.of(configDir.resolve("bosses_rise_intro_skipper-common.toml"))) {
                config.load();
                config.set("autoSkipCinematics", Boolean.parseBoolean(args[1]));
                config.save();
            }
        }
        FMLEnvironment.dist = Dist.CLIENT;
        MinecraftServer server = new MinecraftServer();
        ModLoader.load(BossesRiseIntroSkipper.class, configDir);
        System.out.println("Mod loaded: autoSkipCinematics=" + Config.autoSkipCinematics);

        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91073_ = server.overworld();
        minecraft.f_91074_ = new ServerPlayer(server.overworld(), "Player");
        server.overworld().addFreshEntity(minecraft.f_91074_);
        Mob boss = factory.apply(server.overworld());
        boss.m_7678_(0.0, 0.0, 16.0, 180.0F, 0.0F);
        server.overworld().addFreshEntity(boss);
        String last = "Summoned " + boss.m_6095_().m_147048_() + ": " + describe(boss);
        System.out.println(last);
        for (int tick = 1; tick <= 40; tick++) {
            if (tick == 20 && !Config.autoSkipCinematics) {
                System.out.println("Tick 20: skip key pressed");
                minecraft.pressKey(GLFW.GLFW_KEY_G);
            }
            server.tick();
            minecraft.tick();
            String now = describe(boss) + ", HUD " + minecraft.render().texts;
            if (!now.equals(last)) {
                System.out.println("Tick " + tick + ": " + now);
                last = now;
            }
        }
    }

    private static String describe(Mob boss) {
        String state = boss instanceof AbstractBossEntity bossEntity
                ? "state " + bossEntity.getState().name() + ", phase " + bossEntity.getBossPhase()
                : "states " + ((AbstractStateBossEntity<?>) boss).getStateController().getStateStack() + ", phase " + ((AbstractStateBossEntity<?>) boss).getBossPhase();
        return state + ", alive " + boss.m_6084_() + ", camera " + (BossesRiseClientCinematicCamera.isCameraActive() ? "on" : "off");
    }
}
