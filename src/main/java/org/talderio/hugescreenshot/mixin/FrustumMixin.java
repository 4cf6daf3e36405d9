/*
 * Makes Frustum's method m_113029_ return true at once whenever
 * HugeScreenshotHelper.shouldDisableFrustrum() holds, by injecting at the method's head; otherwise
 * the method runs unchanged.
 */
package org.talderio.hugescreenshot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.talderio.hugescreenshot.HugeScreenshotHelper;

/**
 * Lets everything through frustum culling while a huge screenshot renders its zoomed tiles.
 */
@Mixin(targets = "net.minecraft.client.renderer.culling.Frustum")
public class FrustumMixin {
    @Inject(method = "m_113029_", at = @At("HEAD"), cancellable = true)
    private void onIsVisible(CallbackInfoReturnable<Boolean> info) {
        if (HugeScreenshotHelper.shouldDisableFrustrum()) {
            // Setting a return value on this cancellable callback cancels the method, so its own
            // check never runs while the helper's flag is on.
            info.setReturnValue(true);
        }
    }
}
