// Stand-in of Minecraft's Options: the screenshot key, F2.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping f_92102_ = new KeyMapping(GLFW.GLFW_KEY_F2);
}
