package dev.callemex.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.ImmersionClient;
import dev.callemex.client.journal.JournalScreen;
import dev.callemex.client.render.Tex;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Skins the player inventory screen as a backpack: the backpack texture is
 * drawn over the inventory background together with the live paper doll, and
 * a flap closes back over the screen right after the inventory is opened.
 */
public final class BackpackSkin {
    private BackpackSkin() {}

    private static boolean enabled() {
        return ImmersionClient.active() && ImmersionConfig.on(ImmersionConfig.BACKPACK_SKIN);
    }

    /**
     * Zero until the first fresh open; with a zero value elapsed is already far past 1, so no flap
     * is drawn.
     */
    private static long openedAt;

    @SubscribeEvent
    public static void onOpen(ScreenEvent.Opening event) {
        // JournalScreen is also an InventoryScreen, so it has to be excluded by name here and in
        // both render handlers.
        if (event.getNewScreen() instanceof InventoryScreen && !(event.getNewScreen() instanceof dev.callemex.client.journal.JournalScreen)) {
            // Opening from another inventory screen is a screen flip, not an
            // opening — only a fresh open animates.
            if (!(event.getCurrentScreen() instanceof InventoryScreen) && enabled()) {
                openedAt = Util.m_137550_();
            }
        }
    }

    /** Draws the backpack skin over the inventory background, then the paper doll. */
    @SubscribeEvent
    public static void onBackground(ContainerScreenEvent.Render.Background event) {
        if (!(event.getContainerScreen() instanceof InventoryScreen screen)) return;
        if (screen instanceof dev.callemex.client.journal.JournalScreen) return;
        if (!enabled()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        GuiGraphics g = event.getGuiGraphics();
        int x = screen.getGuiLeft(), y = screen.getGuiTop();
        // The backpack skin (backpack.png, 176×166 region).
        g.m_280163_(Tex.BACKPACK, x, y, 0, 0, 176, 166, 256, 256);
        // The live paper doll, following the mouse.
        InventoryScreen.m_274545_(g, x + 51, y + 75, 30,
                x + 51 - event.getMouseX(), y + 75 - 50 - event.getMouseY(), mc.f_91074_);
    }

    /** The flap, drawn over the finished screen during the open animation. */
    @SubscribeEvent
    public static void onRenderPost(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof InventoryScreen screen)) return;
        if (screen instanceof dev.callemex.client.journal.JournalScreen) return;
        if (!enabled()) return;
        // Normalises time since opening to 0..1 over 180 ms divided by the speed setting, so speed
        // 2.0 finishes in 90 ms.
        float elapsed = (Util.m_137550_() - openedAt) / (180f / ImmersionConfig.animSpeed());
        // A negative value can appear if openedAt is later than now; outside 0..1 nothing is
        // drawn, so a stale openedAt never redraws the flap.
        if (elapsed >= 1f || elapsed < 0f) return;
        // Ease-out curve: at elapsed 0.5, e is 0.75 and the flap still covers 125 of 166 rows.
        float e = 1f - elapsed * elapsed;
        // One eased shrink: the flap is cropped, never stretched.
        int dropped = Mth.m_14167_(166f * e);
        if (dropped <= 0) return;
        GuiGraphics g = event.getGuiGraphics();
        RenderSystem.enableBlend();
        g.m_280168_().m_85836_();
        // Lift the flap above the rendered items.
        g.m_280168_().m_252880_(0, 0, 400);
        // Alpha stays full until e falls below about 0.67, then fades with the flap.
        g.m_280246_(1, 1, 1, Math.min(1f, e * 1.5f));
        g.m_280411_(Tex.BACKPACK_FLAP, screen.getGuiLeft() - 2, screen.getGuiTop() - 2,
                180, dropped + 2, 0, 0, 180, dropped + 2, 256, 256);
        // The colour is reset to white before the pose is popped so later draws are not tinted.
        g.m_280246_(1, 1, 1, 1);
        g.m_280168_().m_85849_();
        RenderSystem.disableBlend();
    }
}
