package dev.callemex.client.journal;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.datafixers.util.Pair;

import dev.callemex.ImmersionConfig;
import dev.callemex.CalleMex;
import dev.callemex.client.ImmersionSounds;
import dev.callemex.client.Keys;
import dev.callemex.client.compat.Lso;
import dev.callemex.client.render.DevicePainter;
import dev.callemex.client.render.Lamp;
import dev.callemex.client.render.ShaderCompat;
import dev.callemex.client.render.Tex;
import dev.callemex.client.screen.ImmersionConfigScreen;
import dev.callemex.client.screen.ImmersionWidgets;
import dev.callemex.client.wrist.WatchFace;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.achievement.StatsUpdateListener;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.stats.StatsCounter;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;

/**
 * The adventurer's journal: the inventory screen drawn as an open book, with a
 * column of leather tabs down the right edge — pack, status, world, places,
 * notes, stats and gear. Each tab is its own page.
 */
public class JournalScreen extends InventoryScreen implements StatsUpdateListener {
    /** The whole open spread, as one virtual picture in book units:
     *  x 0..320 is the two printed pages (the gutter is the x=160 seam,
     *  inside art), x 320..352 is the tab column. {@link #cox}/{@link #coy}/
     *  {@link #csc} place that picture on the real screen. */
    private static final int W = 352;
    private static final int H = 200;
    private static final int SPREAD = 320;

    // Ink colours for page text: body, soft, red and headings.
    private static final int INK = 0xFF3B2A1A, INK_SOFT = 0xFF6E5642,
            INK_RED   = 0xFF8A2A1A, INK_HEAD = 0xFF2A1A0E;
    /** Tab names, one per page, top to bottom. */
    private static final String[] TABS =
            {"pack", "status", "world", "places", "notes", "stats", "gear"};
    /** Each tab's leather colour. */
    private static final int[] TAB_COLORS =
            {0x8A5A32, 0xB0503C, 0x5A8A48, 0x4A6E9E, 0xB48A3A, 0x7E5C9E, 0x3A8A8A};
    static final int TAB_COUNT = TABS.length, TAB_H = 25;
    static int tabY(int i) { return 8 + i * 27; }
    public static final int PACK = 0, STATUS = 1, WORLD = 2, PLACES = 3,
            NOTES = 4, STATS = 5, GEAR = 6;
    /** Width of a page column of text. */
    private static final int COL = 124;

    /** The open tab. Static, so the book reopens on the page you left it at;
     *  it starts on Status. */
    private static int tab = STATUS;

    // where the spread lands on screen this frame, and its scale
    private float cox, coy, csc = 1f;

    /** Real screen → book units; null when the point is off the book. */
    private double[] toBook(double mx, double my) {
        // While the book is held, picking goes through JournalBook. Its result may be null, which
        // means off the book.
        if (held())
            return JournalBook.pick(mx, my);
        double bx = (mx - cox) / csc, by = (my - coy) / csc;
        // Flat, the book is the spread with its tab column: W by H units.
        return bx < 0 || bx > W || by < 0 || by > H ? null : new double[]{bx, by};
    }

    private MultiLineEditBox notes;
    private EditBox placeName;
    private Button saveHere, prevPage, nextPage, settings;
    private final java.util.List<Button> deleteButtons = new java.util.ArrayList<>();
    /** Set once the server's stats arrive ({@link #m_7819_}) — until then the
     *  stats page shows a loading line. */
    private boolean statsReceived;
    /** Which page of saved places is showing — seven land on a page. */
    private int placePage;

    private static final int EFFECTS_BOTTOM = 188;   // the effect list ends here

    /** How far the status page's effect list is scrolled, and how far it can go. */
    private int effScroll, effScrollMax;
    /** The box the effects occupy this frame, so the wheel knows when it is
     *  over it. */
    private int effTop, effBottom;

    /** Our own widgets. Everything else on the screen belongs to vanilla or
     *  other mods; off the pack page, input only reaches ours. */
    private final Set<GuiEventListener> own = new HashSet<>();

    /** Whether the vanilla recipe book was tucked away. Only true once
     *  {@link ClosedRecipeBook} reached the screen field — the substitution
     *  is verified, never assumed. */
    private boolean recipeBookHidden;
    /** Whether the last pack-page press landed off the book; vanilla then
     *  treats it as a click outside the window. */
    private boolean offBook;

    /** The cursor in the menu's own coordinates, set during render for hover
     *  feedback; far away when the pack is not showing. */
    private double vmx = -10000, vmy = -10000;

    /** Vanilla's frame is pushed far off screen; each region of its layout is
     *  redrawn on the page through a {@link Block}. Our own widgets are laid
     *  out in book units instead. */
    private static final int FRAME_X = -10000;
    private static final int FRAME_Y = -10000;
    private static final float PS = 0.82f;   // page slot scale: 16 px slots draw about 13 px
    private static final int VANILLA_SLOTS = 46;   // vanilla's own slots; any past these are extra
    private static final float EXTRA_X = 178f, EXTRA_Y = 134f;
    private static final float CELL = 14.76f;   // an 18 px slot pitch at PS
    private static final float TRASH_X = 120f, TRASH_Y = 132.8f;
    public JournalScreen() { this(-1); }

    /** Opens on a given tab; a negative index keeps the last tab you read. */
    public JournalScreen(int openTab) { this(openTab, null); }

    /** Opens on a given tab, showing another inventory menu in place of the
     *  player's own when one is given. */
    public JournalScreen(int openTab, InventoryMenu storage) {
        super(Minecraft.m_91087_().f_91074_);
        if (openTab >= 0) tab = openTab;
        // Runs before init, because init reads recipeBookHidden to decide whether the real recipe
        // book still needs setting up.
        hideRecipeBook();
        if (storage != null) {
            try {
                // the constructor seats the player's own menu; show this one instead
                net.minecraftforge.fml.util.ObfuscationReflectionHelper.setPrivateValue(
                        net.minecraft.client.gui.screens.inventory.AbstractContainerScreen.class,
                        this, storage, "f_97732_");
            } catch (Throwable t) {
                CalleMex.LOG.warn("CalleMex: could not show that inventory in the journal ({})",
                        t.toString());
            }
        }
    }

    /** True while the pack shows a menu other than the player's own. */
    private boolean extendedMenu() {
        // True after the constructor seated a storage menu in place of the player's own.
        return f_96541_ != null && f_96541_.f_91074_ != null
                && f_97732_ != f_96541_.f_91074_.f_36095_;
    }

    /** Opens the journal on the pack tab. */
    public static JournalScreen pack() { return new JournalScreen(PACK); }

    /**
     * Swaps InventoryScreen's private recipe-book component for an inert one,
     * so it draws nothing and takes no clicks.
     */
    private void hideRecipeBook() {
        try {
            net.minecraftforge.fml.util.ObfuscationReflectionHelper.setPrivateValue(
                    InventoryScreen.class, this, new ClosedRecipeBook(), "f_98833_");
            recipeBookHidden = true;
        } catch (Throwable t) {
            CalleMex.LOG.warn("CalleMex: could not tuck away the recipe book ({})", t.toString());
        }
    }

    @Override
    public void m_181908_() {
        // nothing to tick: the recipe book is tucked away
    }

    /** Adds one of our own widgets and remembers it as ours. */
    private <T extends GuiEventListener & Renderable & NarratableEntry> T ownWidget(T w) {
        own.add(w);
        return m_142416_(w);
    }

    /** Fits the whole spread, tab column included, into the window and
     *  centres it, a little below the middle. */
    private void computeTransform() {
        // plus the tab column riding the spread's right edge
        csc = Math.min((f_96543_ - 24f) / W,
                       (f_96544_ - 40f) / H);
        // For example, in an 854×480 window: csc = min(830/352 ≈ 2.36, 440/200 = 2.2) = 2.2,
        // cox = (854 - 774.4)/2 = 39.8, and coy = (480 - 440)/2 + 8 = 28.
        cox = (f_96543_ - W * csc) / 2f;
        coy = (f_96544_ - H * csc) / 2f + 8;
    }

    @Override
    protected void m_7856_() {
        // Vanilla's frame goes far off screen; the book draws its own.
        this.f_97735_ = FRAME_X;
        this.f_97736_ = FRAME_Y;
        // Only if the stand-in could not be seated does the real recipe book
        // still need its init.
        if (!recipeBookHidden)
            m_5564_().m_100309_(this.f_96543_, this.f_96544_, this.f_96541_, true,
                    this.f_97732_);
        // Init runs again on every resize and rebuilds every widget, so the record of our widgets
        // starts fresh.
        own.clear();

        computeTransform();
        JournalBook.setWanted(true);

        JournalData d = JournalData.get();

        // ---- Notes tab ---------------------------------------------------
        notes = new SlateBox(f_96547_, 176, 30, COL, 150,
                Component.m_237115_("callemex.journal.notes.hint"),
                Component.m_237115_("callemex.journal.tab.notes"));
        // The notes hold at most 4000 characters.
        notes.m_239313_(4000);                       // a real page of writing
        notes.m_240159_(d.notes);
        // Every edit is written straight into the journal data. It reaches disk on close or
        // removal.
        notes.m_239273_(v -> d.notes = v);
        ownWidget(notes);

        // ---- Places tab: save where you stand ---------------------------
        placeName = new EditBox(f_96547_, 179, 86, COL - 6, 12,
                Component.m_237115_("callemex.journal.place_name"));
        placeName.m_94182_(false);
        placeName.m_94199_(40);
        placeName.m_94202_(0xFFF2E6CC);             // pale ink on the dark slate
        placeName.m_257771_(Component.m_237115_("callemex.journal.place_hint"));
        ownWidget(placeName);
        saveHere = ownWidget(Button.m_253074_(Component.m_237115_("callemex.journal.save_place"),
                        b -> addPlace())
                .m_252987_(176, 104, COL, 18).m_253136_());
        prevPage = ownWidget(Button.m_253074_(Component.m_237113_("<"), b -> { placePage--;
            rebuildPlaceButtons(); }).m_252987_(22, 166, 16, 14).m_253136_());
        nextPage = ownWidget(Button.m_253074_(Component.m_237113_(">"), b -> { placePage++;
            rebuildPlaceButtons(); }).m_252987_(130, 166, 16, 14).m_253136_());

        // ---- Gear tab: the mod's settings -------------------------------
        settings = ownWidget(Button.m_253074_(Component.m_237115_("callemex.journal.settings"),
                        b -> f_96541_.m_91152_(new ImmersionConfigScreen(this)))
                .m_252987_(22, 170, COL, 16).m_253136_());
        // rebuildPlaceButtons ends with updateVisibility, so this line and the next both rely on
        // every widget above already existing.
        rebuildPlaceButtons();
        updateVisibility();

        // Opening straight onto Stats asks the server for numbers right away.
        if (tab == STATS) requestStats();  // fresh every time the page opens
    }

    /** Shows exactly the widgets of the open page. */
    private void updateVisibility() {
        boolean nt = tab == NOTES, pl = tab == PLACES;
        notes.f_93623_ = nt; notes.f_93624_ = nt;
        placeName.f_93623_ = pl; placeName.f_93624_ = pl;
        saveHere.f_93623_ = pl;  saveHere.f_93624_ = pl;
        int pages = placePages();
        // The arrows show only when there is more than one page. Each one is clickable only where
        // there is a page to turn to.
        prevPage.f_93624_ = pl && pages > 1; prevPage.f_93623_ = placePage > 0;
        nextPage.f_93624_ = pl && pages > 1; nextPage.f_93623_ = placePage < pages - 1;
        for (Button b : deleteButtons) { b.f_93623_ = pl; b.f_93624_ = pl; }
        settings.f_93624_ = settings.f_93623_ = tab == GEAR;
        // don't leave a hidden box holding focus
        if (!nt && m_7222_() == notes) m_7522_(null);
        if (!pl && m_7222_() == placeName) m_7522_(null);
    }

    /** Seven places per page; a second page only exists once an eighth is saved. */
    private int placePages() { return Math.max(1, (JournalData.get().marks.size() + 6) / 7); }

