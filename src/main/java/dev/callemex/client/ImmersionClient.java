/*
 * Wires the client side of the mod into the game and runs its per-tick and per-frame work. init
 * registers key, overlay and layer listeners on the given mod bus, adds a config screen factory,
 * and registers this class and several others on the game event bus so their static handlers fire.
 * Each client tick resets all device state when the level changes, reads the toggle and journal
 * keys, and ticks the devices only while active() holds. Each render frame works out whether a
 * panel or the wrist is held up, then passes that to the compat classes. Opening the player
 * inventory can be swapped for the journal.
 */
package dev.callemex.client;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.belt.UtilityBelt;
import dev.callemex.client.compat.EmfCompat;
import dev.callemex.client.compat.Lso;
import dev.callemex.client.compat.PunchyCompat;
import dev.callemex.client.compat.RealCameraHands;
import dev.callemex.client.hud.BeltOverlay;
import dev.callemex.client.hud.HudController;
import dev.callemex.client.journal.JournalBook;
import dev.callemex.client.journal.JournalScreen;
import dev.callemex.client.journal.MealLog;
import dev.callemex.client.render.HandRenderer;
import dev.callemex.client.render.Lamp;
import dev.callemex.client.screen.BackpackSkin;
import dev.callemex.client.screen.ImmersionConfigScreen;
import dev.callemex.client.share.GearLayer;
import dev.callemex.client.share.GearPoses;
import dev.callemex.client.share.SharedGear;
import dev.callemex.client.wrist.WatchAlerts;
import dev.callemex.client.wrist.WristInspection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;

/** Client event wiring: keybinds, HUD overlays, screen substitution, render hold. */
public final class ImmersionClient {

    private ImmersionClient() {}

