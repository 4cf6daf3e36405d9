// Stand-in of Forge's ModLoadingContext: a config is config/<modid>-<type>.toml in the game directory.
package net.minecraftforge.fml;

import java.io.File;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    /** The mod being constructed, set by the launcher. */
    public String modId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        String name = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
        spec.load(new File(new File(Minecraft.m_91087_().f_91069_, "config"), name));
    }
}
