/*
 * Entry point of the mod. The constructor registers the common config spec and sets up networking
 * through ModNetwork. It then adds five BossSkipManager handlers to the Forge game event bus. On a
 * client distribution it also passes the mod event bus to ClientSkipHandler, which adds the
 * key-mapping, tick and HUD listeners.
 */
package org.hp.bosses_rise_intro_skipper;

import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.hp.bosses_rise_intro_skipper.client.ClientSkipHandler;
import org.hp.bosses_rise_intro_skipper.network.ModNetwork;
import org.hp.bosses_rise_intro_skipper.skip.BossSkipManager;
import org.slf4j.Logger;

@Mod(BossesRiseIntroSkipper.MODID)
public class BossesRiseIntroSkipper {
    public static final String MODID = "bosses_rise_intro_skipper";
    public static final Logger LOGGER = LogUtils.getLogger();

    public BossesRiseIntroSkipper(FMLJavaModLoadingContext context) {
        context.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // Networking is registered during construction, before any of the listeners below can fire
        // and send or receive skip packets.
        ModNetwork.register();
        MinecraftForge.EVENT_BUS.addListener(BossSkipManager::onEntityJoinLevel);
        MinecraftForge.EVENT_BUS.addListener(BossSkipManager::onLivingTick);
        MinecraftForge.EVENT_BUS.addListener(BossSkipManager::onLevelTickPost);
        MinecraftForge.EVENT_BUS.addListener(BossSkipManager::onStartTracking);
        MinecraftForge.EVENT_BUS.addListener(BossSkipManager::onEntityLeaveLevel);
        IEventBus modEventBus = context.getModEventBus();
        // A dedicated server never calls ClientSkipHandler.init, so its key and HUD listeners are
        // only registered on the client.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientSkipHandler.init(modEventBus);
        }
    }
}
