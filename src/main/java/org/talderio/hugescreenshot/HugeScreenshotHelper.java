/*
 * Renders the world as a grid of window-sized tiles and streams them into one PNG whose size is a
 * multiple of the window. For each tile it passes a scale and yaw/pitch offsets to m_172718_,
 * calls the window's m_85435_ and fills a buffer through RenderSystem.m_69871_ as BGR bytes. It
 * then flips the tile's rows and packs them into a strip one tile high and the full image wide.
 * Each finished strip goes to SimplePNGWriter as whole rows. A static flag, read through
 * shouldDisableFrustrum, is true only while takeHugeScreenShot runs.
 */
package org.talderio.hugescreenshot;

import com.mojang.blaze3d.platform.GlUtil;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.talderio.hugescreenshot.config.Config;
import org.talderio.util.SimplePNGWriter;

public class HugeScreenshotHelper {
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
    /**
     * Cleared in the finally block, so it is false again even when a capture throws.
     */
    private static boolean disableFrustrum = false;

    /**
     * width and height must be whole multiples of displayWidth and displayHeight, because every
     * tile writes a full displayWidth by displayHeight block into the strip.
     */
    public static Component takeHugeScreenShot(Minecraft mc, int displayWidth, int displayHeight, int width, int height) {
        ByteBuffer bytebuffer = null;
        RandomAccessFile file = null;
        try {
            disableFrustrum = true;
            Window window = mc.m_91268_();
            bytebuffer = GlUtil.m_166247_(displayWidth * displayHeight * 3);
            File target = getHugeScreenshotFile(mc.f_91069_);
            file = new RandomAccessFile(target, "rw");
            SimplePNGWriter writer = new SimplePNGWriter(file, width, height);

            // Takes the larger ratio; with the key handler's sizes both ratios equal the
            // configured scale, e.g. 2.
            float scaleX = (float) width / displayWidth;
            float scaleY = (float) height / displayHeight;
            float scale = scaleX <= scaleY ? scaleY : scaleX;
            // One strip: the full image width by one tile height, filled tile by tile and written
            // once per y step.
            int ARGBArray[] = new int[width * displayHeight];
            byte RGBArray[] = new byte[displayWidth * displayHeight * 3];

            writer.setCompresstionLevel(Config.instance.getCompressLevel());
            writer.startWriteImage();
            for (int y = 0; y < height; y += displayHeight) {
                for (int x = 0; x < width; x += displayWidth) {
                    // Tile offset from the image centre in tile units, sign reversed: with width =
                    // 2 × displayWidth, x = 0 gives displayWidth / displayWidth = 1 and x =
                    // displayWidth gives −1; pitch follows the same rule for y.
                    float yaw = (width - displayWidth) / 2.0F * 2.0F - x * 2.0F;
                    float pitch = (height - displayHeight) / 2.0F * 2.0F - y * 2.0F;
                    yaw /= displayWidth;
                    pitch /= displayHeight;
                    mc.f_91063_.m_172718_(scale, yaw, pitch);

                    if (x == 0 && y == 0) {
                        mc.f_91063_.m_172718_(scale, yaw, pitch);
                    }

                    bytebuffer.clear();
                    window.m_85435_();

                    Thread.sleep(5L);

                    // Alignment 1 keeps rows tightly packed at exactly displayWidth × 3 bytes,
                    // which the flip and packing loops assume.
                    RenderSystem.m_69854_(GL11.GL_PACK_ALIGNMENT, 1);
                    RenderSystem.m_69854_(GL11.GL_UNPACK_ALIGNMENT, 1);
                    RenderSystem.m_69871_(0, 0, displayWidth, displayHeight, GL12.GL_BGR, GL11.GL_UNSIGNED_BYTE, bytebuffer);

                    bytebuffer.get(RGBArray);
                    HugeScreenshotHelper.processPixelValues(RGBArray, displayWidth, displayHeight);

                    int pixelIndex = 0;
                    for (int i = 0; i < displayHeight; ++i) {
                        for (int j = 0; j < displayWidth; ++j) {
                            // Bytes arrive as B, G, R, so the first goes to the low (blue) byte
                            // and the third to bits 16–23 (red), with alpha forced opaque; x + j +
                            // i * width places the tile at column x of the strip.
                            ARGBArray[x + j + i * width] =
                                    0xFF000000
                                            | (RGBArray[pixelIndex++] & 0xFF)
                                            | ((RGBArray[pixelIndex++] & 0xFF) << 8)
                                            | ((RGBArray[pixelIndex++] & 0xFF) << 16);
                        }
                    }
                }

                writer.writeImage(ARGBArray);
            }
            // The deflate stream and IDAT chunk must be finished before close, which writes the
            // text and IEND chunks and closes the file.
            writer.endWriteImage();
            writer.close();

            Component component = Component.m_237113_(target.getName())
                                           .m_130940_(ChatFormatting.UNDERLINE)
                                           .m_130938_((style) -> style.m_131142_(new ClickEvent(
                                                   ClickEvent.Action.OPEN_FILE,
                                                   target.getAbsolutePath())));

            return Component.m_237110_("screenshot.success", component);
        } catch (Exception exception) {
            HugeScreenshotMod.LOGGER.warn("Couldn't save screenshot", exception);

            return Component.m_237110_("screenshot.failure", exception.getMessage());
        } finally {
            // Runs on success and failure alike; file is closed here too because an exception can
            // skip writer.close.
            disableFrustrum = false;
            mc.f_91063_.m_172736_(true);
            GlUtil.m_166251_(bytebuffer);
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                    // The failure is already reported.
                }
            }
        }
    }

    /**
     * Returns the first free name among huge_<timestamp>.png, huge_<timestamp>_2.png, and so on;
     * the timestamp has one-second resolution. The file is not created here.
     */
    public static File getHugeScreenshotFile(File gameDirectory) {
        File screenshotDir = new File(gameDirectory, "screenshots");
        screenshotDir.mkdir();
        String baseName = "huge_" + DATE_FORMAT.format(new Date());
        int index = 1;

        while (true) {
            File screenshot = new File(screenshotDir, baseName + (index == 1 ? "" : "_" + index) + ".png");
            if (!screenshot.exists()) {
                return screenshot;
            }

            ++index;
        }
    }

    /**
     * Reverses row order in place, swapping row r with row height − 1 − r through one row buffer;
     * e.g. height 5 swaps 0↔4 and 1↔3, leaving row 2.
     */
    public static void processPixelValues(byte[] pixelValues, int width, int height) {
        byte rowBuffer[] = new byte[width * 3];
        int halfHeight = height / 2;

        for (int row = 0; row < halfHeight; ++row) {
            System.arraycopy(pixelValues, row * width * 3, rowBuffer, 0, width * 3);
            System.arraycopy(pixelValues, (height - 1 - row) * width * 3, pixelValues, row * width * 3, width * 3);
            System.arraycopy(rowBuffer, 0, pixelValues, (height - 1 - row) * width * 3, width * 3);
        }
    }

    public static boolean shouldDisableFrustrum() {
        return disableFrustrum;
    }
}
