/*
 * Defines the mod's common config: eight boolean entries built into one ForgeConfigSpec, each
 * mirrored into a public static field that other code reads directly. The mirrors start at true
 * and are overwritten only when onLoad receives a ModConfigEvent for this SPEC, so until then
 * everything reads as enabled. The per-boss shouldSkip…Cinematics helpers combine the master
 * toggle with the matching boss toggle. Client code reads autoSkipCinematics and showSkipPrompt to
 * choose between blocking cinematics outright and showing a key prompt.
 */
package org.hp.bosses_rise_intro_skipper;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Subscribed on the mod bus because ModConfigEvent is fired there, not on the game bus.
 */
@Mod.EventBusSubscriber(modid = BossesRiseIntroSkipper.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.BooleanValue SKIP_BOSS_INTRO_ANIMATIONS = BUILDER
            .comment("跳过 Bosses' Rise Boss 过场动画的总开关 / Master toggle to enable skipping Bosses' Rise boss cinematics.")
            .define("skipBossIntroAnimations", true);

    /**
     * When true, ClientSkipHandler.shouldAutoBlockCinematic may return true and the HUD prompt is
     * hidden. When false, shouldAutoBlockCinematic always returns false and setSkippableState
     * records bosses so the prompt can be drawn.
     */
    private static final ForgeConfigSpec.BooleanValue AUTO_SKIP_CINEMATICS = BUILDER
            .comment("是否默认自动直接跳过全部已启用的过场动画（true = 自动跳过；false = 正常播放，播放期间按下快捷键跳过） / Automatically skip enabled boss cinematics immediately (true = auto-skip by default; false = play normally and press keybind to skip).")
            .define("autoSkipCinematics", true);

    private static final ForgeConfigSpec.BooleanValue SHOW_SKIP_PROMPT = BUILDER
            .comment("在按键跳过模式下（autoSkipCinematics = false），播放可跳过过场动画时在左上角显示按键提示 / Show top-left HUD key prompt while a skippable boss cinematic is playing (when autoSkipCinematics = false).")
            .define("showSkipPrompt", true);

    private static final ForgeConfigSpec.BooleanValue SKIP_YETI_INTRO = BUILDER
            .comment("允许跳过霜冻雪怪（斯科尔）的入场、激怒转阶段和死亡动画 / Allow skipping Skor, The Frostbitten Yeti intro, enrage, and death animations.")
            .define("skipYetiIntro", true);

    private static final ForgeConfigSpec.BooleanValue SKIP_DRAGON_INTRO = BUILDER
            .comment("允许跳过炼狱飞龙（阿什洛德）的入场、击落、转阶段和死亡动画 / Allow skipping Ashlord, The Infernal Dragon intro, knockdown, phase transition, and death animations.")
            .define("skipDragonIntro", true);

    private static final ForgeConfigSpec.BooleanValue SKIP_KNIGHT_INTRO = BUILDER
            .comment("允许跳过冥界骑士（赫尔瓦）的入场、假死、复活和最终死亡过场 / Allow skipping Helvar, The Underworld Knight intro, fake death, resurrection, and final death cinematics.")
            .define("skipKnightIntro", true);

    private static final ForgeConfigSpec.BooleanValue SKIP_SANDWORM_INTRO = BUILDER
            .comment("允许跳过巨型沙虫（斯洛克）的入场和死亡过场 / Allow skipping Sirok, The Colossal Sandworm intro and death cinematics.")
            .define("skipSandwormIntro", true);

    private static final ForgeConfigSpec.BooleanValue SKIP_KRAKEN_INTRO = BUILDER
            .comment("允许跳过克拉肯（Nerakyss）的入场、二阶段和死亡过场 / Allow skipping Nerakyss, The Kraken intro, second phase, and death cinematics.")
            .define("skipKrakenIntro", true);

    /**
     * build() has to run after every define call above; an entry defined after this point would
     * not be part of SPEC.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * These cached copies are what the client tick and HUD render code read. Their true defaults
     * match the spec defaults, so behaviour is unchanged before the first load event.
     */
    public static boolean skipBossIntroAnimations = true;
    public static boolean autoSkipCinematics = true;
    public static boolean showSkipPrompt = true;
    public static boolean skipYetiIntro = true;
    public static boolean skipDragonIntro = true;
    public static boolean skipKnightIntro = true;
    public static boolean skipSandwormIntro = true;
    public static boolean skipKrakenIntro = true;

    /**
     * The master switch gates every boss: skipBossIntroAnimations = false with skipYetiIntro =
     * true still returns false.
     */
    public static boolean shouldSkipYetiCinematics() {
        return skipBossIntroAnimations && skipYetiIntro;
    }

    public static boolean shouldSkipDragonCinematics() {
        return skipBossIntroAnimations && skipDragonIntro;
    }

    public static boolean shouldSkipKnightCinematics() {
        return skipBossIntroAnimations && skipKnightIntro;
    }

    public static boolean shouldSkipSandwormCinematics() {
        return skipBossIntroAnimations && skipSandwormIntro;
    }

    public static boolean shouldSkipKrakenCinematics() {
        return skipBossIntroAnimations && skipKrakenIntro;
    }

    @SubscribeEvent
    static void onLoad(ModConfigEvent event) {
        // Events for configs not built from SPEC are ignored, so only this spec's values are
        // copied.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }

        // Both loading and reloading arrive as ModConfigEvent subclasses, so the mirrors are
        // refreshed on first load and again whenever the config file changes.
        skipBossIntroAnimations = SKIP_BOSS_INTRO_ANIMATIONS.get();
        autoSkipCinematics = AUTO_SKIP_CINEMATICS.get();
        showSkipPrompt = SHOW_SKIP_PROMPT.get();
        skipYetiIntro = SKIP_YETI_INTRO.get();
        skipDragonIntro = SKIP_DRAGON_INTRO.get();
        skipKnightIntro = SKIP_KNIGHT_INTRO.get();
        skipSandwormIntro = SKIP_SANDWORM_INTRO.get();
        skipKrakenIntro = SKIP_KRAKEN_INTRO.get();
    }
}
