/*
 * Draws a belt-style replacement for the hotbar, sliding it up after a slot change and down again
 * once its timer runs out. tick runs each client tick and owns all state: it records combat,
 * detects slot changes through lastSlot, counts down showTicks and tagTicks, and steps slide
 * towards 1 or 0. render interpolates slide with the partial tick and draws the strip, slot cards,
 * bars, stack counts and a name tag for the selected item. reset returns everything to the hidden
 * state.
 */
package dev.callemex.client.hud;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.belt.UtilityBelt;
import dev.callemex.client.render.Lamp;
import dev.callemex.client.render.Tex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public final class BeltOverlay {
    /**
     * -1 means no slot seen yet, so the first tick after reset records the slot without treating
     * it as a change.
     */
    private static int lastSlot = -1;
    /**
     * Remaining ticks for the belt and for its name tag; the belt slides in while showTicks is
     * positive.
     */
    private static int showTicks, tagTicks;
    private static float slide, prevSlide;           //0 hidden .. 1 shown
    //combat proxy: last tick the player was hurt or the attack key was down
    private static long lastCombatTick = -1000;
    private static int lastHurt;

    private static final int SPACING = 25; //horizontal distance between slot centres

    private BeltOverlay() {}

    public static void reset() { lastSlot = -1; tagTicks = showTicks = 0; slide = prevSlide = 0; }

    /** Client tick: tracks combat and slot changes and eases the belt in or out. */
    public static void tick(Minecraft mc) {
        LocalPlayer p = mc.f_91074_;
        // prevSlide keeps last tick's value so render can interpolate between the two.
        prevSlide = slide;

        // A rise in f_20916_ over its last value, or the key being down, stamps the current tick
        // as combat.
        if (p.f_20916_ > lastHurt || mc.f_91066_.f_92096_.m_90857_()) {
            lastCombatTick = p.f_19797_;
        }
        lastHurt = p.f_20916_;

        int slot = p.m_150109_().f_35977_;
        if (lastSlot >= 0 && slot != lastSlot) onSlotChanged(p, slot);
        lastSlot = slot;

        //keep the belt shown while the utility belt panel is wanted
        if (UtilityBelt.wanted() && UtilityBelt.usePanel(mc)) {
            // Raising both timers to at least 4 keeps them positive after the decrement below, so
            // the belt stays shown while the panel is wanted.
            tagTicks = Math.max(tagTicks, 4);
            showTicks = Math.max(showTicks, 4);
        }
        if (showTicks > 0) showTicks--;
        if (tagTicks > 0) tagTicks--;
        float step = 0.25f * ImmersionConfig.animSpeed();
        // With animSpeed 1 the step is 0.25 in and 0.2 out, so a full slide takes 4 ticks in and 5
        // out. The result stays within 0 to 1.
        slide = Mth.m_14036_(slide + (showTicks > 0 ? step : -step * 0.8f), 0f, 1f);
    }

    /** Shows the belt after a slot change; during combat or sprinting the
     *  display time is capped to one second. */
    private static void onSlotChanged(LocalPlayer p, int slot) {
        // 60 ticks is three seconds since the last combat tick.
        boolean inCombat = p.f_19797_ - lastCombatTick < 60 || p.m_20142_();
        // Falls back to 1.6 seconds before the config is loaded: 1.6 × 20 = 32 ticks, cut to 20 in
        // combat.
        int full = (int) ((ImmersionConfig.SPEC.isLoaded()
                ? ImmersionConfig.BELT_SECONDS.get() : 1.6) * 20);
        boolean popsUp = UtilityBelt.style() == ImmersionConfig.BeltStyle.STRIP
                || ImmersionConfig.on(ImmersionConfig.BELT_PEEK);
        // No timer starts unless the style is STRIP or BELT_PEEK is on, or while the utility belt
        // panel is wanted, the belt is off or the hotbar is not hidden.
        if (!popsUp || UtilityBelt.wanted() || !ImmersionConfig.on(ImmersionConfig.BELT_ENABLED)
                || !HudController.hides(ImmersionConfig.HIDE_HOTBAR)) return;
        showTicks = inCombat ? Math.min(full, 20) : full;
        tagTicks = showTicks;
    }

    /** Lantern decoration: a soft glow, with a lantern item drawn over it once
     *  the strength passes one half. */
    private static void lanternDeco(GuiGraphics g, int cx, int cy, float f) {
        int a = (int)(Mth.m_14036_(f, 0f, 1f) * 255);
        // Six squares with radius 14 down to 4, each at 5% of the strength alpha and centred on
        // (cx+8, cy+9). They overlap, so the glow builds up towards the middle.
        for (int r = 14; r >= 4; r -= 2)
            g.m_280509_(cx + 8 - r, cy + 9 - r, cx + 8 + r, cy + 9 + r, ((int)(a * 0.05f) << 24) | 0xFFC860);
        if (f > 0.5f) {
            g.m_280168_().m_85836_();
            // Moved 50 units forward so the lantern draws over the glow.
            g.m_280168_().m_252880_(0, 0, 50);
            g.m_280480_(new ItemStack(Items.f_42778_), cx, cy);
            g.m_280168_().m_85849_();
        }
    }

    public static boolean showsTag() {
        return tagTicks > 0 && slide > 0.05f && ImmersionConfig.on(ImmersionConfig.BELT_ITEM_TAG)
            && ImmersionConfig.on(ImmersionConfig.BELT_ENABLED) && HudController.hides(ImmersionConfig.HIDE_HOTBAR);
    }

    public static void render(ForgeGui gui, GuiGraphics g, float pt, int sw, int sh) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        if (p == null || mc.f_91066_.f_92062_) return;
        if (!ImmersionConfig.on(ImmersionConfig.BELT_ENABLED) || !HudController.hides(ImmersionConfig.HIDE_HOTBAR)) return;
        float s = Mth.m_14179_(pt, prevSlide, slide);
        // Nothing is drawn once the belt has all but slid out.
        if (s <= 0.001f) return;
        // For example, s = 0.25 gives e = 0.15625 and s = 0.5 gives 0.5, so the motion starts and
        // ends slowly.
        float e = s * s * (3 - 2 * s); //smoothstep ease

        Inventory inv = p.m_150109_();
        Font font = mc.f_91062_;
        int cx = sw / 2;
        int xl = cx - 140, xr = cx + 140;
        // At e = 1 the belt sits 35 px above the bottom edge; at e = 0 it is 60 px lower, 25 px
        // below the edge.
        int baseY = Math.round(sh - 35 + (1 - e) * 60);

        RenderSystem.enableBlend();
        // Alpha rises 1.4 times faster than the ease and is full from e ≈ 0.71.
        g.m_280246_(1, 1, 1, Math.min(1f, e * 1.4f));

        // Fills the strip between the left end and the 44 px right end in 8 px pieces. The texture
        // u wraps every 232 px, and the last piece is narrowed to the width left.
        for (int x = xl + 4; x < xr - 44; x += 8)
            g.m_280163_(Tex.BELT, x, baseY, (x - xl) % 232, 0, Math.min(8, (xr - 44) - x), 14, Tex.BELT_TEX_W, Tex.BELT_TEX_H);
        g.m_280163_(Tex.BELT, xr - 44, baseY, 0, 44, 44, 14, Tex.BELT_TEX_W, Tex.BELT_TEX_H);   //right end
        g.m_280163_(Tex.BELT, xl + 18, baseY - 2, 48, 44, 6, 18, Tex.BELT_TEX_W, Tex.BELT_TEX_H); //buckle
        int aX = xl - 2, aY = baseY - 3;
        g.m_280163_(Tex.BELT, aX, aY, 72, 16, 16, 20, Tex.BELT_TEX_W, Tex.BELT_TEX_H);

        float lamp = Lamp.on(pt);
        if (lamp > 0.05f) {
            lanternDeco(g, aX, aY + 20, lamp * e);
        }

        int sy = baseY + 7;
        int cardW = 20;
        for (int i = 0; i < 9; i++) {
            ItemStack stack = inv.m_8020_(i);
            boolean active = i == inv.f_35977_;
            // Cards sit 25 px apart around the screen centre: slot 4 starts at cx-10, slot 0 at
            // cx-110 and slot 8 at cx+90.
            int sx = cx + (i - 4) * SPACING - cardW / 2;
            g.m_280163_(Tex.BELT, sx, sy, 0, 16, cardW, 26, Tex.BELT_TEX_W, Tex.BELT_TEX_H);
            if (active) g.m_280163_(Tex.BELT, sx - 1, sy - 1, 176, 16, cardW + 2, 28, Tex.BELT_TEX_W, Tex.BELT_TEX_H);
            if (!stack.m_41619_()) {
                g.m_280480_(stack, sx + 2, sy + 2);
                g.m_280168_().m_85836_();
                // Bar and count are moved forward so they draw over the item.
                g.m_280168_().m_252880_(0, 0, 250);
                if (stack.m_150947_()) { //isBarVisible
                    int bw = stack.m_150948_(); //getBarWidth
                    g.m_280509_(sx + 3, sy + 19, sx + 17, sy + 20, 0xFF1A0E06);
                    // The filled part is capped at 14 px, the width of the dark line under it.
                    g.m_280509_(sx + 3, sy + 19, sx + 3 + Math.min(14, bw), sy + 20, 0xFF000000 | stack.m_150949_());
                }
                if (stack.m_41613_() > 1) {
                    String txt = Integer.toString(stack.m_41613_());
                    g.m_280168_().m_85836_();
                    // Text is scaled to 0.75, so subtracting width × 0.375 centres it on the card
                    // centre sx + 10. It sits lower when a bar is shown.
                    g.m_280168_().m_252880_(sx + 10 - font.m_92895_(txt) * 0.375f,
                            sy + (stack.m_150947_() ? 20.5f : 19.25f), 0);
                    g.m_280168_().m_85841_(0.75f, 0.75f, 1f);
                    g.m_280056_(font, txt, 0, 0, 0xFFF4E8D0, true);
                    g.m_280168_().m_85849_();
                }
                g.m_280168_().m_85849_();
            }
        }
        g.m_280246_(1, 1, 1, 1);

        //active slot name tag: left end, stretched middle, right end
        ItemStack active = inv.m_36056_();
        if (ImmersionConfig.on(ImmersionConfig.BELT_ITEM_TAG) && !active.m_41619_() && tagTicks > 0) {
            // The tag fades out over its last 8 ticks and follows the belt ease.
            float a = Math.min(1f, tagTicks / 8f) * e;
            String name = active.m_41786_().getString();
            // Names wider than 140 px are cut to 134 px plus an ellipsis.
            if (font.m_92895_(name) > 140) name = font.m_92834_(name, 134) + "...";
            // The tag is the text width plus 8 px on each side, and never under 40 px.
            int tw = Math.max(40, font.m_92895_(name) + 16);
            // Centred on the selected card and clamped to stay 4 px inside both screen edges.
            int tagX = Mth.m_14045_(cx + (inv.f_35977_ - 4) * SPACING - tw / 2, 4, sw - tw - 4);
            //move the tag up when any of the vanilla health / hunger / armor bars is still shown
            boolean leftBusy = !HudController.hides(ImmersionConfig.HIDE_HEALTH)
                    || !HudController.hides(ImmersionConfig.HIDE_HUNGER)
                    || !HudController.hides(ImmersionConfig.HIDE_ARMOR);
            int tagY = leftBusy ? sh - 64 : baseY - 17;
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(0, 0, 300);
            g.m_280246_(1, 1, 1, a);
            // The tag has 6 px end pieces and a middle stretched from a 60 px texture strip to
            // tw-12.
            g.m_280411_(Tex.BELT, tagX, tagY, 6, 14, 96, 16, 6, 14, Tex.BELT_TEX_W, Tex.BELT_TEX_H);
            g.m_280411_(Tex.BELT, tagX + 6, tagY, tw - 12, 14, 102, 16, 60, 14, Tex.BELT_TEX_W, Tex.BELT_TEX_H);
            g.m_280411_(Tex.BELT, tagX + tw - 6, tagY, 6, 14, 162, 16, 6, 14, Tex.BELT_TEX_W, Tex.BELT_TEX_H);
            g.m_280246_(1, 1, 1, 1);
            // Text alpha stays between 8 and 255.
            int ad = Mth.m_14045_((int)(a * 255), 8, 255);
            g.m_280056_(font, name, tagX + (tw - font.m_92895_(name)) / 2, tagY + 3,
                    (ad << 24) | 0x3A2414, false);
            g.m_280168_().m_85849_();
        }

        RenderSystem.disableBlend();
    }
}
