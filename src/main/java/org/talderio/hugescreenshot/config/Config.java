/*
 * Declares the client settings for the PNG deflate level and the screenshot scale, and registers
 * them with Forge when the class initializes.
 */
package org.talderio.hugescreenshot.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.commons.lang3.tuple.Pair;

public class Config {
    public static final Config instance;

    static {
        // configure calls the constructor with the builder and pairs the result with the built
        // spec.
        Pair<Config, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(Config::new);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, pair.getRight());
        instance = pair.getLeft();
    }

    private final ForgeConfigSpec.IntValue compressLevel;
    private final ForgeConfigSpec.IntValue screenshotScale;

    Config(ForgeConfigSpec.Builder builder) {
        builder.comment("Deflater compress level");
        // −1 to 9 are the java.util.zip.Deflater levels, −1 being its default; the value goes to
        // Deflater.setLevel.
        this.compressLevel = builder.defineInRange("compress_level", 9, -1, 9);
        this.screenshotScale = builder.defineInRange("scale", 2, 1, 100);
        builder.build();
    }

    public int getCompressLevel() {
        return compressLevel.get();
    }

    public int getScreenshotScale() {
        return screenshotScale.get();
    }

    public static void load() {
    }
}
