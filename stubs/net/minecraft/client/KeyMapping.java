// Stand-in of Minecraft's KeyMapping, with Forge's getKey().
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final InputConstants.Key key;

    public KeyMapping(int code) {
        this.key = new InputConstants.Key(code);
    }

    public InputConstants.Key getKey() {
        return key;
    }
}
