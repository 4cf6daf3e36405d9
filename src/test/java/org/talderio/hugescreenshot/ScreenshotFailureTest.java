/*
 * Puts a plain file where the screenshots directory should go, presses shift+F2 and checks that
 * the failure becomes one chat message carrying the system's "Not a directory" text, with hand
 * rendering turned back on.
 */
package org.talderio.hugescreenshot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreenshotFailureTest {
    @TempDir
    File game;

    @Test
    void failureIsReportedInChat() throws Exception {
        assertTrue(new File(game, "screenshots").createNewFile());

        Minecraft mc = HugeScreenshotTest.launch(game, "shift+F2");

        assertEquals(1, mc.f_91074_.chat.size());
        String message = mc.f_91074_.chat.get(0).toString();
        assertTrue(message.startsWith("screenshot.failure[") && message.contains("Not a directory"), message);
        assertTrue(mc.f_91063_.renderHand);
    }
}
