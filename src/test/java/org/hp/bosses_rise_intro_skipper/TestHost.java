/*
 * Shared harness for the tests. It holds static handles to the client, config directory, loading
 * context, server, overworld and local player. Its helpers load the mod, rewrite and reload the
 * config, build a fresh world, spawn entities along the z axis and advance both sides' ticks. load
 * must run first, because config and world rely on configDir and context. world must run before
 * spawn, player or tick, which rely on level and server.
 */
package org.hp.bosses_rise_intro_skipper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.unusual.block_factorys_bosses.client.camera.BossesRiseClientCinematicCamera;

/**
 * Single-player as the start runs it: the mod loaded once per test class (each has its own JVM),
 * a new world for each test.
 */
public final class TestHost {
    public static final String FILE = "bosses_rise_intro_skipper-common.toml";
    public static final Minecraft MC = Minecraft.m_91087_();
    /**
     * Set by load to a new temporary directory on each call.
     */
    public static Path configDir;
    public static FMLJavaModLoadingContext context;
    public static MinecraftServer server;
    public static ServerLevel level;
    public static ServerPlayer player;

    private TestHost() {
    }

    /** Loads the mod as the host does, from a config file holding the options (TOML lines) if any. */
    public static void load(Dist dist, String... options) throws Exception {
        FMLEnvironment.dist = dist;
        configDir = Files.createTempDirectory("config");
        // With no options, no file is written before the mod loads.
        if (options.length > 0) {
            Files.writeString(configDir.resolve(FILE), String.join("\n", options));
        }
        context = ModLoader.load(BossesRiseIntroSkipper.class, configDir);
    }

    /** Writes the options (the rest default) into the config file and reloads it. */
    public static void config(String... options) throws Exception {
        // The whole file is overwritten, so options from an earlier call never carry over; a call
        // with no options leaves all defaults.
        Files.writeString(configDir.resolve(FILE), String.join("\n", options));
        ModLoader.reloadConfigs(context, configDir);
    }

    /** A new world with one local player at the origin, the config file holding the options. */
    public static void world(String... options) throws Exception {
        config(options);
        // A client tick with no level clears client-side state from the previous test. A leftover
        // cinematic camera is stopped only if it is active. Then the screen, f_92062_ and the
        // camera type are reset.
        MC.f_91073_ = null;
        MC.tick();
        if (BossesRiseClientCinematicCamera.isCameraActive()) {
            BossesRiseClientCinematicCamera.stopCinematicCamera();
        }
        MC.f_91080_ = null;
        MC.f_91066_.f_92062_ = false;
        MC.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        // Each world gets a new server and overworld. The local player is both a server player in
        // that level and the client's player.
        server = new MinecraftServer();
        level = server.overworld();
        player = player("Player", 0.0);
        MC.f_91073_ = level;
        MC.f_91074_ = player;
    }

    public static ServerPlayer player(String name, double z) {
        return spawn(new ServerPlayer(level, name), z);
    }

    public static <T extends Entity> T spawn(T entity, double z) {
        // Every entity goes to x 0, y 0 on the given z with zero angles, so distances in the tests
        // are differences in z.
        entity.m_7678_(0.0, 0.0, z, 0.0F, 0.0F);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Game ticks: the server's, then the client's. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Each round ticks the server first, so the client tick that follows sees what the
            // server just changed.
            server.tick();
            MC.tick();
        }
    }

    public static <T> List<T> received(ServerPlayer target, Class<T> type) {
        // Keeps only the packets of the given type, in the order they were received.
        return target.received.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
