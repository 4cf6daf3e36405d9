/*
 * Writes a config with scale 3 and an out of range compress_level of 10 before launch, and takes
 * one huge screenshot. It then checks that the image is three times the 16x12 window, or 48x36,
 * and that loading put compress_level back to its default of 9 while keeping the valid scale.
 */
package org.talderio.hugescreenshot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigScaleTest {
    @TempDir
    File game;

    @Test
    void scaleFromConfigAndOutOfRangeValueReset() throws Exception {
        Path config = game.toPath().resolve("config/hugescreenshot-client.toml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "scale = 3\ncompress_level = 10\n");

        HugeScreenshotTest.launch(game, "shift+F2");

        // The directory holds only this one shot, so the first listed file is it.
        BufferedImage image = ImageIO.read(new File(game, "screenshots").listFiles()[0]);
        assertEquals(48, image.getWidth());
        assertEquals(36, image.getHeight());
        String written = Files.readString(config);
        assertTrue(written.contains("scale = 3") && written.contains("compress_level = 9"), written);
    }
}
