// Stand-in of Minecraft's Window: its framebuffer, RGB, bottom row first as in OpenGL.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width;
    private final int height;
    public final int[] framebuffer;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
        this.framebuffer = new int[width * height];
    }

    public int m_85441_() {
        return width;
    }

    public int m_85442_() {
        return height;
    }

    public void m_85435_() {
    }
}