    /** A × delete button beside each place on the page you are looking at. */
    private void rebuildPlaceButtons() {
        // Old delete buttons leave both the screen and our widget set, so presses are no longer
        // routed to them.
        for (Button b : deleteButtons) { this.m_169411_(b); this.own.remove(b); }
        deleteButtons.clear();

        java.util.List<JournalData.Mark> marks = JournalData.get().marks;
        // Clamped because a deletion can remove the last mark of the final page.
        placePage = net.minecraft.util.Mth.m_14045_(placePage, 0, placePages() - 1);
        int rows = 7;
        for (int i = 0; i < rows; i++) {
            int idx = placePage * 7 + i;
            if (idx >= marks.size()) break;
            // The index is captured per button. Each deletion rebuilds the buttons, so indices
            // match the list again afterwards.
            Button b = Button.m_253074_(Component.m_237113_("×"), c -> {
                        JournalData dd = JournalData.get();
                        // The bounds are re-checked because the list can change between the build
                        // and the press.
                        if (idx < dd.marks.size()) dd.marks.remove(idx);
                        dd.save();
                        rebuildPlaceButtons();
                    }).m_252987_(135, 31 + i * 19, 11, 11).m_253136_();
            deleteButtons.add(ownWidget(b));
        }
        updateVisibility();
    }

    /** Drops a mark at your feet, named from what you typed (or the biome). */
    private void addPlace() {
        LocalPlayer p = f_96541_.f_91074_;
        if (p == null) return;
        JournalData d = JournalData.get();
        // The cap is 63 marks, which is nine pages of seven.
        if (d.marks.size() >= 63) return;          // nine pages is a journal's worth
        BlockPos here = p.m_20183_();
        String name = placeName.m_94155_().trim();
        // An empty or all-blank name falls back to the biome's display name.
        if (name.isEmpty()) name = biomeName(p.m_9236_(), here).getString();
        d.marks.add(new JournalData.Mark(name, here.m_123341_(), here.m_123342_(), here.m_123343_(),
                p.m_9236_().m_46472_().m_135782_().toString(), p.m_9236_().m_46468_() / 24000L + 1));
        d.save();
        placeName.m_94144_("");
        // Turns to the page of the new, last mark; for example, the 8th mark gives (8 - 1)/7 =
        // page index 1.
        placePage = (d.marks.size() - 1) / 7;      // turn to where your new mark landed
        rebuildPlaceButtons();
    }

    /** Asks the server for fresh stats; the answer arrives in {@link #m_7819_}. */
    private void requestStats() {
        if (f_96541_.m_91403_() != null)
            f_96541_.m_91403_().m_104955_(new ServerboundClientCommandPacket(
                    ServerboundClientCommandPacket.Action.REQUEST_STATS));
    }

    @Override
    public void m_7819_() { statsReceived = true; }

    @Override
    public void m_7379_() {
        JournalData.get().save();
        super.m_7379_();
    }

    @Override
    public void m_7861_() {
        // Save on removal too, so a quit without a close keeps the notes.
        JournalData.get().save();
        // Saving here as well as on close keeps the notes when the screen is removed without
        // closing.
        JournalBook.releaseSoon();
        super.m_7861_();
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override public void m_6574_(Minecraft m, int w, int h) {
        // A resize reruns init, which builds a fresh notes box, so the text in progress is carried
        // over.
        String n = notes != null ? notes.m_239249_() : null;
        super.m_6574_(m, w, h);
        if (n != null) notes.m_240159_(n);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // while a box is typing, every key but Esc goes to it
        if (typing() && key != 256) {
            GuiEventListener f = m_7222_();
            if (f != null) f.m_7933_(key, scan, mods);
            return true;
        }
        // The journal key closes the journal again.
        if (Keys.JOURNAL.m_90832_(key, scan)) { m_7379_(); return true; }
        return super.m_7933_(key, scan, mods);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // While the held book is still moving into the hand, every press is dropped.
        if (!ready()) return false;
        double[] uv = toBook(mx, my);
        if (uv != null) {
            double bx = uv[0], by = uv[1];
            for (int i = 0; i < TABS.length; i++) {
                int ty = tabY(i);
                // The tab hit box spans book x 320..352 and 25 units of height. The 27-unit
                // spacing leaves a 2-unit gap between tabs.
                if (bx >= SPREAD && bx < W && by >= ty && by < ty + TAB_H) {
                    if (tab != i) {
                        tab = i;
                        updateVisibility();
                        if (tab == STATS) requestStats();
                    }
                    return true;
                }
            }
        }
        if (tab == PACK) {
            // Remembered for m_7467_, which reports a click outside the window only for presses
            // off the book.
            offBook = uv == null;
            if (uv != null && inTrashCell(uv[0], uv[1])) {
                // The bin press claims its matching release, so vanilla never sees half of the
                // click.
                trashPressed = true;
                return trashClick(true, button);
            }
            double[] v = toVirtual(uv);
            AbstractWidget w = foreignWidgetAt(v[0], v[1]);
            // The Curios button, pressed while another menu is showing, closes that container and
            // reopens the pack on the player's own menu.
            if (w != null && isCuriosButton(w) && extendedMenu()) {
                // back from the Curios view to our own pack
                f_96541_.f_91074_.m_6915_();
                f_96541_.m_91152_(pack());
                return true;
            }
            // Vanilla receives the press in menu coordinates, which is where its slots and widgets
            // are.
            return super.m_6375_(v[0], v[1], button);
        }
        if (uv == null) {
            m_7522_(null);
            return false;
        }
        double bx = uv[0], by = uv[1];
        if (tab == GEAR) {   // clicking a watch face wears it
            for (int i = 0; i < 2; i++) {
                int wx = watchX(i);
                // The watch hit box adds 3 units on each side and covers y 31..112, which includes
                // the name and the worn or wear line beneath.
                if (bx >= wx - 3 && bx < wx + WATCH_S + 3 && by >= 31 && by < 112) {
                    ImmersionConfig.WatchStyle face = ImmersionConfig.WatchStyle.values()[i];
                    if (ImmersionConfig.get(ImmersionConfig.WATCH_STYLE) != face) {
                        ImmersionConfig.WATCH_STYLE.set(face);
                        ImmersionConfig.SPEC.save();
                        ImmersionSounds.watch(true);
                    }
                    return true;
                }
            }
        }
        // Iterates over a copy because a handler can change the widget list; a delete button, for
        // example, rebuilds the buttons.
        for (GuiEventListener l : new ArrayList<>(m_6702_())) {
            if (own.contains(l) && l.m_6375_(bx, by, button)) {
                m_7522_(l);
                // Only a left press starts a drag, which m_7979_ then requires.
                if (button == 0) m_7897_(true);
                return true;
            }
        }
        m_7522_(null);
        return false;
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        double[] uv = toBook(mx, my);
        if (tab == PACK) {
            offBook = uv == null;
            if (trashPressed) {   // a press on the bin owns its release
                trashPressed = false;
                return true;
            }
            double[] v = toVirtual(uv);
            return super.m_6348_(v[0], v[1], button);
        }
        m_7897_(false);
        GuiEventListener f = m_7222_();
        if (f != null && own.contains(f))
            return f.m_6348_(uv != null ? uv[0] : -1000, uv != null ? uv[1] : -1000, button);
        return false;
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        double[] uv = toBook(mx, my);
        // Both ends of the move are mapped separately, so the drag delta is in book or menu units
        // rather than screen pixels.
        double[] from = toBook(mx - dx, my - dy);
        if (tab == PACK) {
            double[] v = toVirtual(uv);
            double[] vf = toVirtual(from);
            return super.m_7979_(v[0], v[1], button, v[0] - vf[0], v[1] - vf[1]);
        }
        if (uv == null || from == null) return false;
        GuiEventListener f = m_7222_();
        if (f != null && own.contains(f) && m_7282_() && button == 0)
            return f.m_7979_(uv[0], uv[1], button, uv[0] - from[0], uv[1] - from[1]);
        return false;
    }

    @Override
    public boolean m_6050_(double mx, double my, double amount) {
        double[] uv = toBook(mx, my);
        if (tab == PACK) {
            double[] v = toVirtual(uv);
            return super.m_6050_(v[0], v[1], amount);
        }
        if (uv == null) return false;
        // the wheel over the status page's effect list scrolls it
        if (tab == STATUS && effScrollMax > 0 && uv[0] >= 22 && uv[0] <= 152
                && uv[1] >= effTop && uv[1] <= effBottom) {
            // Each wheel notch moves one row of 11 units. Only the sign of amount is used, so fast
            // wheels step the same way.
            effScroll = Mth.m_14045_(effScroll - (int) Math.signum(amount) * 11, 0, effScrollMax);
            return true;
        }
        for (GuiEventListener l : m_6702_())
            if (own.contains(l) && l.m_5953_(uv[0], uv[1]) && l.m_6050_(uv[0], uv[1], amount))
                return true;
        return false;
    }

    @Override
    protected boolean m_7467_(double mx, double my, int left, int top, int button) {
        // A press counts as outside the window only when it landed off the book.
        return offBook;
    }

    private boolean held() { return JournalBook.heldMode(); }

    /** The held book takes input only once it has settled in the hand. */
    private boolean ready() { return !held() || JournalBook.settled(); }

    @Override
    public void m_280273_(GuiGraphics g) {
        // The held book skips the screen's background.
        if (!held()) super.m_280273_(g);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Recomputed every frame so the layout follows the window size.
        computeTransform();
        m_280273_(g);
        JournalBook.drawBeamOverlay(g);
        double[] uv = toBook(mx, my);
        // Flooring rounds negative coordinates down. -1000 marks a cursor off the book.
        int bx = uv != null ? (int) Math.floor(uv[0]) : -1000;
        int by = uv != null ? (int) Math.floor(uv[1]) : -1000;
        hoverX = bx;
        hoverY = by;
        if (tab == PACK && ready()) {
            double[] v = toVirtual(uv);
            vmx = v[0];
            vmy = v[1];
            // The hovered slot comes from our own test in menu space, because vanilla's frame is
            // off screen.
            f_97734_ = slotAt(vmx, vmy);
        } else {
            vmy = -10000;
            vmx = -10000;
            f_97734_ = null;
        }
        // Pending draws are flushed before painting switches to the book's target.
        g.m_280262_();
        // the spread is painted into the book's own target, at its chosen scale
        int sc = JournalTarget.chooseScale();
        JournalTarget.begin(sc);
        GuiGraphics page = new GuiGraphics(f_96541_, f_96541_.m_91269_().m_110104_());
        // The pose is scaled to the target's chosen scale, and its normal matrix is reset to
        // identity.
        page.m_280168_().m_85841_(sc, sc, 1);
        page.m_280168_().m_85850_().m_252943_().identity();
        drawSpread(page, bx, by, pt);
        page.m_280262_();
        JournalTarget.end();
        // The flat book is drawn onto the screen only when it is not held.
        if (!held()) drawFlatBook(g);
        if (tab == PACK) {
            // The Background event is still posted, so mods that draw in response to it keep
            // working on the pack page.
            MinecraftForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Background(this, g, mx, my));
            m_280072_(g, mx, my);
            iconTooltips(g, mx, my);
        }
        // Drawn last, at the real cursor, so the held stack sits above everything else.
        drawCarried(g, mx, my);
    }

    /** Is one of our visible text boxes focused? Then keys go to it. */
    private boolean typing() {
        return notes.m_93696_() && notes.f_93624_
                || placeName.m_93696_() && placeName.f_93624_;
    }

