package dev.callemex.client.journal;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * The off-screen picture of the open spread. {@link JournalScreen} paints the
 * pages and tabs into it every frame; the held book and the flat book then
 * show it as the texture {@link #ID}.
 *
 * <p>The picture covers the whole spread, tab column included
 * ({@link JournalBook#SHARED_W} by {@link JournalBook#SHARED_H} book units),
 * at a whole number of pixels per book unit.</p>
 */
public final class JournalTarget {
    private JournalTarget() {}

    public static final ResourceLocation ID = new ResourceLocation("callemex", "journal/spread");

    /** Never more than this many pixels per book unit (352 x 8 = 2816 px wide). */
    private static final int MAX_SCALE = 8;
    private static final int W = (int) JournalBook.SHARED_W, H = (int) JournalBook.SHARED_H;

    private static TextureTarget target;
    private static int scale = 1;
    private static boolean registered, painted, active;
    private static Matrix4f savedProjection;
    private static VertexSorting savedSorting;

    /** Pixels per book unit for the current window: enough that the spread,
     *  filling the window, is never magnified. */
    public static int chooseScale() {
        Window w = Minecraft.m_91087_().m_91268_();
        float fit = Math.min(w.m_85441_() / (float) W, w.m_85442_() / (float) H);
        // The scale is clamped to 1..MAX_SCALE, however small or large the window.
        return Mth.m_14045_(Mth.m_14167_(fit), 1, MAX_SCALE);
    }

    /** Starts painting into the picture at {@code sc} pixels per book unit:
     *  cleared to transparent, with a projection of its own in target pixels. */
    public static void begin(int sc) {
        Minecraft mc = Minecraft.m_91087_();
        // Clamped again, so any value a caller passes lands in range.
        scale = Mth.m_14045_(sc, 1, MAX_SCALE);
        int w = W * scale, h = H * scale;
        if (target == null) {
            target = new TextureTarget(w, h, true, Minecraft.f_91002_);
        } else if (target.f_83915_ != w || target.f_83916_ != h) {
            target.m_83941_(w, h, Minecraft.f_91002_);
        }
        // Registered once; the texture always shows the target's current colour buffer.
        if (!registered) {
            mc.m_91097_().m_118495_(ID, new Shown());
            registered = true;
        }
        target.m_83931_(0f, 0f, 0f, 0f);
        target.m_83954_(Minecraft.f_91002_);
        target.m_83947_(true);
        // A copy is taken, because end() puts this matrix back after the GUI projection has been
        // replaced.
        savedProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        savedSorting = RenderSystem.getVertexSorting();
        // Same depth range as the GUI's own projection, so the GUI's z offsets still fit.
        RenderSystem.setProjectionMatrix(new Matrix4f().setOrtho(0f, w, h, 0f, 1000f, 21000f),
                VertexSorting.f_276633_);
        active = true;
    }

    /** Stops painting: the screen's framebuffer and projection come back. */
    public static void end() {
        // Without a matching begin() there is nothing to restore, so the saved projection is never
        // read.
        if (!active) return;
        active = false;
        // Turned off first, so a clip left on by scissor() does not carry over onto the screen.
        RenderSystem.disableScissor();
        target.m_83970_();
        Minecraft.m_91087_().m_91385_().m_83947_(true);
        RenderSystem.setProjectionMatrix(savedProjection, savedSorting);
        painted = true;
    }

    /** Has the picture been painted at least once? Until then the book shows its plain pages. */
    public static boolean ready() { return painted && target != null; }

    /** Between {@link #begin} and {@link #end}. */
    public static boolean rendering() { return active; }

    /** Clips painting to a rectangle of book units (x0, y0 top left; x1, y1 bottom right). */
    public static void scissor(int x0, int y0, int x1, int y1) {
        // Outside begin/end the scale may not belong to the current target, so the call is
        // ignored.
        if (!active) return;
        int h = H * scale;
        // GL counts scissor rows from the bottom; the projection puts book y = 0 at the top.
        RenderSystem.enableScissor(x0 * scale, h - y1 * scale,
                Math.max(0, x1 - x0) * scale, Math.max(0, y1 - y0) * scale);
    }

    public static void endScissor() { RenderSystem.disableScissor(); }

    /** The texture the game binds for {@link #ID}: the target's colour buffer. */
    private static final class Shown extends AbstractTexture {
        @Override
        public void m_6704_(ResourceManager manager) {}

        @Override
        public int m_117963_() {
            // Registered only once the target exists, so it is never null here.
            return target.m_83975_();
        }
    }
}
