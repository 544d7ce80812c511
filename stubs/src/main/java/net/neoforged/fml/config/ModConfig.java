// Plain stand-in for FML's ModConfig (NeoForge is the host, served by no registry here).
package net.neoforged.fml.config;

import java.nio.file.Path;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public enum Type { CLIENT }

    private final ModConfigSpec spec;
    private final Path file;

    public ModConfig(ModConfigSpec spec, Path file) {
        this.spec = spec;
        this.file = file;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public void load() {
        spec.load(file);
    }
}
