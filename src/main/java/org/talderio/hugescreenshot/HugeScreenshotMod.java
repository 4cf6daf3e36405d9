/*
 * Registers a Forge key handler that starts a huge screenshot when the checked key conditions
 * hold, then sends the returned message through m_5661_.
 */
package org.talderio.hugescreenshot;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;
import org.talderio.hugescreenshot.config.Config;
import org.slf4j.Logger;

@Mod(HugeScreenshotMod.MODID)
public class HugeScreenshotMod {
    public static final String MODID = "hugescreenshot";

    public static final Logger LOGGER = LogUtils.getLogger();

    public HugeScreenshotMod() {
        MinecraftForge.EVENT_BUS.register(this);
        // load has an empty body; calling it forces Config's static initializer, which registers
        // the client config spec.
        Config.load();
    }

    @SubscribeEvent
    public void onKeyDown(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        // Acts only on a GLFW press, not a repeat or release, and only when mc.f_91074_ is set.
        if (mc.f_91074_ != null && event.getAction() == GLFW.GLFW_PRESS
                && Screen.m_96638_() && event.getKey() == mc.f_91066_.f_92102_.getKey().m_84873_()) {
            // Output is the window size times the scale, e.g. 1920×1080 at scale 2 gives
            // 3840×2160, a whole multiple of one tile.
            int scale = Config.instance.getScreenshotScale();
            mc.f_91074_.m_5661_(
                    HugeScreenshotHelper.takeHugeScreenShot(
                            mc,
                            mc.m_91268_().m_85441_(),
                            mc.m_91268_().m_85442_(),
                            mc.m_91268_().m_85441_() * scale,
                            mc.m_91268_().m_85442_() * scale),
                    false);
        }
    }
}
