/*
 * Builds a paginated settings screen from a fixed table of categories whose options are each bound
 * to a ForgeConfigSpec value. Initialisation places one tab button per shown category, one widget
 * per option on the current page, optional paging arrows and a Done button. Changing the tab or
 * the page rebuilds every widget from scratch, so the tab and page fields are the only state
 * carried between builds. Each widget writes into its spec value as soon as it changes, and
 * closing the screen saves the spec and returns to the parent screen.
 */
package dev.callemex.client.screen;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.compat.Lso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Paginated config screen — tabs on the left, the running page of options on
 * the right. Labels and tooltips come from the lang file.
 */
public class ImmersionConfigScreen extends Screen {
    /** One option row: the backing spec value plus optional slider bounds. */
    private record Opt(String key, Object value, double min, double max) {}
    /**
     * The key names the tab through the translation key callemex.config.cat.<key>, and the
     * survival filter in shown() matches on it.
     */
    private record Cat(String key, Opt... opts) {}

    /**
     * Shorthand for options that are not sliders; their zero bounds are never read, because only
     * DoubleValue options reach the slider code.
     */
    private static Opt o(String key, Object value) { return new Opt(key, value, 0, 0); }

    /**
     * Array order is tab order, and option order within a category is row order. Each option key
     * yields both a label key callemex.config.<key> and a tooltip key callemex.config.<key>.tip.
     */
    private static final Cat[] CATEGORIES = {
            new Cat("general", o("enabled", ImmersionConfig.ENABLED), o("applyInCreative", ImmersionConfig.APPLY_IN_CREATIVE),
                    new Opt("animationSpeed", ImmersionConfig.ANIMATION_SPEED, 0.5, 3.0)),
            new Cat("hud", o("hideHealth", ImmersionConfig.HIDE_HEALTH), o("hideHunger", ImmersionConfig.HIDE_HUNGER),
                    o("hideArmor", ImmersionConfig.HIDE_ARMOR), o("hideExperience", ImmersionConfig.HIDE_EXPERIENCE),
                    o("hideHotbar", ImmersionConfig.HIDE_HOTBAR), o("hideEffectIcons", ImmersionConfig.HIDE_EFFECT_ICONS)),
            new Cat("watch", o("watchStyle", ImmersionConfig.WATCH_STYLE), o("wristAnimation", ImmersionConfig.WRIST_ANIMATION),
                    o("detailedNumbers", ImmersionConfig.DETAILED_NUMBERS), o("watchOnArm", ImmersionConfig.WATCH_ON_ARM),
                    o("overflowColors", ImmersionConfig.OVERFLOW_COLORS), o("eatPreview", ImmersionConfig.EAT_PREVIEW),
                    o("watchAlerts", ImmersionConfig.WATCH_ALERTS), o("alertPeek", ImmersionConfig.ALERT_PEEK)),
            new Cat("belt", o("beltEnabled", ImmersionConfig.BELT_ENABLED), o("style", ImmersionConfig.BELT_STYLE),
                    o("peekOnSwitch", ImmersionConfig.BELT_PEEK), new Opt("beltSeconds", ImmersionConfig.BELT_SECONDS, 0.4, 10.0),
                    o("itemNameTag", ImmersionConfig.BELT_ITEM_TAG)),
            new Cat("journal", o("journalInventory", ImmersionConfig.JOURNAL_INVENTORY),
                    o("journalHeld", ImmersionConfig.JOURNAL_HELD), o("backpackInventory", ImmersionConfig.BACKPACK_SKIN),
                    o("journalCoordinates", ImmersionConfig.JOURNAL_COORDS)),
            new Cat("lampsSound", o("lamps", ImmersionConfig.LAMPS), o("sounds", ImmersionConfig.SOUNDS),
                    new Opt("volume", ImmersionConfig.SOUND_VOLUME, 0.0, 2.0)),
            new Cat("multiplayer", o("shareGear", ImmersionConfig.SHARE_GEAR), o("seeOthersGear", ImmersionConfig.SEE_OTHERS_GEAR),
                    o("alwaysShowGear", ImmersionConfig.ALWAYS_SHOW_GEAR)),
            new Cat("survival", o("survivalOnWatch", ImmersionConfig.SURVIVAL_ON_WATCH))
    };
    /** The survival tab is only shown when the Lso compat is present. */
    private static Cat[] shown() {
        // Returns the shared static array itself rather than a copy, so callers must not modify
        // it.
        if (Lso.present()) return CATEGORIES;
        // Without the compat the screen has seven categories instead of eight, which is why init
        // clamps the stored tab index.
        return java.util.Arrays.stream(CATEGORIES).filter(c -> !c.key.equals("survival")).toArray(Cat[]::new);
    }

