// Stand-in for Forge 47's ModConfig: a spec and its TOML file, written with defaults when missing.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return modId + "-" + type.name().toLowerCase() + ".toml";
    }

    public void load(Path configDir) throws java.io.IOException {
        Path file = configDir.resolve(getFileName());
        Files.createDirectories(configDir);
        boolean existed = Files.exists(file);
        // This config gets no file watch, so edits on disk are read again only when reloadConfigs
        // runs; Forge reloads them by itself.
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().build()) {
            if (existed) {
                config.load();
            }
            if (spec.correct(config) || !existed) {
                config.save();
            }
            spec.acceptConfig(config);
        }
    }
}
