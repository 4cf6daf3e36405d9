// Stand-in of Minecraft's GlUtil: direct buffers for pixel data.
package com.mojang.blaze3d.platform;

import java.nio.ByteBuffer;

public class GlUtil {
    public static ByteBuffer m_166247_(int size) {
        return ByteBuffer.allocateDirect(size);
    }

    public static void m_166251_(ByteBuffer buffer) {
        // The garbage collector frees a direct buffer of the JVM.
    }
}
