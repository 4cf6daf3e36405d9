// Stand-in of Minecraft's Options: the screenshot key, F2.
package net.minecraft.client;

public class Options {
    public final KeyMapping f_92102_ = new KeyMapping(291);
}
