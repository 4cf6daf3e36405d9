package org.talderio.hugescreenshot;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import launcher.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.glfw.GLFW;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HugeScreenshotTest {
    @TempDir
    File game;

    /** Runs the stand-in client with a 16x12 window and presses the given keys. */
    static Minecraft launch(File game, String... keys) throws ReflectiveOperationException {
        // Launcher arguments in order: mod class, game directory, window size, then each key to
        // press and release.
        String[] args = new String[3 + keys.length];
        args[0] = HugeScreenshotMod.class.getName();
        args[1] = game.getPath();
        args[2] = "16x12";
        System.arraycopy(keys, 0, args, 3, keys.length);
        Launcher.main(args);
        // The launcher's new Minecraft stores itself as the static instance, so this is the client
        // just built.
        return Minecraft.m_91087_();
    }

    @Test
    void shiftF2WritesTiledScreenshot() throws Exception {
        // The plain F2 press after shift+F2 must add no second file, as the count of one below
        // checks.
        Minecraft mc = launch(game, "shift+F2", "F2");

        File[] shots = new File(game, "screenshots").listFiles();
        assertEquals(1, shots.length);
        File shot = shots[0];
        assertTrue(shot.getName().matches("huge_\\d{4}-\\d\\d-\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d\\.png"), shot.getName());
        BufferedImage image = ImageIO.read(shot);
        // 32x24 is the 16x12 window times the default scale of 2, the value checked in the config
        // below.
        assertEquals(32, image.getWidth());
        assertEquals(24, image.getHeight());
        for (int y = 0; y < 24; y++) {
            for (int x = 0; x < 32; x++) {
                // Maps each image pixel centre to view coordinates in [-1, 1] with y up: pixel
                // (0,0) gives x = 0.5/16 - 1 = -0.96875 and y = 1 - 0.5/12 ≈ 0.958, the top-left
                // corner.
                int world = GameRenderer.worldColor((x + 0.5) / 16 - 1, 1 - (y + 0.5) / 12);
                // worldColor carries no alpha, while the PNG reads back opaque, so the alpha byte
                // is added before comparing.
                assertEquals(0xFF000000 | world, image.getRGB(x, y), "pixel " + x + "," + y);
            }
        }

        assertEquals(1, mc.f_91074_.chat.size());
        String message = mc.f_91074_.chat.get(0).toString();
        // With no language files, the translatable message shows its key followed by its
        // arguments, the file name first.
        assertTrue(message.startsWith("screenshot.success[" + shot.getName()), message);
        assertTrue(message.contains("OPEN_FILE, value=" + shot.getAbsolutePath() + "]"), message);
        assertTrue(mc.f_91063_.renderHand);

        String config = Files.readString(new File(game, "config/hugescreenshot-client.toml").toPath());
        assertTrue(config.contains("scale = 2") && config.contains("compress_level = 9"), config);

        // The title screen has no player.
        mc.f_91074_ = null;
        // Shift stays down so that this F2 press takes the huge screenshot path, this time with no
        // player to message.
        Screen.shiftDown = true;
        assertDoesNotThrow(() -> MinecraftForge.EVENT_BUS.post(new InputEvent.Key(GLFW.GLFW_KEY_F2, GLFW.GLFW_PRESS)));
    }

    @Test
    void screenshotFileNeverExists() throws IOException {
        File first = HugeScreenshotHelper.getHugeScreenshotFile(game);
        // Taking the first name makes the helper choose a different one for the next call.
        assertTrue(first.createNewFile());
        File second = HugeScreenshotHelper.getHugeScreenshotFile(game);
        assertNotEquals(first, second);
        assertFalse(second.exists());
    }
}
