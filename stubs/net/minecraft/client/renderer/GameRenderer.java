// Stand-in of Minecraft's GameRenderer: draws a plain picture of a world with Minecraft's zoomed projection.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Window;

public class GameRenderer {
    private final Window window;
    public boolean renderHand = true;

    public GameRenderer(Window window) {
        this.window = window;
    }

    /** Draws one frame; the point (x, y) of the normal view lands at (zoom * x + zoomX, zoom * y - zoomY). */
    public void m_172718_(float zoom, float zoomX, float zoomY) {
        renderHand = false;
        int width = window.m_85441_();
        int height = window.m_85442_();
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                double x = ((column + 0.5) * 2 / width - 1 - zoomX) / zoom;
                double y = ((row + 0.5) * 2 / height - 1 + zoomY) / zoom;
                window.framebuffer[column + row * width] = worldColor(x, y);
            }
        }
    }

    public void m_172736_(boolean renderHand) {
        this.renderHand = renderHand;
    }

    /** The world at (x, y) of the normal view, each in [-1, 1], y up: red grows rightwards, green upwards, blue checks. */
    public static int worldColor(double x, double y) {
        int blue = ((int) Math.floor(x * 4) + (int) Math.floor(y * 4) & 1) * 255;
        return (int) ((x + 1) * 127.5) << 16 | (int) ((y + 1) * 127.5) << 8 | blue;
    }
}
