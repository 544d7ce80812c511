// Plain stand-in for FML's ModContainer (NeoForge is the host, served by no registry here). The host
// gives it the mod bus and the game's config folder.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final IEventBus eventBus;
    private final Path configDir;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(IEventBus eventBus, Path configDir) {
        this.eventBus = eventBus;
        this.configDir = configDir;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        ModConfig config = new ModConfig(spec, configDir.resolve(fileName));
        config.load();
        configs.add(config);
    }

    /** What NeoForge does when a config file changes: re-read it, then post Reloading on the mod bus. */
    public void reloadConfigs() {
        for (ModConfig config : configs) {
            config.load();
            eventBus.post(new ModConfigEvent.Reloading(config));
        }
    }
}
