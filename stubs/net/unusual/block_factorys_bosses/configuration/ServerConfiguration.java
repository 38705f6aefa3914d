// Stand-in for the boss mod's server configuration: the sandworm's stats.
package net.unusual.block_factorys_bosses.configuration;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ServerConfiguration {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.DoubleValue SANDWORM_HEALTH = BUILDER.defineInRange("sandwormHealth", 600.0, 1.0, 100000.0);
    public static final ForgeConfigSpec.DoubleValue SANDWORM_ARMOR = BUILDER.defineInRange("sandwormArmor", 12.0, 0.0, 30.0);
    public static final ForgeConfigSpec.DoubleValue SANDWORM_ATK = BUILDER.defineInRange("sandwormAtk", 18.0, 0.0, 1000.0);
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private ServerConfiguration() {
    }
}
