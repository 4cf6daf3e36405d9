// Stand-in of Minecraft's RenderSystem: reads the stand-in window's framebuffer as glReadPixels does.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.Window;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL12;

public class RenderSystem {
    public static void m_69854_(int name, int value) {
    }

    /** Copies the framebuffer into the buffer, bottom row first, 3 bytes a pixel; the buffer's position stays. */
    public static void m_69871_(int x, int y, int width, int height, int format, int type, ByteBuffer buffer) {
        Window window = Minecraft.m_91087_().m_91268_();
        int first = format == GL12.GL_BGR ? 0 : 16;
        int index = buffer.position();
        for (int row = y; row < y + height; row++) {
            for (int column = x; column < x + width; column++) {
                int rgb = window.framebuffer[column + row * window.m_85441_()];
                buffer.put(index++, (byte) (rgb >> first));
                buffer.put(index++, (byte) (rgb >> 8));
                buffer.put(index++, (byte) (rgb >> (16 - first)));
            }
        }
    }
}
