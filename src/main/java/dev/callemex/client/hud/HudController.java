package dev.callemex.client.hud;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.ImmersionClient;
import dev.callemex.client.belt.UtilityBelt;
import dev.callemex.client.compat.Lso;
import dev.callemex.client.journal.JournalBook;
import dev.callemex.client.journal.JournalScreen;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Hides vanilla bars/icons (we draw our own) and tells us when we're "in charge". */
public final class HudController {
    public static boolean vanillaOverride;

    /**
     * Overlays hidden by a config toggle; overlays not listed here are hidden only by the special
     * cases in onOverlay.
     */
    private static final Map<ResourceLocation, ForgeConfigSpec.BooleanValue> HIDDEN = new HashMap<>();
    static {
        HIDDEN.put(VanillaGuiOverlay.PLAYER_HEALTH.id(), ImmersionConfig.HIDE_HEALTH);
        HIDDEN.put(VanillaGuiOverlay.FOOD_LEVEL.id(), ImmersionConfig.HIDE_HUNGER);
        HIDDEN.put(VanillaGuiOverlay.ARMOR_LEVEL.id(), ImmersionConfig.HIDE_ARMOR);
        HIDDEN.put(VanillaGuiOverlay.EXPERIENCE_BAR.id(), ImmersionConfig.HIDE_EXPERIENCE);
        HIDDEN.put(VanillaGuiOverlay.HOTBAR.id(), ImmersionConfig.HIDE_HOTBAR);
        HIDDEN.put(VanillaGuiOverlay.POTION_ICONS.id(), ImmersionConfig.HIDE_EFFECT_ICONS);
    }

    private HudController() {}

    /** Are we the dashboard right now? */
    public static boolean replacing() {
        // Also false with no player loaded, so hides() is safe to call from menus.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return false;
        if (!ImmersionClient.active()) return false;
        if (player.m_5833_()) return false; //spectator has no HUD to replace
        if (player.m_150110_().f_35937_ && !ImmersionConfig.on(ImmersionConfig.APPLY_IN_CREATIVE)) return false;
        return true;
    }

    public static boolean hides(ForgeConfigSpec.BooleanValue option) {
        return replacing() && ImmersionConfig.on(option);
    }

    /**
     * HIGH priority cancels the overlay before handlers at normal priority get to see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onOverlay(RenderGuiOverlayEvent.Pre event) {
        ResourceLocation id = event.getOverlay().id();
        ForgeConfigSpec.BooleanValue option = HIDDEN.get(id);

        //journal held open: hide the survival HUD, crosshair and item name
        if (JournalBook.visible() && JournalBook.heldMode()
                && (option != null || id.equals(VanillaGuiOverlay.CROSSHAIR.id())
                    || id.equals(VanillaGuiOverlay.ITEM_NAME.id()))) {
            event.setCanceled(true);
            return;
        }
        //journal held open on the journal screen: hide the chat panel too
        if (id.equals(VanillaGuiOverlay.CHAT_PANEL.id())
                && JournalBook.visible() && JournalBook.heldMode()
                && Minecraft.m_91087_().f_91080_ instanceof JournalScreen) {
            event.setCanceled(true);
            return;
        }

        //our own item name tag replaces the vanilla one while it is shown
        if (id.equals(VanillaGuiOverlay.ITEM_NAME.id()) && replacing()
                && (UtilityBelt.showsTag() || BeltOverlay.showsTag())) {
            event.setCanceled(true);
            return;
        }

        //other overlays that the Lso compat replaces
        if (option == null && replacing() && Lso.replacesOverlay(id)) {
            event.setCanceled(true);
            return;
        }

        if (option == null || !hides(option)) return;
        // The hotbar only gives way while the belt is there to replace it.
        if (option == ImmersionConfig.HIDE_HOTBAR && !ImmersionConfig.on(ImmersionConfig.BELT_ENABLED)) return;
        // The XP bar stays visible on enchanting, anvil and grindstone screens even when hiding it
        // is on.
        if (option == ImmersionConfig.HIDE_EXPERIENCE && xpRelevantScreen(Minecraft.m_91087_().f_91080_)) return;
        event.setCanceled(true);
    }

    /** Screens where XP levels matter, so the vanilla XP bar stays visible there */
    public static boolean xpRelevantScreen(Screen screen) {
        return screen instanceof EnchantmentScreen
                || screen instanceof AnvilScreen
                || screen instanceof GrindstoneScreen;
    }
}