    /**
     * The screen that is shown again when this one closes.
     */
    private final Screen parent;
    private final List<Supplier<AbstractWidget>> entries = new ArrayList<>();
    /**
     * Static, so the chosen tab survives closing and reopening the screen; page is per instance
     * and starts at 0 each time.
     */
    private static int tab = 0;
    private int page = 0;

    public ImmersionConfigScreen(Screen parent) {
        super(Component.m_237115_("callemex.config.title"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        Cat[] cats = shown();
        // Clamps a tab index remembered from a session where survival was shown, for example 7
        // when only indices 0 to 6 now exist.
        tab = Mth.m_14045_(tab, 0, cats.length - 1);
        // The panel is 336 px wide and centred: it runs from the middle minus 168 to the middle
        // plus 168.
        int left = f_96543_ / 2 - 168, tabW = 96, rowH = 22;
        for (int i = 0; i < cats.length; i++) {
            final int idx = i;
            Button b = Button.m_253074_(Component.m_237115_("callemex.config.cat." + cats[i].key),
                    x -> { tab = idx; page = 0; m_232761_(); })
                    .m_252987_(left + 8, 34 + i * rowH, tabW, 20).m_253136_();
            // Disabling the selected tab's button is how the current tab is marked; the other tabs
            // stay clickable.
            b.f_93623_ = i != tab;   // the active category isn't clickable — visible selection
            m_142416_(b);
        }
        Opt[] opts = cats[tab].opts;
        // Entries start 10 px right of the 96 px tab column and are 336 − 96 − 10 − 8 = 222 px
        // wide.
        int entryLeft = left + 8 + tabW + 10, entryW = 168 * 2 - tabW - 10 - 8;
        // Rows that fit between the 34 px header and a 40 px footer, never fewer than 3; a height
        // of 240 gives (240 − 74) / 22 = 7 rows.
        int perPage = Math.max(3, (f_96544_ - 34 - 40) / rowH);
        // Ceiling division: the watch tab's 8 options at 7 per page give 2 pages, and the second
        // page shows only option index 7.
        int pages = (opts.length + perPage - 1) / perPage;
        // Clamps a page left over from a taller window after a resize shrinks the page count.
        page = Mth.m_14045_(page, 0, Math.max(0, pages - 1));
        for (int i = 0; i < perPage; i++) {
            int index = page * perPage + i;
            if (index >= opts.length) break;
            m_142416_(widget(opts[index], entryLeft, 34 + i * rowH, entryW));
        }
        int footerY = f_96544_ - 28;
        if (pages > 1) {
            // Steps back with wrap-around: on page 0 of 2, (0 + 2 − 1) % 2 = 1 goes to the last
            // page.
            m_142416_(Button.m_253074_(Component.m_237113_("<"), x -> { page = (page + pages - 1) % pages; m_232761_(); })
                    .m_252987_(f_96543_ / 2 - 160, footerY, 20, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_(">"), x -> { page = (page + 1) % pages; m_232761_(); })
                    .m_252987_(f_96543_ / 2 + 140, footerY, 20, 20).m_253136_());
        }
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), x -> m_7379_())
                .m_252987_(f_96543_ / 2 - 100, footerY, 200, 20).m_253136_());
    }

    /**
     * Any option that is not a BooleanValue and not one of the three enum specs is cast to
     * DoubleValue, so adding another value type means adding a branch here first.
     */
    private AbstractWidget widget(Opt opt, int x, int y, int width) {
        MutableComponent label = Component.m_237115_("callemex.config." + opt.key);
        Tooltip tip = Tooltip.m_257550_(Component.m_237115_("callemex.config." + opt.key + ".tip"));
        if (opt.value instanceof ForgeConfigSpec.BooleanValue b) {
            CycleButton<Boolean> button = CycleButton.m_168916_(b.get()).m_168936_(x, y, width, 20, label,
                    (btn, value) -> b.set(value));
            button.m_257544_(tip);
            return button;
        }
        // Enum options are matched by identity against the specific spec field, since each needs
        // its own value list and translation prefix.
        if (opt.value == ImmersionConfig.WATCH_STYLE) {
            ForgeConfigSpec.EnumValue<ImmersionConfig.WatchStyle> e = ImmersionConfig.WATCH_STYLE;
            CycleButton<ImmersionConfig.WatchStyle> button = CycleButton.m_168894_((ImmersionConfig.WatchStyle s) -> Component.m_237115_("callemex.watch." + s.name().toLowerCase()))
                    .m_168961_(ImmersionConfig.WatchStyle.values()).m_168948_(e.get())
                    .m_168936_(x, y, width, 20, label, (btn, value) -> e.set(value));
            button.m_257544_(tip);
            return button;
        }
        if (opt.value == ImmersionConfig.LAMPS) {
            ForgeConfigSpec.EnumValue<ImmersionConfig.LampMode> e = ImmersionConfig.LAMPS;
            CycleButton<ImmersionConfig.LampMode> button = CycleButton.m_168894_((ImmersionConfig.LampMode s) -> Component.m_237115_("callemex.lamps." + s.name().toLowerCase()))
                    .m_168961_(ImmersionConfig.LampMode.values()).m_168948_(e.get())
                    .m_168936_(x, y, width, 20, label, (btn, value) -> e.set(value));
            button.m_257544_(tip);
            return button;
        }
        if (opt.value == ImmersionConfig.BELT_STYLE) {
            var e = ImmersionConfig.BELT_STYLE;
            var button = CycleButton.m_168894_((ImmersionConfig.BeltStyle s) -> Component.m_237115_("callemex.belt." + s.name().toLowerCase()))
                    .m_168961_(ImmersionConfig.BeltStyle.values()).m_168948_(e.get())
                    .m_168936_(x, y, width, 20, label,
                            (btn, value) -> e.set(value));
            button.m_257544_(tip);
            return button;
        }
        ForgeConfigSpec.DoubleValue d = (ForgeConfigSpec.DoubleValue) opt.value;
        double min = opt.min, max = opt.max;
        // The slider position is the value mapped into 0..1; animationSpeed 1.5 on 0.5..3.0 starts
        // at (1.5 − 0.5) / 2.5 = 0.4.
        AbstractSliderButton slider = new ImmersionWidgets.Slider(x, y, width, 20, Component.m_237119_(),
                (d.get() - min) / (max - min)) {
            { m_5695_(); }
            @Override protected void m_5695_() {
                m_93666_(Component.m_237110_("callemex.config.value", label, String.format("%.1f", current())));
            }
            // Stores the value rounded to one decimal, matching the %.1f caption; position 0.4 on
            // 0.5..3.0 stores 1.5.
            @Override protected void m_5697_() { d.set(Math.round(current() * 10) / 10.0); }
            // Maps the 0..1 slider position back into the option's min..max range.
            private double current() { return min + (max - min) * f_93577_; }
        };
        slider.m_257544_(tip);
        return slider;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float delta) {
        m_280273_(g);
        int left = f_96543_ / 2 - 168, right = f_96543_ / 2 + 168, top = 8, bottom = f_96544_ - 4;
        g.m_280509_(left - 1, top - 1, right + 1, bottom + 1, 0xFF1A0E06);      // scroll border
        g.m_280024_(left, top, right, bottom, 0xF0442A18, 0xF02E1C10);           // aged paper
        // Short 2 px dashes every 4 px along the top and bottom edges give the torn look.
        for (int x = left + 3; x < right - 3; x += 4) {                                          // torn top & bottom
            g.m_280509_(x, top + 2, x + 2, top + 3, 0x90C9A46C);
            g.m_280509_(x, bottom - 3, x + 2, bottom - 2, 0x90C9A46C);
        }
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 14, 0xFFF0DFB4);          // title
        g.m_280509_(f_96543_ / 2 - 60, 25, f_96543_ / 2 + 60, 26, 0x60C9A46C);  // rule under the title
        // dotted divider between the tab column and the option page
        int dividerX = left + 8 + 96 + 5;
        for (int y = 34; y < bottom - 34; y += 4)
            g.m_280509_(dividerX, y, dividerX + 1, y + 2, 0x70C9A46C);
        // Widgets are drawn after the parchment background so they appear on top of it.
        super.m_88315_(g, mouseX, mouseY, delta);
        // Runs after the standard widget pass, so whatever it paints sits over the widgets and
        // their tooltips.
        ImmersionWidgets.paintAll(g, f_96547_, m_6702_());
    }

    @Override
    public void m_7379_() {
        // Widgets change values in memory as they are used; this save writes them all to the
        // config file before leaving the screen.
        ImmersionConfig.SPEC.save();
        f_96541_.m_91152_(parent);
    }
}
