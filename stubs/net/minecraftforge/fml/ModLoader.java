// Stand-in for Forge 47's mod loading, as a mod sees it. Only class files that name
// @Mod.EventBusSubscriber are loaded, so client-only classes stay unloaded on a server.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;


public final class ModLoader {
    private static final String SUBSCRIBER = "net/minecraftforge/fml/common/Mod$EventBusSubscriber";

    private ModLoader() {
    }

    public static FMLJavaModLoadingContext load(Class<?> modClass, Path configDir) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
        modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        Path root = Paths.get(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path packageDir = root.resolve(modClass.getPackageName().replace('.', '/'));
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(packageDir)) {
            classFiles = files.filter(file -> file.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : classFiles) {
            // Subscribers are found here by searching each class file's bytes for the annotation's
            // internal name; Forge instead reads them from its scan of the mod's annotation data.
            if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(SUBSCRIBER)) {
                continue;
            }
            String className = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
            Class<?> type = Class.forName(className);
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        if (FMLEnvironment.dist == Dist.CLIENT) {
            context.getModEventBus().post(new RegisterKeyMappingsEvent(Minecraft.m_91087_().f_91066_));
        }
        Component.loadLanguage(modId);
        // Every config type loads here from one directory, SERVER included; Forge loads SERVER
        // configs only when a server starts, from that world's serverconfig folder.
        for (ModConfig config : context.getConfigs()) {
            config.load(configDir);
            context.getModEventBus().post(new ModConfigEvent.Loading(config));
        }
        return context;
    }

    /** Reads every config file of the mod again, as Forge does when one changes on disk. */
    public static void reloadConfigs(FMLJavaModLoadingContext context, Path configDir) throws IOException {
        for (ModConfig config : context.getConfigs()) {
            config.load(configDir);
            context.getModEventBus().post(new ModConfigEvent.Reloading(config));
        }
    }
}
