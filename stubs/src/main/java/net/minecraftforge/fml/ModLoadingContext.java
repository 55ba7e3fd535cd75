// Stand-in for Forge 47 (Minecraft 1.20.1): the mod being constructed and the configs the mods registered.
package net.minecraftforge.fml;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    String activeModId;

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeModId));
    }

    /**
     * Forge loads server configs itself when a world starts, while here the caller has to invoke
     * this.
     */
    public void loadServerConfigs(Path folder) throws IOException {
        for (ModConfig config : configs)
            if (config.type() == ModConfig.Type.SERVER) config.spec().load(folder.resolve(config.modId() + "-server.toml"));
    }
}