    // While typing, keys reach our box before anything else can take them.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onKeyPre(ScreenEvent.KeyPressed.Pre e) {
        // At highest priority and cancelled, so no other handler takes a key while one of our
        // boxes is focused.
        if (e.getScreen() instanceof JournalScreen j && j.typing()) {
            j.m_7933_(e.getKeyCode(), e.getScanCode(), e.getModifiers());
            e.setCanceled(true);
        }
    }

    // Off the pack, presses go straight to the book, ahead of other mods'
    // handlers. The pack page keeps the normal path.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMousePressPre(ScreenEvent.MouseButtonPressed.Pre e) {
        // Presses off the pack bypass the normal screen path altogether and go straight to the
        // book.
        if (e.getScreen() instanceof JournalScreen j && j.tab != PACK) {
            j.m_6375_(e.getMouseX(), e.getMouseY(), e.getButton());
            e.setCanceled(true);
        }
    }

    /** Releases off the pack go to the book too. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMouseReleasePre(ScreenEvent.MouseButtonReleased.Pre e) {
        if (e.getScreen() instanceof JournalScreen j && j.tab != PACK) {
            j.m_6348_(e.getMouseX(), e.getMouseY(), e.getButton());
            e.setCanceled(true);
        }
    }

    /** The book drawn flat on screen when it is not held: a leather edge, the
     *  rendered spread as one textured quad, and the lamp above it. */
    private void drawFlatBook(GuiGraphics g) {
        float ax = cox, ay = coy, bx = cox + SPREAD * csc, by = coy + H * csc;
        // three nested rectangles for the binding's edge
        int b = Math.max(3, Math.round(6 * csc));
        g.m_280509_(Math.round(ax) - b - 1, Math.round(ay) - b - 1,
                Math.round(bx) + b + 1, Math.round(by) + b + 1, 0xFF1E1008);
        g.m_280509_(Math.round(ax) - b, Math.round(ay) - b,
                Math.round(bx) + b, Math.round(by) + b, 0xFF5A3420);
        g.m_280509_(Math.round(ax) - b + 2, Math.round(ay) - b + 2,
                Math.round(bx) + b - 2, Math.round(by) + b - 2, 0xFF6E4228);
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, JournalTarget.ID);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        Matrix4f m = g.m_280168_().m_85850_().m_252922_();
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // The textured quad spans the full W, tab column included, while the leather edge covers
        // only the two pages.
        float mx = cox + W * csc, my = coy + H * csc;
        // Vertex v runs from 1 at the top to 0 at the bottom, because the rendered target's image
        // is stored bottom-up.
        buf.m_252986_(m, cox, coy, 0).m_7421_(0, 1).m_5752_();
        buf.m_252986_(m, cox, my, 0).m_7421_(0, 0).m_5752_();
        buf.m_252986_(m, mx, my, 0).m_7421_(1, 0).m_5752_();
        buf.m_252986_(m, mx, coy, 0).m_7421_(1, 1).m_5752_();
        BufferUploader.m_231202_(buf.m_231175_());
        RenderSystem.disableBlend();

        // the lamp stands on the top edge, over the gutter
        flatLamp(g, cox + SPREAD * csc / 2f, coy - b, csc);
    }

    /** The desk lamp drawn above the flat book; its bulb is lit while
     *  {@link Lamp} reads more than half on. */
    private void flatLamp(GuiGraphics g, float axis, float base, float sc) {
        float on = Lamp.on(f_96541_.m_91296_());
        int cx = Math.round(axis);
        int stem = Math.max(3, Math.round(4 * sc));
        int base_h = Math.max(6, Math.round(12 * sc));
        int globe = Math.max(12, Math.round(26 * sc));
        int band = Math.max(3, Math.round(4 * sc));
        int top = Math.round(base) - 2;
        int by = top - base_h - band;
        // foot
        g.m_280509_(cx - stem, top, cx + stem, Math.round(base) + Math.round(5 * sc),
                0xFF6E4E1A);
        g.m_280509_(cx - stem + 1, top + 1, cx + stem - 1, Math.round(base) + Math.round(5 * sc) - 1,
                0xFFD8A848);
        // stem
        g.m_280509_(cx - 1, by + band, cx + 1, top, 0xFFB88A34);
        // shade, with the bulb's glow along its lower edge
        g.m_280509_(cx - globe / 2, by, cx + globe / 2, by + band, 0xFF6E4E1A);
        g.m_280509_(cx - globe / 2 + 1, by + 1, cx + globe / 2 - 1, by + band - 1, 0xFFE0B858);
        // The bulb shows lit once Lamp reads above half.
        int light = on > 0.5f ? 0xFFFFF4C8 : 0xFF8A8676;
        g.m_280509_(cx - globe / 2 + 2, by + band - 1, cx + globe / 2 - 2, by + band, light);
    }

    /** A soft pool of lamplight spreading down from the top of the gutter,
     *  a touch stronger with shaders on. */
    private void lampPool(GuiGraphics g) {
        float on = Lamp.on(f_96541_.m_91296_());
        // Below 0.01 there is no pool to draw.
        if (on <= .01f) return;
        int bands = 12;
        for (int i = 0; i < bands; i++) {
            float t = (i + 1f) / bands;
            float rx = 150f * t, ry = 125f * t;
            // The alpha is 11, or 15 with shaders on, scaled by the lamp level and placed in the
            // top byte.
            int a = Math.round(on * (ShaderCompat.shadersOn() ? 15f : 11f)) << 24 | 0xFFD88A;
            for (int y = 0; y < ry; y += 2) {
                float v = (y + 1f) / ry;
                // The half-width of an ellipse: rx·sqrt(1 - v²). At the top row of the largest
                // band (t = 1, y = 0), half ≈ 150.
                int half = Math.round(rx * (float) Math.sqrt(Math.max(0f, 1 - v * v)));
                // Each band is centred on the gutter at x 160.
                if (half > 0) g.m_280509_(JournalBook.PW - half, y, JournalBook.PW + half, Math.min(y + 2, Math.round(ry)), a);
            }
        }
    }

    /** The open spread in book units: pages and lamplight, the tab column,
     *  the open page, then our own widgets. */
    private void drawSpread(GuiGraphics g, int mx, int my, float pt) {
        RenderSystem.enableBlend();
        g.m_280163_(Tex.PAGES, 0, 0, 0, 0, SPREAD, H, 512, 256);
        lampPool(g);
        // one label scale for every tab, so the longest name fits
        float ls = 0.62f;
        for (String s : TABS)
            ls = Math.min(ls, 24f / Math.max(1,
                    f_96547_.m_92852_(Component.m_237115_("callemex.journal.tab." + s))));
        for (int i = 0; i < TABS.length; i++) {
            int ty = tabY(i);
            boolean open = i == tab;
            boolean hover = mx >= SPREAD && mx < W && my >= ty && my < ty + TAB_H;
            int c = TAB_COLORS[i];
            float k = open ? 1.08f : hover ? 0.85f : 0.62f;
            // The tab art is tinted by its colour: brighter for the open tab, dimmer for the
            // others, and a little lighter under the cursor.
            g.m_280246_((c >> 16 & 0xFF) / 255f * k, (c >> 8 & 0xFF) / 255f * k,
                    (c & 0xFF) / 255f * k, 1);
            int inset = open ? 0 : 5;   // the open tab sticks out further
            // The open tab is drawn 5 units wider and sampled from further left in the texture.
            g.m_280411_(Tex.PAGES, 318, ty, 32 - inset + 2, TAB_H, SPREAD + inset, 0, 26 - inset, 28, 512, 256);
            g.m_280246_(1, 1, 1, 1);
            Component label = Component.m_237115_("callemex.journal.tab." + TABS[i]);
            g.m_280168_().m_85836_();
            // The label is centred within the tab's visible width and vertically around y + 12.5.
            g.m_280168_().m_252880_(321 + (32 - inset - 1f) / 2f - f_96547_.m_92852_(label) * ls / 2f,
                    ty + 12.5f - 3.5f * ls, 0);
            g.m_280168_().m_85841_(ls, ls, 1);
            g.m_280614_(f_96547_, label, 0, 0, open ? 0xFFFFF8EC : 0xFFF0E6D6, true);
            g.m_280168_().m_85849_();
        }
        RenderSystem.disableBlend();

        LocalPlayer p = f_96541_.f_91074_;
        if (p != null) {
            switch (tab) {
                case PACK -> drawPack(g, p, pt);
                case STATUS -> drawStatus(g, p);
                case WORLD -> drawWorld(g, p);
                case PLACES -> drawPlaces(g, p);
                case NOTES -> drawNotes(g);
                case STATS -> drawStats(g, p);
                default -> drawControls(g);
            }
        }
        if (tab == PLACES) {   // the dark slate behind the place-name box
            g.m_280509_(175, 82, 301, 101, 0xFF5A4028);
            g.m_280509_(176, 83, 300, 100, 0xF02A231C);
        }
        List<GuiEventListener> mine = new ArrayList<>();
        // Only our own widgets are painted into the book here; foreign ones are drawn by drawPack.
        for (Renderable r : f_169369_)
            if (own.contains(r)) r.m_88315_(g, mx, my, pt);
        for (GuiEventListener l : m_6702_())
            if (own.contains(l)) mine.add(l);
        ImmersionWidgets.paintAll(g, f_96547_, mine);
    }

    /** A region of vanilla's inventory layout: (vx0, vy0)..(vx1, vy1) in menu
     *  pixels. It is drawn shrunk by {@link #PS}, with the menu point
     *  (anchorX, anchorY) landing on the page at (pageX, pageY). */
    private record Block(float vx0, float vy0, float vx1, float vy1,
                         float anchorX, float anchorY, float pageX, float pageY) {
        /**
         * Half-open bounds, so a point on a shared edge belongs to one region only.
         */
        boolean contains(float x, float y) {
            return x >= vx0 && x < vx1 && y >= vy0 && y < vy1;
        }
    }
    // Vanilla's regions, each with its place on the page. blockOf() picks the
    // first that contains a point, and falls back to the first.
    private static final Block[] BLOCKS = {
        // armour column and the player preview
        new Block(-6,  -30,  96,  80, 0, 0, 24, 30),
        // the 2x2 crafting grid and its result
        new Block(96,  -10, 206,  64, 96, 0, 32.4f, 109.2f),
        // the main inventory
        new Block(-30,  64, 206, 140, 0, 80, 171.4f, 28.7f),
        // the hotbar
        new Block(-30, 140, 206, 230, 0, 140, 171.4f, 96.4f),
    };
    /** Foreign buttons are pulled back so they end left of this page x. */
    private static final float PAGE_RIGHT = 314f;
    private static final float PAPER_LX = 172f, PAPER_LY = 4f;   // where a point off every region maps
    /** The preview's eased look offsets, following the cursor. */
    private float lookX, lookY;

    /** After every mod has added its buttons, pull foreign ones back onto the
     *  page. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onInitPost(ScreenEvent.Init.Post e) {
        // Lowest priority, so the other mods' Init handlers have already added their buttons by
        // the time they are tidied.
        if (e.getScreen() instanceof JournalScreen j) j.tidyForeignWidgets();
    }

    private void tidyForeignWidgets() {
        // A foreign button whose right edge would land past the page edge is
        // moved left to fit and lifted above its old spot.
        for (GuiEventListener g : new java.util.ArrayList<>(m_6702_())) {
            if (own.contains(g) || !(g instanceof AbstractWidget w)) continue;
            // The widget's position relative to the menu frame, which sits at FRAME_X/FRAME_Y.
            float lx = w.m_252754_() - f_97735_, ly = w.m_252907_() - f_97736_;
            Block b = blockOf(lx + w.m_5711_() / 2f, ly + w.m_93694_() / 2f);
            // The widget's right edge, in page units, after its region's mapping.
            float rx1 = b.pageX + (lx + w.m_5711_() - b.anchorX) * PS;
            if (rx1 <= PAGE_RIGHT) continue;   // still on the paper
            // Solves the page mapping for the left edge that puts the widget's right edge exactly
            // at PAGE_RIGHT.
            float nvx0 = b.anchorX + (PAGE_RIGHT - b.pageX) / PS - w.m_5711_();
            // The new x is also capped so the widget ends left of menu x 168.
            w.m_252865_(f_97735_ + Math.round(Math.min(nvx0, 168 - w.m_5711_())));
            // The widget is lifted by its own height plus 3, so it does not sit on the spot it
            // left.
            w.m_253211_(w.m_252907_() - w.m_93694_() - 3);
        }
    }

    private static Block blockOf(float vx, float vy) {
        for (Block b : BLOCKS) if (b.contains(vx, vy)) return b;
        // A point outside every region falls back to the armour block.
        return BLOCKS[0];
    }

    /** Maps a book-space point into the menu's own screen coordinates, so
     *  vanilla's slot and widget hit-tests see it where they expect. Off the
     *  book it lands far outside. */
    private double[] toVirtual(double[] uv) {
        // Off the book the point is pushed 10000 left of and above the menu origin. Every slot and
        // widget test misses it, and vanilla treats it as outside the window.
        if (uv == null) return new double[]{f_97735_ - 10000, f_97736_ - 10000};
        // extra slots are drawn in their own grid: hit-test them where drawn
        List<Slot> extra = extraSlots();
        // Extra slots are tested before the regions because their grid is drawn apart from
        // vanilla's layout. A hit returns the slot's centre (+8), so vanilla's own hit test lands
        // squarely inside that slot.
        for (int i = 0; i < extra.size(); i++) {
            float cx = extraX(i), cy = extraY(i);
            if (uv[0] >= cx - .5f && uv[0] < cx + CELL - .5f
                    && uv[1] >= cy - .5f && uv[1] < cy + CELL - .5f) {
                Slot s = extra.get(i);
                return new double[]{f_97735_ + s.f_40220_ + 8, f_97736_ + s.f_40221_ + 8};
            }
        }
        // Inverse of applyBlock: a menu point lands on the page at pageX + (menu - anchorX) * PS,
        // so the page point maps back as anchorX + (page - pageX) / PS. For example, in the
        // main-inventory block, page x 186.16 maps to 0 + (186.16 - 171.4) / 0.82 = 18.
        for (Block b : BLOCKS) {
            float vx = b.anchorX + (float) (uv[0] - b.pageX) / PS;
            float vy = b.anchorY + (float) (uv[1] - b.pageY) / PS;
            // A page point counts only if it maps back inside the same region. Where two regions
            // could both claim it, the first in BLOCKS order wins.
            if (b.contains(vx, vy)) return new double[]{f_97735_ + vx, f_97736_ + vy};
        }
        // A point on the paper but outside every region maps to one fixed menu spot. Vanilla then
        // sees a press inside its window rather than outside, so nothing is dropped.
        return new double[]{f_97735_ + PAPER_LX, f_97736_ + PAPER_LY};
    }

    /** Sets up the matrix so a region's menu pixels, offset by (offsetX, offsetY),
     *  draw at their place on the page. */
    private static void applyBlock(GuiGraphics g, Block b, float offsetX, float offsetY) {
        // The order matters: move to the page spot, shrink, then shift back by the anchor. That
        // way menu point (anchorX + offsetX, anchorY + offsetY) lands exactly on (pageX, pageY).
        g.m_280168_().m_252880_(b.pageX, b.pageY, 0);
        g.m_280168_().m_85841_(PS, PS, 1);
        g.m_280168_().m_252880_(-(b.anchorX + offsetX), -(b.anchorY + offsetY), 0);
    }

    /** Our own slot hit-test, in the menu's coordinates. */
    private Slot slotAt(double vx, double vy) {
        for (Slot s : f_97732_.f_38839_)
            if (s.m_6659_() && m_6774_(s.f_40220_, s.f_40221_, 16, 16, vx, vy)) return s;
        return null;
    }

    /** Active slots that mods add past vanilla's, shown under the belt. */
    private java.util.List<Slot> extraSlots() {
        java.util.List<Slot> out = new java.util.ArrayList<>();
        // Only slots from index 46 on count as extra, and only active ones.
        for (int i = VANILLA_SLOTS; i < f_97732_.f_38839_.size(); i++) {
            Slot s = f_97732_.f_38839_.get(i);
            if (s.m_6659_()) out.add(s);
        }
        return out;
    }
    /** Extra slot cells, nine to a row, starting at (178, 134). */
    private static float extraX(int i) { return EXTRA_X + (i % 9) * CELL; }
    /**
     * For example, i = 10 sits in the second row, second cell: (178 + 14.76, 134 + 14.76) =
     * (192.76, 148.76).
     */
    private static float extraY(int i) { return EXTRA_Y + (i / 9) * CELL; }

    private void drawPack(GuiGraphics g, LocalPlayer p, float pt) {
        // Headings for each region of the page.
        heading(g, t("pack.equipment"), 22, 16);
        heading(g, t("pack.crafting"),   22, 104);
        heading(g, t("pack.storage"), 176, 16);
        heading(g, t("pack.belt"),    176, 82);
        List<Slot> extra = extraSlots();
        if (!extra.isEmpty()) heading(g, t("pack.extra"), 176, 120);

        // Ease the preview's gaze toward the cursor.
        float pvX = 65.82f, pvY = 50.5f;
        // While the cursor is off the book, the gaze holds where it was.
        if (this.hoverX > -500) {
            // The gaze target is the cursor's offset from the preview centre, converted into menu
            // scale and then clamped.
            float goalX = (pvX - this.hoverX) / PS;
            float goalY = (pvY - this.hoverY) / PS;
            // Each frame closes 25% of the remaining gap.
            lookX += (net.minecraft.util.Mth.m_14036_(goalX, -160, 160) - lookX) * 0.25f;
            lookY += (net.minecraft.util.Mth.m_14036_(goalY, -120, 120) - lookY) * 0.25f;
        }

        // 1. the player preview, in its framed well
        g.m_280168_().m_85836_();
        applyBlock(g, BLOCKS[0], 0, 0);
        g.m_280509_(25, 7, 76, 79, 0x806B5240);
        g.m_280509_(26, 8, 75, 78, 0x22553A20);
        InventoryScreen.m_274545_(g, 51, 75, 30, lookX, lookY, p);
        g.m_280168_().m_85849_();

        // 1b. the arrow from the crafting grid to its result
        g.m_280168_().m_85836_();
        applyBlock(g, BLOCKS[1], 0, 0);
        final int wood = 0xC06B5240;
        g.m_280509_(136, 34, 148, 36, wood);             // shaft
        for (int i = 0; i < 5; i++)                      // head
            g.m_280509_(146 + i - 4, 30 + i, 147 + i - 4, 40 - i, wood);
        g.m_280168_().m_85849_();

        // 2. the slots, each in its region
        RenderSystem.enableBlend();
        // Limited to the menu's own size in case it has fewer than 46 slots.
        for (int i = 0; i < Math.min(VANILLA_SLOTS, f_97732_.f_38839_.size()); i++) {
            Slot s = f_97732_.f_38839_.get(i);
            if (!s.m_6659_()) continue;
            // Each slot is placed by the region that contains its centre.
            Block blk = blockOf(s.f_40220_ + 8, s.f_40221_ + 8);
            g.m_280168_().m_85836_();
            applyBlock(g, blk, 0, 0);
            drawSlot(g, s);
            g.m_280168_().m_85849_();
        }
        for (int i = 0; i < extra.size(); i++) {
            Slot s = extra.get(i);
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(extraX(i), extraY(i), 0);
            g.m_280168_().m_85841_(PS, PS, 1);
            // Shifted back by the slot's own position, so drawSlot's x and y land on the cell.
            g.m_280168_().m_252880_(-s.f_40220_, -s.f_40221_, 0);
            drawSlot(g, s);
            g.m_280168_().m_85849_();
        }

        // 3. how full the pack is, and the bin
        int carried = 0;
        // Counts the 36 main and hotbar stacks.
        for (int i = 0; i < 36; i++)
            if (!p.m_150109_().f_35974_.get(i).m_41619_()) carried++;
        row(g, t("pack.carrying"), Component.m_237113_(carried + " / 36"), 22, 166, INK);
        drawTrashCell(g);

        // 4. other mods' widgets: Curios' and sorting buttons become painted
        //    icons; anything else is drawn in its region with the menu-space
        //    cursor.
        for (Renderable ren : f_169369_) {
            if (own.contains(ren)) continue;
            if (ren instanceof net.minecraft.client.gui.components.AbstractWidget w
                    && (isCuriosButton(w) || isSortButton(w))) {
                if (!w.f_93624_) continue;   // hidden buttons are skipped
                if (isCuriosButton(w)) {
                    // Curios' button still runs its render, scaled to nothing
                    g.m_280168_().m_85836_();
                    // A zero scale lets the button's render code run while nothing is visible.
                    g.m_280168_().m_85841_(0, 0, 0);
                    w.m_88315_(g, -10000, -10000, pt);
                    g.m_280168_().m_85849_();
                }
                float wlx = w.m_252754_() - f_97735_, wly = w.m_252907_() - f_97736_;
                Block wb = blockOf(wlx + w.m_5711_() / 2f, wly + w.m_93694_() / 2f);
                g.m_280168_().m_85836_();
                applyBlock(g, wb, 0, 0);
                g.m_280168_().m_252880_(0, 0, 50);   // above the slots
                boolean hover = w.m_5953_(vmx, vmy);
                drawIcon(g, Math.round(wlx), Math.round(wly), w.m_5711_(), w.m_93694_(),
                        isCuriosButton(w) ? ICON_RING : ICON_SORT, hover,
                        isCuriosButton(w) && extendedMenu());
                g.m_280168_().m_85849_();
                continue;
            }
            Block wb = BLOCKS[0];
            if (ren instanceof net.minecraft.client.gui.components.AbstractWidget aw)
                wb = blockOf(aw.m_252754_() - f_97735_ + aw.m_5711_() / 2f,
                             aw.m_252907_() - f_97736_ + aw.m_93694_() / 2f);
            g.m_280168_().m_85836_();
            // Foreign widgets draw at absolute coordinates that include the frame origin, so the
            // origin is folded into the shift.
            applyBlock(g, wb, f_97735_, f_97736_);
            g.m_280168_().m_252880_(0, 0, 50);
            // The widget sees the cursor in menu space, so its own hover logic matches.
            ren.m_88315_(g, (int) Math.floor(vmx), (int) Math.floor(vmy), pt);
            g.m_280168_().m_85849_();
        }
        RenderSystem.disableBlend();
    }

    // 10x10 art for the painted icons. Colours by key: G gem, H gem
    // highlight, R gold band, A red arrow, anything else ink.
    private static final String[] ICON_RING = {
            "....GG....",
            "...GHGG...",
            "....GG....",
            "...RRRR...",
            "..R....R..",
            ".R......R.",
            ".R......R.",
            "..R....R..",
            "...RRRR...",
            ".........."};
    /** Sort icon: lines of falling length beside a downward arrow. */
    private static final String[] ICON_SORT = {
            "IIIIIII.A.",
            "........A.",
            "IIIII...A.",
            "........A.",
            "III.....A.",
            "........A.",
            "I......AAA",
            "........A.",
            "..........",
            ".........."};
    /** Trash pictogram: a lidded bin — reads as trash without a word. */
    private static final String[] ICON_BIN = {
            "...IIII...",
            ".IIIIIIII.",
            "..........",
            "..IIIIII..",
            "..I.I.II..",
            "..I.I.II..",
            "..I.I.II..",
            "..I.I.II..",
            "..IIIIII..",
            ".........."};
    private static int iconColor(char c) {
        return switch (c) {
            case 'A' -> INK_RED;   // red arrow
            case 'G' -> 0xFF2E8A8A;   // gem
            case 'H' -> 0xFFA8F0E8;   // gem highlight
            case 'R' -> 0xFFB8862E;   // gold band
            default  -> INK;   // ink
        };
    }
    private static void drawIcon(GuiGraphics g, int sx, int sy, int w, int h,
                                  String[] art, boolean hover, boolean on) {
        int face = on ? 0xFFD8C49A : hover ? 0xFFF6EAC8 : 0xFFE9D9B4;
        g.m_280509_(sx - 1, sy - 1, sx + w + 1, sy + h + 1, 0x906B5240);
        g.m_280509_(sx, sy, sx + w, sy + h, face);
        // One icon pixel is a tenth of the shorter side, and the art is centred in the box.
        float u = Math.min(w, h) / 10f;
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(sx + (w - u * 10) / 2f, sy + (h - u * 10) / 2f, 1);
        g.m_280168_().m_85841_(u, u, 1);
        for (int y = 0; y < 10; y++)
            for (int x = 0; x < 10; x++) {
                char c = art[y].charAt(x);
                if (c == '.') continue;
                g.m_280509_(x, y, x + 1, y + 1, iconColor(c));
            }
        g.m_280168_().m_85849_();
    }

    // Known foreign buttons, recognised by class name so no compile-time
    // dependency on their mods is needed.
    private static boolean isCuriosButton(Object o) {
        return o.getClass().getName()
                .equals("top.theillusivec4.curios.client.gui.CuriosButton");
    }
    // Inventory Tweaks' buttons.
    private static boolean isSortButton(Object o) {
        return o.getClass().getName().startsWith("invtweaks.gui.");
    }

    private net.minecraft.client.gui.components.AbstractWidget foreignWidgetAt(double vx, double vy) {
        for (GuiEventListener g : m_6702_())
            if (!own.contains(g) && g instanceof net.minecraft.client.gui.components.AbstractWidget w
                    && w.f_93624_ && w.m_5953_(vx, vy))
                return w;
        return null;
    }

    // Trash Slot is optional: found by reflection and used if present.
    private boolean trashPressed;   // a press on the bin owns its release
    private static Boolean trashLoaded;
    private static java.lang.reflect.Method trashComponent, trashSlotGetter;
    /**
     * A null value means not yet checked. The lookup happens once per session and is cached either
     * way.
     */
    private static boolean trashLoaded() {
        if (trashLoaded == null) {
            trashLoaded = false;
            try {
                Class<?> h = Class.forName("net.blay09.mods.trashslot.client.TrashSlotGuiHandler",
                        false, JournalScreen.class.getClassLoader());
                trashComponent = h.getMethod("getTrashSlotComponent");
                trashSlotGetter = h.getMethod("getTrashSlot");
                trashLoaded = true;
            } catch (Throwable ignored) {}
        }
        return trashLoaded;
    }
    private static Object trashBin() {
        if (!trashLoaded()) return null;
        try { return trashComponent.invoke(null); } catch (Throwable t) { return null; }
    }
    private static net.minecraft.world.item.ItemStack trashedItem() {
        if (!trashLoaded()) return net.minecraft.world.item.ItemStack.f_41583_;
        try { return ((Slot) trashSlotGetter.invoke(null)).m_7993_(); }
        catch (Throwable t) { return net.minecraft.world.item.ItemStack.f_41583_; }
    }

    private boolean creative() { return f_96541_.f_91072_ != null && f_96541_.f_91072_.m_105290_(); }
    private boolean showBin() { return f_96541_.f_91072_ != null && (creative() || trashLoaded()); }

    private boolean inTrashCell(double bx, double by) {
        // The cell spans 119.5 to 119.5 + CELL in book units, the same half-unit shift the
        // extra-slot grid uses.
        return showBin() && bx >= 119.5 && bx < 119.5 + CELL
                && by >= 132.3f && by < 132.3f + CELL;
    }

    /** A press on our bin cell: in creative the held stack is destroyed; with
     *  Trash Slot the held stack is deleted or, empty-handed, the last
     *  deletion taken back. */
    private boolean trashClick(boolean here, int button) {
        // Creative destroys the stack without needing Trash Slot.
        if (here && creative()) { creativeDestroy(); return true; }
        // Always returns true, so the press is consumed even when nothing happens.
        if (!here || trashBin() == null || f_96541_.f_91074_ == null) return true;
        try {
            Object provider = Class.forName(
                    "net.blay09.mods.trashslot.config.TrashSlotConfig", false,
                    JournalScreen.class.getClassLoader())
                    .getMethod("getDeletionProvider").invoke(null);
            Object slot = trashSlotGetter.invoke(null);
            if (provider == null || slot == null) return true;
            // A right press passes true for all.
            boolean all = button == 1;
            net.minecraft.world.item.ItemStack held = f_97732_.m_142621_();
            // methods found by name and arity
            for (java.lang.reflect.Method m : provider.getClass().getMethods()) {
                if (held.m_41619_() && m.getName().equals("undeleteLast")
                        && m.getParameterCount() == 3) {
                    m.invoke(provider, f_96541_.f_91074_, slot, all);
                    return true;
                }
                if (!held.m_41619_() && m.getName().equals("deleteMouseItem")
                        && m.getParameterCount() == 4) {
                    m.invoke(provider, f_96541_.f_91074_, held, slot, all);
                    return true;
                }
            }
        } catch (Throwable t) {
            CalleMex.LOG.warn("CalleMex: Trash Slot click failed ({})", t.toString());
        }
        return true;
    }

    /** Creative: puts the held stack into the first empty inventory slot,
     *  then clears that slot through the creative channel so the server
     *  forgets it too. */
    private void creativeDestroy() {
        if (f_97732_.m_142621_().m_41619_()
                || f_96541_.f_91074_ == null || f_96541_.f_91072_ == null) return;
        int emptySlot = -1;
        // Looks for the first empty slot among menu slots 9 to 45.
        for (int i = 9; i <= 45 && i < f_97732_.f_38839_.size(); i++)
            if (!f_97732_.m_38853_(i).m_6657_()) { emptySlot = i; break; }
        // Without an empty slot, nothing is destroyed.
        if (emptySlot < 0) return;
        // Drops the held stack into that slot with a pickup click, clears it locally, tells the
        // server through the creative channel that it is empty, then empties the carried stack.
        f_96541_.f_91072_.m_171799_(f_97732_.f_38840_,
                emptySlot, 0, ClickType.PICKUP, f_96541_.f_91074_);
        f_97732_.m_38853_(emptySlot).m_5852_(
                net.minecraft.world.item.ItemStack.f_41583_);
        f_96541_.f_91072_.m_105241_(
                net.minecraft.world.item.ItemStack.f_41583_, emptySlot);
        f_97732_.m_142503_(
                net.minecraft.world.item.ItemStack.f_41583_);
    }

    /** Our bin cell under the crafting grid: the last item Trash Slot took,
     *  or a bin pictogram; faded when there is nothing to bin into. */
    private void drawTrashCell(GuiGraphics g) {
        if (!showBin()) return;
        boolean alive = creative() || trashBin() != null;
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(TRASH_X, TRASH_Y, 0);
        g.m_280168_().m_85841_(PS, PS, 1);
        g.m_280509_(-1, -1, 17, 17, alive ? 0x906B5240 : 0x406B5240);
        g.m_280509_(0, 0, 16, 16, alive ? 0xFFE9D9B4 : 0x60E9D9B4);
        // In creative the cell always shows the pictogram, never an item.
        var held = alive && !creative() ? trashedItem() : net.minecraft.world.item.ItemStack.f_41583_;
        if (!held.m_41619_()) {
            g.m_280168_().m_85850_().m_252943_().identity();
            g.m_280480_(held, 0, 0);
            g.m_280370_(f_96547_, held, 0, 0);
        } else {
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(1.6f, 1.6f, 0);   // (16 - 10 * 1.28) / 2
            g.m_280168_().m_85841_(1.6f * 0.8f, 1.6f * 0.8f, 1);
            for (int y = 0; y < 10; y++)
                for (int x = 0; x < 10; x++) {
                    if (ICON_BIN[y].charAt(x) == '.') continue;
                    g.m_280509_(x, y, x + 1, y + 1,
                            alive ? 0xB03B2A1A : 0x503B2A1A);   // dead = faded
                }
            g.m_280168_().m_85849_();
        }
        // +.5 tests the centre of the hovered unit.
        if (alive && inTrashCell(hoverX + .5, hoverY + .5)) {
            // z 210 puts the wash above the stack count.
            g.m_280168_().m_252880_(0, 0, 210);   // above the stack count
            g.m_280509_(0, 0, 16, 16, 0x60FFF6DC);
        }
        g.m_280168_().m_85849_();
    }

    /** Tooltips for the bin cell and the foreign buttons, while nothing is
     *  held. */
    private void iconTooltips(GuiGraphics g, int mx, int my) {
        // No tooltips appear while a stack is carried.
        if (!f_97732_.m_142621_().m_41619_()) return;
        if (inTrashCell(hoverX + .5, hoverY + .5)) {
            if (creative())                               // vanilla's own words
                g.m_280557_(f_96547_, Component.m_237115_("inventory.binSlot"), mx, my);
            else if (trashBin() == null)
                g.m_280245_(f_96547_, f_96547_.m_92923_(t("pack.trash_off"), 200), mx, my);
            else {
                var held = trashedItem();
                if (!held.m_41619_()) g.m_280153_(f_96547_, held, mx, my);
                else g.m_280557_(f_96547_, t("pack.trash"), mx, my);
            }
            return;
        }
        net.minecraft.client.gui.components.AbstractWidget hit = foreignWidgetAt(vmx, vmy);
        if (hit == null) return;
        if (isCuriosButton(hit))
            g.m_280557_(f_96547_, t(extendedMenu() ? "pack.curios_hide"
                    : "pack.curios_show"), mx, my);
        else if (isSortButton(hit))
            g.m_280557_(f_96547_, t("pack.sort"), mx, my);
    }

    /** One slot in the book's style: a shadow, a parchment cell, its item or
     *  a faint ghost of its empty-slot icon, and the hover wash. */
    private void drawSlot(GuiGraphics g, Slot slot) {
        int x = slot.f_40220_, y = slot.f_40221_;
        g.m_280509_(x - 1, y - 1, x + 17, y + 17, 0x906B5240);
        g.m_280509_(x, y, x + 16, y + 16, 0xFFE9D9B4);          // parchment cell
        g.m_280509_(x, y, x + 16, y + 1, 0x30553A20);           // faint shade on the top edge
        ItemStack stack = slot.m_7993_();
        if (stack.m_41619_()) {
            // an empty slot shows its icon as a faint ghost
            Pair<ResourceLocation, ResourceLocation> icon = slot.m_7543_();
            if (icon != null) g.m_280565_(x, y, 0, 16, 16,
                    f_96541_.m_91258_(icon.getFirst()).apply(icon.getSecond()),
                    0.42f, 0.32f, 0.24f, 0.55f);
        } else {
            g.m_280168_().m_85850_().m_252943_().identity();
            // The seed varies by position, using x + y × the menu width.
            g.m_280256_(stack, x, y, x + y * f_97726_);
            g.m_280370_(f_96547_, stack, x, y);
        }
        // Slots swept by a quick-craft drag get the same wash as the hovered slot.
        boolean quickMoved = f_97738_ && f_97737_.contains(slot);
        if (slot == f_97734_ || quickMoved) {
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(0, 0, 210);
            g.m_280509_(x, y, x + 16, y + 16, 0x60FFF6DC);
            g.m_280168_().m_85849_();
        }
    }

    /** The held stack, drawn at the real cursor above everything else. */
    private void drawCarried(GuiGraphics g, int mx, int my) {
        ItemStack held = f_97732_.m_142621_();
        if (held.m_41619_()) return;
        g.m_280168_().m_85836_();
        // z 232 keeps the carried stack above the slot highlights at z 210.
        g.m_280168_().m_252880_(0, 0, 232);
        g.m_280168_().m_85850_().m_252943_().identity();
        g.m_280480_(held, mx - 8, my - 8);
        g.m_280370_(f_96547_, held, mx - 8, my - 8);
        g.m_280168_().m_85849_();
    }

    // ------------------------------------------------------------------
    // Paint helpers.
    // ------------------------------------------------------------------

    /**
     * An inert recipe book, seated in place of vanilla's: it never opens,
     * draws nothing and takes no input.
     */
    static final class ClosedRecipeBook extends RecipeBookComponent {
        @Override public void m_100309_(int left, int top, Minecraft minecraft, boolean widthTooNarrow,
                                        RecipeBookMenu<?> menu) {}
        @Override public void m_181404_() {}
        @Override public int m_181401_(int leftPadding, int ingredientSlotWidth) {
            // The result is half the padding left after the slot width.
            return (leftPadding - ingredientSlotWidth) / 2;
        }
        @Override public void m_100384_() {}
        @Override public boolean m_100385_() { return false; }
        @Override public void m_6904_(Slot slot) {}
        @Override public void m_100386_() {}
        @Override public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {}
        @Override public void m_280545_(GuiGraphics g, int mx, int my, int guiTop, int guiLeft) {}
        @Override public void m_280128_(GuiGraphics g, int x, int y, boolean bg, float t) {}
        @Override public boolean m_6375_(double mx, double my, int button) { return false; }
        @Override public boolean m_100297_(double mx, double my, int button, int guiTop, int guiLeft,
                                            int imageWidth, int imageHeight) { return true; }
        @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }
        @Override public boolean m_7920_(int codePoint, int modifiers, int keyCode) { return false; }
        @Override public boolean m_5534_(char codePoint, int modifiers) { return false; }
        @Override public boolean m_5953_(double mx, double my) { return false; }
        @Override public void m_93692_(boolean focused) {}
        @Override public boolean m_93696_() { return false; }
        @Override public void m_100387_() {}
        @Override public void m_7262_(java.util.List<net.minecraft.world.item.crafting.Recipe<?>> recipes) {}
        @Override public NarratableEntry.NarrationPriority m_142684_() { return NarratableEntry.NarrationPriority.NONE; }
        @Override public void m_142291_(net.minecraft.client.gui.narration.NarrationElementOutput narrationElementOutput) {}
    }

    /** Draws a section heading with a rule under it and returns the y for the
     *  first line below. */
    private int heading(GuiGraphics g, Component label, int x, int y) {
        g.m_280614_(f_96547_, label, x, y, INK_HEAD, false);
        // a rule as wide as the words, capped at the column
        int w = Math.min(COL, f_96547_.m_92852_(label) + 6);
        g.m_280509_(x, y + 10, x + w, y + 11, 0x906B5240);
        g.m_280509_(x + w, y + 10, x + w + 2, y + 11, 0x406B5240);
        return y + 16;
    }

    /**
     * A label, a dotted leader, and the value pinned to the right edge — the
     * shape every figure on every tab shares. A wide value drops to its own
     * line under the label; a long label is cut short. Returns the y of the
     * next row.
     */
    private int row(GuiGraphics g, Component label, Component value, int x, int y, int valueColor) {
        int valW = f_96547_.m_92852_(value);
        // When the pair cannot share the line, the value goes on its own line
        // under the label.
        if (valW > COL - 34) {
            g.m_280056_(f_96547_, f_96547_.m_92834_(label.getString(), COL), x, y, INK_SOFT, false);
            String raw = value.getString();
            // A value too wide even for its own line is cut to fit with "...".
            if (f_96547_.m_92895_(raw) > COL) raw = f_96547_.m_92834_(raw, COL - 6) + "...";
            g.m_280056_(f_96547_, raw, x + COL - f_96547_.m_92895_(raw), y + 10, valueColor, false);
            return y + 21;
        }
        String l = label.getString();
        int room = COL - valW - 6;
        if (f_96547_.m_92895_(l) > room)
            l = f_96547_.m_92834_(l, room - f_96547_.m_92895_("..")) + "..";
        g.m_280056_(f_96547_, l, x, y, INK_SOFT, false);
        int dotsFrom = x + f_96547_.m_92895_(l) + 3;
        // A dot every 3 units, stopping 3 units before the value.
        for (int dx = dotsFrom; dx < x + COL - valW - 3; dx += 3)
            g.m_280509_(dx, y + 6, dx + 1, y + 7, 0x506B5240);
        g.m_280614_(f_96547_, value, x + COL - valW, y, valueColor, false);
        return y + 11;
    }

    /** A passage of prose, word-wrapped to the column. Returns the y below it. */
    private int para(GuiGraphics g, Component text, int x, int y, int color) {
        for (FormattedCharSequence line : f_96547_.m_92923_(text, COL)) {
            g.m_280649_(f_96547_, line, x, y, color, false);
            y += 10;
        }
        return y;
    }

    /** Prose in smaller lettering. The wrap width is measured in the scaled
     *  font, so lines still fill the column. */
    private int small(GuiGraphics g, Component text, int x, int y, int color) {
        float s = 0.75f;
        // The wrap width is 124 / 0.75 = 165 font units, which fills the 124-unit column once
        // scaled down.
        for (FormattedCharSequence line : f_96547_.m_92923_(text, (int) (COL / s))) {
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(x, y, 0);
            g.m_280168_().m_85841_(s, s, 1);
            g.m_280649_(f_96547_, line, 0, 0, color, false);
            g.m_280168_().m_85849_();
            y += 8;
        }
        return y;
    }

    // ------------------------------------------------------------------
    // The tabs. Pure paint — every number read live from the player.
    // ------------------------------------------------------------------

    private static Component t(String key, Object... args) {
        return Component.m_237110_("callemex.journal." + key, args);
    }

    // ---- Character status -------------------------------------------------

    private void drawStatus(GuiGraphics g, LocalPlayer p) {
        // Numbers or words, per the detailed-numbers setting.
        boolean hud = ImmersionConfig.on(ImmersionConfig.DETAILED_NUMBERS);

        // ---- Column 1: the body -----------------------------------------------
        int x = 22, y = heading(g, t("condition"), x, 16) + 2;

        // The floor of 1 keeps the thresholds meaningful when max health reads 0.
        float maxHp = Math.max(1f, p.m_21233_());
        float hp = p.m_21223_();
        // The wording comes from the share of max health; for example, 14 of 20 (70%) reads
        // "light".
        String hpKey = hp >= maxHp * 0.99f ? "full" : hp >= maxHp * 0.7f ? "light"
                : hp >= maxHp * 0.45f ? "hurt" : hp >= maxHp * 0.25f ? "badly" : "dying";
        Component hpText = hud
                ? Component.m_237113_(net.minecraft.util.Mth.m_14167_(hp) + " / " + net.minecraft.util.Mth.m_14167_(maxHp))
                : Component.m_237115_("callemex.health." + hpKey);
        // The value turns red below 30% health.
        y = row(g, t("health"), hpText, x, y, hp < maxHp * 0.3f ? INK_RED : INK);

        if (p.m_6103_() > 0) y = row(g, t("absorption"),
                Component.m_237113_("+" + net.minecraft.util.Mth.m_14167_(p.m_6103_())), x, y, INK);

        int food = p.m_36324_().m_38702_();
        String foodKey = food >= 18 ? "full" : food >= 13 ? "fed"
                : food >= 7 ? "peckish" : food >= 3 ? "hungry" : "starving";
        y = row(g, t("hunger"), hud ? Component.m_237113_(food + " / 20")
                : Component.m_237115_("callemex.hunger." + foodKey), x, y,
                food <= 6 ? INK_RED : INK);
        y = row(g, t("saturation"),
                Component.m_237113_(String.format("%.1f", p.m_36324_().m_38722_())), x, y, INK);

        int armor = p.m_21230_();
        String armorKey = armor == 0 ? "none" : armor < 8 ? "light"
                : armor < 15 ? "medium" : "heavy";
        int tough = net.minecraft.util.Mth.m_14107_(p.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22285_));
        y = row(g, t("armor"), hud ? Component.m_237113_(armor + (tough > 0 ? " (+" + tough + ")" : ""))
                : Component.m_237115_("callemex.armor." + armorKey), x, y, INK);

        // Air only shows while it is running out.
        if (p.m_20146_() < p.m_6062_()) {
            // The air percentage; for example, 150 of 300 gives 50.
            int air = Math.max(0, p.m_20146_() * 100 / Math.max(1, p.m_6062_()));
            y = row(g, t("air"), Component.m_237113_(air + "%"), x, y, INK);
        }

        // Survival readings (thirst, temperature, wetness), when available.
        Lso.Reading survival = Lso.onDevices() ? Lso.read(p) : null;
        // Without survival readings the effects heading follows the body rows directly.
        int beside = survival != null ? survivalRows(g, survival, hud, x, y) : y;

        // Active effects, in a band that scrolls when it overflows the page.
        int listTop = heading(g, t("effects"), x, beside + 5);
        var effects = p.m_21220_();
        this.effTop = listTop;
        this.effBottom = listTop;
        if (effects.isEmpty()) {
            y = para(g, t("no_effects"), x, listTop, INK_SOFT);
        } else {
            // The number of rows that fit before y 188; for example, with the list starting at 100
            // that is 8 rows, and 10 effects give a scroll max of 22.
            int rows = Math.max(1, (EFFECTS_BOTTOM - listTop) / 11);
            effScrollMax = Math.max(0, (effects.size() - rows) * 11);
            effScroll = net.minecraft.util.Mth.m_14045_(effScroll, 0, effScrollMax);
            effBottom = listTop + Math.min(effects.size(), rows) * 11;
            // Clip to the band, only while drawing into the book's target.
            g.m_280262_();
            if (JournalTarget.rendering())
                JournalTarget.scissor(x - 1, listTop - 1,
                        x + COL + 1, effBottom);
            int ey = listTop - effScroll;
            for (net.minecraft.world.effect.MobEffectInstance fx : effects) {
                // Stops once past the band, and the next test skips rows lying wholly above it.
                if (ey > effBottom) break;
                if (ey + 11 >= listTop) {
                    Component name = fx.m_19544_().m_19482_().m_6881_();
                    if (fx.m_19564_() > 0) {
                        // Vanilla's own potency name where it has one, the
                        // plain level number past that.
                        String potKey = "potion.potency." + fx.m_19564_();
                        MutableComponent lvl = net.minecraft.locale.Language.m_128107_()
                                .m_6722_(potKey) ? Component.m_237115_(potKey)
                                : Component.m_237113_(Integer.toString(fx.m_19564_() + 1));
                        name = Component.m_237110_("potion.withAmplifier", name, lvl);
                    }
                    Component dur = net.minecraft.world.effect.MobEffectUtil.m_267641_(fx, 1.0f);
                    row(g, name, dur, x, ey, fx.m_19544_().m_19486_() ? INK : INK_RED);
                }
                ey += 11;
            }
            g.m_280262_();
            if (JournalTarget.rendering())
                JournalTarget.endScissor();
            if (effScrollMax > 0) {   // a scroll gauge, only when the list overflows
                int track = effBottom - listTop;
                // The thumb is proportional to the visible rows, never shorter than 6.
                int thumb = Math.max(6, track * rows / effects.size());
                int ty = listTop + (int) ((track - thumb) * ((float) effScroll / effScrollMax));
                g.m_280509_(x + COL + 3, listTop, x + COL + 4, effBottom, 0x306B5240);
                g.m_280509_(x + COL + 2, ty, x + COL + 5, ty + thumb, 0xA06B5240);
            }
        }

        // ---- Column 2: experience and the last meal ----------------------------
        int x2 = 176, y2 = heading(g, t("experience"), x2, 16) + 2;
        y2 = row(g, t("level"), Component.m_237113_(Integer.toString(p.f_36078_)), x2, y2, INK);
        // A progress bar toward the next level.
        int next = p.m_36323_();
        // The points earned into the current level.
        int progressed = net.minecraft.util.Mth.m_14143_(p.f_36080_ * next);
        g.m_280509_(x2, y2 + 1, x2 + COL, y2 + 7, 0x506E5642);
        // The inner bar is at most 122 units, so progress is clamped to 0..1 first.
        g.m_280509_(x2 + 1, y2 + 2, x2 + 1 + net.minecraft.util.Mth.m_14143_(122 * net.minecraft.util.Mth.m_14036_(p.f_36080_, 0, 1)), y2 + 6, 0xFF7A9A3A);
        g.m_280509_(x2 + 1, y2 + 2, x2 + 1 + net.minecraft.util.Mth.m_14143_(122 * net.minecraft.util.Mth.m_14036_(p.f_36080_, 0, 1)), y2 + 3, 0xFFA4C25E);
        y2 += 11;
        y2 = row(g, t("to_next"), Component.m_237113_(Integer.toString(Math.max(0, next - progressed))), x2, y2, INK);

        // The last thing eaten, as MealLog recorded it.
        int mealY = heading(g, t("last_meal"), x2, y2 + 6);
        MealLog.Meal meal = MealLog.lastMeal();
        if (meal == null) {
            mealY = para(g, t("no_meal"), x2, mealY, INK_SOFT);
        } else {
            g.m_280056_(f_96547_, f_96547_.m_92834_(meal.name().getString(), COL), x2, mealY, INK, false);
            mealY += 11;
            mealY = row(g, t("meal_food"), Component.m_237113_("+" + meal.nutrition()), x2, mealY, 0xFF8A5A22);
            mealY = row(g, t("meal_sat"), Component.m_237113_(String.format("+%.1f", meal.saturation())), x2, mealY, 0xFF8A7A30);
        }

        // ---- Injuries, under the right column ----------------------------------
        if (survival != null && (survival.injuries || survival.brokenHearts > 0 || survival.shield > 0f))
            injuries(g, survival, x2, mealY + 6);
    }

    // ---- Survival readings ---------------------------------------------------

    /** Thirst, temperature and wetness rows, each as a number or a word per
     *  the detailed-numbers setting. Returns the y of the next row. */
    private int survivalRows(GuiGraphics g, Lso.Reading r, boolean hud, int x, int y) {
        if (r.thirst) {
            // Also red when the lowest bit of thirstFx is set.
            boolean warn = r.hydration <= 6 || (r.thirstFx & 1) != 0;
            int h = r.hydration;
            String key = h >= 18 ? "quenched" : h >= 13 ? "fine" : h >= 7 ? "thirsty"
                    : h >= 3 ? "parched" : "dehydrated";
            Component val = hud ? Component.m_237113_(h + " / 20")
                    : Component.m_237115_("callemex.water." + key);
            y = row(g, t("water"), val, x, y, warn ? INK_RED : INK);
        }
        if (r.temperature) {
            Lso.Temp tt = r.band;
            String key = tt == Lso.Temp.FROSTBITE ? "freezing"
                    : tt == Lso.Temp.COLD ? "cold"
                    : tt == Lso.Temp.HOT ? "hot"
                    : tt == Lso.Temp.HEAT_STROKE ? "overheating" : "comfortable";
            Component val = hud ? Component.m_237113_(Lso.degrees(r))
                    : Component.m_237115_("callemex.temp." + key);
            int col = tt == Lso.Temp.FROSTBITE || tt == Lso.Temp.HEAT_STROKE
                    ? INK_RED
                    : tt == Lso.Temp.COLD ? 0xFF2E5A8A   // cold blue
                    : tt == Lso.Temp.HOT ? 0xFF9A4A1A : INK;
            y = row(g, t("temperature"), val, x, y, col);
        }
        if (r.wetness && r.wet > 0f) {
            String key = r.wet <= .25f ? "damp" : r.wet <= .5f ? "wet"
                    : r.wet <= .75f ? "soaked" : "drenched";
            Component val = hud ? Component.m_237113_(Math.round(r.wet * 100) + "%")
                    : Component.m_237115_("callemex.wet." + key);
            y = row(g, t("wetness"), val, x, y, 0xFF2E5A8A);
        }
        return y;
    }

    // ---- Injuries -------------------------------------------------------------

    /** The injury sheet: the body figure, then broken hearts, shield and the
     *  hurt parts, worst first. */
    private void injuries(GuiGraphics g, Lso.Reading r, int x, int y) {
        y = heading(g, t("injuries"), x, y);
        if (r.injuries) {   // the body figure, each part shaded by its condition
            for (int i = 0; i < Lso.FIGURE.length; i++) {
                int cd = Lso.condition(r.partHealth[i]);
                int[] fp = Lso.FIGURE[i];
                // A flashing part reads its art from 32 units further down.
                int fv = fp[3] + (Lso.partFlash(i) ? 32 : 0);
                g.m_280218_(Lso.ICONS, x + fp[0], y + fp[1], 16 * cd + fp[2], fv, fp[4], fp[5]);
            }
        }
        // the text runs right of the figure, to the column's edge
        int textX = x + 22, wy = y, right = x + COL;

        java.util.List<Integer> losses = new java.util.ArrayList<>();
        if (r.injuries)
            for (int i = 0; i < Lso.PARTS.length; i++)
                if (r.partHealth[i] < .999f) losses.add(i);
        // Sorted worst first, by lowest part health.
        losses.sort(java.util.Comparator.comparingDouble(i -> r.partHealth[i]));

        if (r.brokenHearts > 0) {
            Component val = Component.m_237113_(Integer.toString(r.brokenHearts));
            String lab = f_96547_.m_92834_(t("broken_hearts").getString(),
                    right - textX - f_96547_.m_92852_(val) - 4);
            g.m_280056_(f_96547_, lab, textX, wy, INK_SOFT, false);
            g.m_280614_(f_96547_, val, right - f_96547_.m_92852_(val), wy, INK_RED, false);
            wy += 11;
        }
        // the shield, counted in hearts
        if (r.shield > 0f) {
            Component val = Component.m_237113_(String.format("%.1f", r.shield / 2f));
            String lab = f_96547_.m_92834_(t("shield_hearts").getString(),
                    right - textX - f_96547_.m_92852_(val) - 4);
            g.m_280056_(f_96547_, lab, textX, wy, INK_SOFT, false);
            g.m_280614_(f_96547_, val, right - f_96547_.m_92852_(val), wy, INK, false);
            wy += 11;
        }
        if (losses.isEmpty() && r.brokenHearts == 0 && r.shield <= 0) {
            g.m_280056_(f_96547_, f_96547_.m_92834_(t("no_injuries").getString(), right - textX), textX, wy + 12,
                    INK_SOFT, false);
        } else for (int i : losses) {
            // Stops after the rows that fit beside the figure.
            if (wy > y + 12 * 3) break;   // no more rows beside the figure
            float hp = r.partHealth[i];
            String key = hp >= .66f ? "bruised" : hp >= .33f ? "wounded"
                    : hp > 0f ? "badly" : "broken";
            Component val = Component.m_237115_("callemex.injury." + key);
            int vw = f_96547_.m_92852_(val);
            String lab = f_96547_.m_92834_(t("part." + Lso.PARTS[i]).getString(), right - textX - vw - 4);
            g.m_280056_(f_96547_, lab, textX, wy, INK_SOFT, false);
            g.m_280614_(f_96547_, val, right - vw, wy, hp < .33f ? INK_RED : INK, false);
            wy += 11;
        }
    }

    // ---- World ------------------------------------------------------------

    private void drawWorld(GuiGraphics g, LocalPlayer p) {
        Level level = p.m_9236_();

        // Left: where you stand.
        int x = 22, y = heading(g, t("location"), x, 16) + 2;
        y = row(g, t("dimension"), dimensionName(level.m_46472_().m_135782_()), x, y, INK);
        BlockPos pos = p.m_20183_();
        y = row(g, t("biome"), biomeName(level, pos), x, y, INK);
        Direction facing = Direction.m_122364_(p.m_146908_());
        y = row(g, t("facing"), Component.m_237115_("callemex.dir." + facing.m_122433_()), x, y, INK);
        if (ImmersionConfig.on(ImmersionConfig.JOURNAL_COORDS))
            y = row(g, t("position"), Component.m_237113_(pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()), x, y, INK);

        // Where you last died, if the game has it.
        int deathY = heading(g, t("last_death"), x, y + 6);
        var death = p.m_219759_();
        if (death.isPresent()) {
            var gp = death.get();
            y = row(g, t("position"), Component.m_237113_(gp.m_122646_().m_123341_() + ", " + gp.m_122646_().m_123342_() + ", " + gp.m_122646_().m_123343_()), x, deathY, INK);
            row(g, t("dimension"), dimensionName(gp.m_122640_().m_135782_()), x, y, INK);
        } else {
            para(g, t("no_death"), x, deathY, INK_SOFT);
        }

        // Right: the sky.
        int x2 = 176, y2 = heading(g, t("sky"), x2, 16) + 2;
        if (level.m_6042_().m_63967_()) {
            para(g, t("no_sky"), x2, y2, INK_SOFT);
            return;
        }
        long time = level.m_46468_();
        y2 = row(g, t("day"), Component.m_237113_(Long.toString(time / 24000L + 1)), x2, y2, INK);
        // The time of day in ticks; for example, 6000 reads "noon".
        int tod = (int) (time % 24000L);
        String phase = tod < 1000 ? "dawn" : tod < 5000 ? "morning" : tod < 7000 ? "noon"
                : tod < 11500 ? "afternoon" : tod < 13500 ? "dusk" : tod < 17000 ? "evening"
                : tod < 19500 ? "midnight" : tod < 23000 ? "late_night" : "dawn";
        y2 = row(g, t("time"), Component.m_237115_("callemex.time." + phase), x2, y2, INK);
        String wx = level.m_46470_() ? "storm" : level.m_46471_() ? "rain" : "clear";
        y2 = row(g, t("weather"), Component.m_237115_("callemex.weather." + wx), x2, y2, INK);
        row(g, t("moon"), Component.m_237115_("callemex.moon." + level.m_46941_()), x2, y2, INK);
    }

    // ---- Places: saved marks + save-here ---------------------------------------

    private void drawPlaces(GuiGraphics g, LocalPlayer p) {
        int x = 22;
        heading(g, t("saved_places"), x, 16);
        java.util.List<JournalData.Mark> marks = JournalData.get().marks;
        if (marks.isEmpty()) {
            para(g, t("no_places"), x, 32, INK_SOFT);
        }
        String here = p.m_9236_().m_46472_().m_135782_().toString();
        for (int i = 0; i < 7; i++) {
            int idx = placePage * 7 + i;
            if (idx >= marks.size()) break;
            JournalData.Mark m = marks.get(idx);
            int y = 31 + i * 19;
            g.m_280056_(f_96547_, f_96547_.m_92834_(m.name, 108), x, y, INK, false);
            Component where;
            if (m.dim.equals(here)) {
                double dx = m.x + .5 - p.m_20185_(), dz = m.z + .5 - p.m_20189_();
                // A flat distance, ignoring height.
                int dist = (int) Math.sqrt(dx * dx + dz * dz);
                String rel = relative(p, dx, dz);   // here, ahead, behind, left or right
                where = rel.equals("here") ? t("place_here") : t("place_dist",
                        dist, Component.m_237115_("callemex.rel." + rel));
            } else {
                where = t("place_other", dimensionName(net.minecraft.resources.ResourceLocation.m_135820_(m.dim)));
            }
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(x, y + 9, 0);
            g.m_280168_().m_85841_(0.75f, 0.75f, 1);
            g.m_280614_(f_96547_, where, 0, 0, INK_SOFT, false);
            g.m_280168_().m_85849_();
        }
        if (placePages() > 1) {
            Component pn = Component.m_237113_((placePage + 1) + " / " + placePages());
            g.m_280614_(f_96547_, pn, x + 62 - f_96547_.m_92852_(pn) / 2, 169, INK_SOFT, false);
        }

        // Right: saving the place you stand.
        int x2 = 176;
        int y2 = heading(g, t("save_here"), x2, 16);
        para(g, t("save_here.text"), x2, y2, INK_SOFT);
    }

    /** Where a mark lies relative to where you face: here, ahead, behind,
     *  left or right. */
    private static String relative(LocalPlayer p, double dx, double dz) {
        // Within 3 blocks, the mark reads "here".
        if (dx * dx + dz * dz < 9) return "here";
        // atan2(-dx, dz) gives the yaw convention in which 0 faces +z.
        double to = Math.toDegrees(Math.atan2(-dx, dz));
        // Wrapped to -180..180, so the sign picks the side.
        double off = net.minecraft.util.Mth.m_14175_(to - p.m_146908_());
        double a = Math.abs(off);
        if (a < 30) return "ahead";
        if (a > 150) return "behind";
        return off > 0 ? "right" : "left";
    }

    // ---- Notes ------------------------------------------------------------

    private void drawNotes(GuiGraphics g) {
        int y = heading(g, t("notes"), 22, 16);
        para(g, t("notes.text"), 22, y, INK_SOFT);
        heading(g, t("notes.page"), 176, 16);
    }

    // ---- Stats ------------------------------------------------------------

    /** The player's own story, told in the counters the game keeps: every line
     *  is the server's number, read back. */
    private void drawStats(GuiGraphics g, LocalPlayer p) {
        int x = 22, y = heading(g, t("stats"), x, 16) + 2;
        if (!statsReceived) {   // until the server answers
            // The animated character advances every 150 ms.
            g.m_280614_(f_96547_, t("loading", f_97124_[(int) (net.minecraft.Util.m_137550_() / 150L % f_97124_.length)]), x, y,
                    INK_SOFT, false);
            return;
        }
        StatsCounter s = p.m_108630_();

        // Ticks divided by 24000 give days.
        y = row(g, t("st.days"), Component.m_237113_(String.format("%.1f", stat(s, Stats.f_144255_) / 24000f)), x, y, INK);

        y = row(g, t("st.walked"), km(stat(s, Stats.f_12994_) + stat(s, Stats.f_12996_)), x, y, INK);
        y = row(g, t("st.swum"), km(stat(s, Stats.f_12924_)), x, y, INK);
        y = row(g, t("st.jumps"), num(s, Stats.f_12926_), x, y, INK);

        y = row(g, t("st.mobs"), num(s, Stats.f_12936_), x, y, INK);
        y = row(g, t("st.deaths"), num(s, Stats.f_12935_), x, y, INK);

        y = row(g, t("st.damage"), Component.m_237113_(Integer.toString(stat(s, Stats.f_12931_) / 20)), x, y, INK);
        y = row(g, t("st.bred"), num(s, Stats.f_12937_), x, y, INK);

        y = row(g, t("st.fish"), num(s, Stats.f_12939_), x, y, INK);
        row(g, t("st.trades"), num(s, Stats.f_12941_), x, y, INK);

        // Right column: time since your last death and your last rest, in days.
        int x2 = 176, y2 = heading(g, t("since"), x2, 16) + 2;
        y2 = row(g, t("st.since_death"), Component.m_237113_(String.format("%.1f", stat(s, Stats.f_12991_) / 24000f)), x2, y2, INK);
        y2 = row(g, t("st.since_rest"), Component.m_237113_(String.format("%.1f", stat(s, Stats.f_12992_) / 24000f)), x2, y2, INK);
        para(g, t("stats.note"), x2, y2 + 6, INK_SOFT);
    }

    private static int stat(StatsCounter s, net.minecraft.resources.ResourceLocation id) {
        return s.m_13015_(Stats.f_12988_.m_12902_(id));
    }

    private static Component num(StatsCounter s, net.minecraft.resources.ResourceLocation id) {
        return Component.m_237113_(Integer.toString(stat(s, id)));
    }

    /** Distance reads in metres under a kilometre, kilometres beyond it — the
     *  two ranges a walk actually spans, and never a raw centimetre count. */
    private static Component km(int cm) {
        // For example, 123456 cm is 1234.56 m, shown as "1.23 km"; 5000 cm shows as "50 m".
        double metres = cm / 100.0;
        return Component.m_237113_(metres >= 1000.0
                ? String.format("%.2f km", metres / 1000.0)
                : String.format("%d m", (int) metres));
    }

    // ---- Controls ----------------------------------------------------------

    private void drawControls(GuiGraphics g) {
        int x = 22, y = heading(g, t("controls"), x, 16) + 2;
        // Our key bindings, name and bound key, read live.
        for (KeyMapping k : new KeyMapping[]{Keys.INSPECT, Keys.BELT, Keys.JOURNAL, Keys.TOGGLE_HUD})
            y = row(g, Component.m_237115_(k.m_90860_() + ".short"), k.m_90863_(), x, y, INK);
        y = row(g, t("switch_items"), t("scroll_or_numbers"), x, y, INK);
        y = row(g, t("backpack"), f_96541_.f_91066_.f_92092_.m_90863_(), x, y, INK);
        y = heading(g, t("about"), x, y + 6);
        small(g, t("about.text"), x, y, INK_SOFT);
        y = heading(g, t("your_watch"), 176, 16);

        // The two watch faces, the worn one marked; clicking one wears it.
        ImmersionConfig.WatchStyle active = ImmersionConfig.get(ImmersionConfig.WATCH_STYLE);
        for (int i = 0; i < 2; i++) {
            ImmersionConfig.WatchStyle face = ImmersionConfig.WatchStyle.values()[i];
            int wx = watchX(i), wy = WATCH_Y;
            boolean worn = face == active;
            boolean hovered = hoverX >= wx - 3 && hoverX < wx + WATCH_S + 3
                    && hoverY >= wy - 3 && hoverY < wy + WATCH_S + 26;
            if (worn || hovered) {   // a frame around the worn face and the one under the cursor
                int mark = worn ? 0xC0A88A3A : 0x606B5240;
                g.m_280509_(wx - 3, wy - 3, wx + WATCH_S + 3, wy - 2, mark);
                g.m_280509_(wx - 3, wy + WATCH_S + 24, wx + WATCH_S + 3, wy + WATCH_S + 25, mark);
                g.m_280509_(wx - 3, wy - 2, wx - 2, wy + WATCH_S + 24, mark);
                g.m_280509_(wx + WATCH_S + 2, wy - 2, wx + WATCH_S + 3, wy + WATCH_S + 24, mark);
            }
            miniWatch(g, face, wx, wy);
            Component name = t("watch." + face.name().toLowerCase());
            float s = 0.75f;
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(wx + WATCH_S / 2f - f_96547_.m_92852_(name) * s / 2f, wy + WATCH_S + 5, 0);
            g.m_280168_().m_85841_(s, s, 1);
            g.m_280614_(f_96547_, name, 0, 0, INK, false);
            g.m_280168_().m_85849_();
            // "worn" under the current face, "wear" under the other
            Component act = t(worn ? "watch.worn" : "watch.wear");
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(wx + WATCH_S / 2f - f_96547_.m_92852_(act) * 0.6f / 2f, wy + WATCH_S + 14, 0);
            g.m_280168_().m_85841_(0.6f, 0.6f, 1);
            g.m_280614_(f_96547_, act, 0, 0, worn ? 0xFF6E5420 : INK_SOFT, false);
            g.m_280168_().m_85849_();
        }
        small(g, t("watch.hint"), 176, 120, INK_SOFT);
    }

    /** The cursor in book units this frame; -1000 when off the book. */
    private int hoverX = -1000, hoverY = -1000;
    private static final int WATCH_Y = 34, WATCH_S = 52;
    /**
     * Faces sit 64 units apart; for example, i = 1 gives x 244.
     */
    private static int watchX(int i) { return 180 + i * (WATCH_S + 12); }

    /** One watch face, drawn small with the wrist watch's own painter. */
    private void miniWatch(GuiGraphics g, ImmersionConfig.WatchStyle style, int x, int y) {
        LocalPlayer p = f_96541_.f_91074_;
        if (p == null) return;
        final float previewScale = 0.7222222f;
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 20);
        g.m_280168_().m_85841_(previewScale, previewScale, previewScale);
        net.minecraft.client.renderer.MultiBufferSource.BufferSource buf = g.m_280091_();
        Matrix4f m = g.m_280168_().m_85850_().m_252922_();
        DevicePainter painter = new DevicePainter(m, buf, 0xF000F0, f_96547_);
        net.minecraft.resources.ResourceLocation frame =
                style == ImmersionConfig.WatchStyle.CLASSIC ? Tex.CLASSIC : Tex.WATCH;
        painter.texOf(frame, 128, 128, 26, -8, 20, 88,
                88, 0, 16, 16, 0xFFFFFFFF, -1f);
        WatchFace.paint(style, painter, painter, p, f_96541_.m_91296_(), 1f, Lamp.on(f_96541_.m_91296_()));
        g.m_280262_();
        g.m_280168_().m_85849_();
    }

    // ------------------------------------------------------------------

    static Component biomeName(Level level, BlockPos pos) {
        return level.m_204166_(pos).m_203543_()
                .<Component>map(k -> Component.m_237115_(net.minecraft.Util.m_137492_("biome", k.m_135782_())))
                .orElse(t("unknown"));
    }

    static Component dimensionName(net.minecraft.resources.ResourceLocation id) {
        if (id == null) return t("unknown");
        // the three vanilla realms have names of their own; anything else
        // (modded dimensions) falls back to a readable form of its id.
        if (id.m_135827_().equals("minecraft")) return switch (id.m_135815_()) {
            case "overworld" -> Component.m_237115_("callemex.realm.overworld");
            case "the_nether" -> Component.m_237115_("callemex.realm.nether");
            case "the_end" -> Component.m_237115_("callemex.realm.end");
            default -> prettyId(id);
        };
        return prettyId(id);
    }

    private static Component prettyId(net.minecraft.resources.ResourceLocation id) {
        String s = id.m_135815_().replace('_', ' ');
        // Capitalises the first letter of the id's path.
        return Component.m_237113_(Character.toUpperCase(s.charAt(0)) + s.substring(1));
    }

    // ------------------------------------------------------------------

    /** The notes box: a dark slate panel that ignores all input while hidden,
     *  and clips its own contents when drawn into the book's target. */
    static final class SlateBox extends MultiLineEditBox {
        SlateBox(net.minecraft.client.gui.Font font, int x, int y, int w, int h,
                 net.minecraft.network.chat.Component placeholder,
                 net.minecraft.network.chat.Component message) {
            super(font, x, y, w, h, placeholder, message);
        }
        @Override public boolean m_6375_(double mx, double my, int btn) {
            // While hidden, the box refuses all input, even if focus lingers.
            return f_93624_ && super.m_6375_(mx, my, btn);
        }
        @Override public boolean m_7979_(double mx, double my, int btn, double dx, double dy) {
            return f_93624_ && super.m_7979_(mx, my, btn, dx, dy);
        }
        @Override public boolean m_6050_(double mx, double my, double amount) {
            return f_93624_ && super.m_6050_(mx, my, amount);
        }
        @Override public boolean m_5534_(char codePoint, int modifiers) {
            return f_93624_ && super.m_5534_(codePoint, modifiers);
        }
        @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
            return f_93624_ && super.m_7933_(keyCode, scanCode, modifiers);
        }

        @Override public void m_87963_(GuiGraphics g, int mx, int my, float pt) {
            if (!f_93624_) return;
            // On screen the box draws itself as usual.
            if (!JournalTarget.rendering()) {
                super.m_87963_(g, mx, my, pt);
                return;
            }
            // Into the book's target: frame, then the contents clipped to the
            // box and shifted by the scroll amount.
            m_240048_(g);
            g.m_280262_();
            JournalTarget.scissor(
                    m_252754_() + 1, m_252907_() + 1,
                    m_252754_() + f_93618_ - 1, m_252907_() + f_93619_ - 1);
            g.m_280168_().m_85836_();
            // Shifted up by the scroll amount.
            g.m_280168_().m_85837_(0, -m_239030_(), 0);
            m_239197_(g, mx, my, pt);
            g.m_280168_().m_85849_();
            g.m_280262_();
            JournalTarget.endScissor();
            m_239516_(g);
        }

        /** The slate frame: a dark panel with an edge that lightens while
         *  focused. */
        protected void m_240048_(GuiGraphics g) {
            int x = m_252754_(), y = m_252907_(), w = m_5711_(), h = m_93694_();
            g.m_280509_(x - 1, y - 1, x + w + 1, y + h + 1,
                    m_93696_() ? 0xFF8A6A3A : 0xFF5A4028);
            g.m_280509_(x, y, x + w, y + h, 0xF02A231C);
        }
    }
}
