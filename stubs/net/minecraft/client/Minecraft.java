// Stand-in of Minecraft's client: the game directory, window, renderer, options and player
// (null on the title screen).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;

public class Minecraft {
    private static Minecraft instance;

    public final File f_91069_;
    public final GameRenderer f_91063_;
    public final Options f_91066_ = new Options();
    /**
     * Starts with a player here; in Minecraft this field is null until a world is joined, as on
     * the title screen.
     */
    public LocalPlayer f_91074_ = new LocalPlayer();
    private final Window window;

    public Minecraft(File gameDirectory, int width, int height) {
        this.f_91069_ = gameDirectory;
        this.window = new Window(width, height);
        this.f_91063_ = new GameRenderer(window);
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public Window m_91268_() {
        return window;
    }
}
