// Stand-in of Minecraft's InputConstants: a key and its GLFW code.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final class Key {
        private final int code;

        public Key(int code) {
            this.code = code;
        }

        public int m_84873_() {
            return code;
        }
    }
}