    public static void init(IEventBus bus) {
        bus.addListener(ImmersionClient::onRegisterKeys);
        bus.addListener(ImmersionClient::onRegisterOverlays);
        bus.addListener(GearLayer::onAddLayers);
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new ImmersionConfigScreen(parent)));
        MinecraftForge.EVENT_BUS.register(ImmersionClient.class);
        MinecraftForge.EVENT_BUS.register(HudController.class);
        MinecraftForge.EVENT_BUS.register(HandRenderer.class);
        MinecraftForge.EVENT_BUS.register(BackpackSkin.class);
        MinecraftForge.EVENT_BUS.register(JournalScreen.class);
        MinecraftForge.EVENT_BUS.register(MealLog.class);
        MinecraftForge.EVENT_BUS.register(GearPoses.class);
        MinecraftForge.EVENT_BUS.register(RealCameraHands.class);
    }

    private static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(Keys.INSPECT);
        event.register(Keys.JOURNAL);
        event.register(Keys.TOGGLE_HUD);
        event.register(Keys.BELT);
    }

    private static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        // Both overlays are registered above the vanilla hotbar, so they draw over it.
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "belt", BeltOverlay::render);
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "wrist_panel", WristInspection::renderStaticPanel);
    }

    /** Swap the player inventory for the journal. */
    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        Minecraft mc = Minecraft.m_91087_();
        Screen next = event.getNewScreen();
        // Nothing is swapped when no screen is opening or either client field is null.
        if (next == null || mc.f_91074_ == null || mc.f_91072_ == null) return;
        if (!active() || !ImmersionConfig.on(ImmersionConfig.JOURNAL_INVENTORY)) return;
        // A Curios screen wrapping the player's own InventoryMenu is recognised by its class name,
        // so there is no compile-time dependency on Curios.
        if (next instanceof AbstractContainerScreen<?> acs
                && acs.m_6262_() instanceof InventoryMenu menu
                && next.getClass().getName().startsWith("top.theillusivec4.curios.")) {
            event.setNewScreen(new JournalScreen(0, menu));
            return;
        }
        // any other screen: let it open
        if (next.getClass() != InventoryScreen.class) return;
        if (mc.f_91072_.m_105290_()) return; // creative's picker is not the inventory
        event.setNewScreen(JournalScreen.pack());
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        // Only the START phase counts, so frame rises by one per rendered frame.
        if (event.phase != TickEvent.Phase.START) return;
        frame++;
        Minecraft mc = Minecraft.m_91087_();
        // Which panel, if any, is held up this frame.
        boolean heldPanel = false, heldWrist = false;
        if (mc.f_91074_ != null && active()) {
            // Held panel means the journal is up in held mode, or the HUD is replacing vanilla and
            // the belt is shown without its panel form.
            heldPanel = (JournalBook.visible() && JournalBook.heldMode())
                    || (HudController.replacing() && UtilityBelt.visible() && !UtilityBelt.usePanel(mc));
            // Requiring !heldPanel keeps the two flags exclusive: at most one is true in a frame.
            heldWrist = !heldPanel && HudController.replacing() && WristInspection.visible()
                    && !WristInspection.usePanel(mc);
        }
        PunchyCompat.frame(heldPanel, heldWrist);
        // Arm bits passed to emf: 0 while no hand is up.
        int emfParts = 0;
        if (mc.f_91074_ != null && (heldPanel || heldWrist)) {
            // For the wrist, the arm passed is the one opposite the main arm. A right-handed
            // player gets LEFT_ARM, a left-handed one RIGHT_ARM.
            boolean rightHand = mc.f_91074_.m_5737_() == HumanoidArm.RIGHT;
            emfParts = heldPanel ? 3 : (rightHand ? EmfCompat.LEFT_ARM : EmfCompat.RIGHT_ARM); // 3 held panel, otherwise by main arm side
        }
        EmfCompat.holdFirstPerson(mc.f_91074_, emfParts);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // These two run before the null check, so they also run on ticks with no player or level.
        GearPoses.restore();
        SharedGear.tick(mc);
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            // Resetting only when lastLevel is set makes this happen once on leaving a world, not
            // on every tick spent without one.
            if (lastLevel != null) resetAll();
            lastLevel = null;
            return;
        }
        // a new world must not inherit state from the last one
        if (mc.f_91073_ != lastLevel) {
            resetAll();
            lastLevel = mc.f_91073_;
        }
        while (Keys.TOGGLE_HUD.m_90859_()) {
            // Each pass flips the override, so an even number of passes within one tick leaves it
            // where it was.
            HudController.vanillaOverride = !HudController.vanillaOverride;
            mc.f_91074_.m_5661_(Component.m_237115_(HudController.vanillaOverride
                    ? "callemex.msg.vanilla_on" : "callemex.msg.vanilla_off"), true);
        }
        while (Keys.JOURNAL.m_90859_()) {
            // The journal opens only when the field is null; otherwise the press is dropped.
            if (mc.f_91080_ == null) mc.m_91152_(new JournalScreen());
        }
        // The keys are handled before the active check, so each handler is told whether the mod is
        // active and decides for itself.
        WristInspection.handleKey(active());
        UtilityBelt.handleKey(active());
        // While inactive, the wrist and belt are reset on every tick and no device ticks run.
        if (!active()) {
            WristInspection.reset();
            UtilityBelt.reset();
            return;
        }
        Lamp.tick(mc);
        Lso.tick(mc.f_91074_);
        WatchAlerts.tick(mc);
        BeltOverlay.tick(mc);
        WristInspection.tick(mc);
        UtilityBelt.tick(mc);
        JournalBook.tick();
    }

    /**
     * The level seen on the last tick, used only to spot a world change.
     */
    private static ClientLevel lastLevel;
    /**
     * Counts render frames. Other classes can read it, and resetAll does not touch it.
     */
    public static long frame;

    /** The one master switch. */
    public static boolean active() {
        // Turning off the config switch and pressing the toggle key both lead here, and either one
        // disables every device.
        return ImmersionConfig.on(ImmersionConfig.ENABLED) && !HudController.vanillaOverride;
    }

    /**
     * Covers every device class with state. Unlike the inactive path, this also clears
     * BeltOverlay, HandRenderer, Lamp, WatchAlerts and Lso.
     */
    private static void resetAll() {
        JournalBook.reset();
        WristInspection.reset();
        UtilityBelt.reset();
        BeltOverlay.reset();
        HandRenderer.reset();
        Lamp.reset();
        WatchAlerts.reset();
        Lso.reset();
    }
}
