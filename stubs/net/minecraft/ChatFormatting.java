// Stand-in of Minecraft's ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    UNDERLINE
}
