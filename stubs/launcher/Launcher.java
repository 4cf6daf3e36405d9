// Stand-in launcher: does the host's part of Minecraft and Forge for the stand-ins in stubs/.
// Arguments: the @Mod class, the game directory, the window size (such as 854x480), then keys (such as shift+F2),
// each pressed and released.
package launcher;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

public class Launcher {
    public static void main(String[] args) throws ReflectiveOperationException {
        File gameDirectory = new File(args[1]);
        gameDirectory.mkdirs();
        String[] size = args[2].split("x");
        new Minecraft(gameDirectory, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        Class<?> modClass = Class.forName(args[0]);
        ModLoadingContext.get().modId = modClass.getAnnotation(Mod.class).value();
        modClass.getConstructor().newInstance();
        for (int i = 3; i < args.length; i++) {
            Screen.shiftDown = args[i].startsWith("shift+");
            String key = args[i].substring(args[i].indexOf('+') + 1);
            // GLFW codes: a letter or digit is its upper-case character.
            int code = key.matches("F\\d+")
                    ? GLFW.GLFW_KEY_F1 - 1 + Integer.parseInt(key.substring(1)) : key.toUpperCase().charAt(0);
            MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, GLFW.GLFW_PRESS));
            MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, GLFW.GLFW_RELEASE));
        }
    }
}
