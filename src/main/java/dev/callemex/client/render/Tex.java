package dev.callemex.client.render;

import net.minecraft.resources.ResourceLocation;

/**
 * Centralised texture paths. Every CalleMex texture lives under
 * {@code assets/callemex/textures/}.
 *
 * <ul>
 *   <li>{@link #WATCH} — wrist watch, 128×128.</li>
 *   <li>{@link #WHITE_U}/{@link #WHITE_V} — a white pixel inside WATCH.</li>
 *   <li>{@link #CLASSIC} — classic watch body.</li>
 *   <li>{@link #CLASSIC4} — classic4 watch body.</li>
 *   <li>{@link #BACKPACK} / {@link #BACKPACK_FLAP} — inventory skin and flap.</li>
 *   <li>{@link #BOOK} — the open journal spread.</li>
 *   <li>{@link #PAGES} — journal page strip.</li>
 *   <li>{@link #BELT} — belt texture.</li>
 * </ul>
 */
public final class Tex {
    /**
     * Holds constants only and is never instantiated.
     */
    private Tex() {}

    public static final ResourceLocation WATCH = rl("textures/misc/watch.png");
    public static final ResourceLocation CLASSIC = rl("textures/misc/classic.png");
    public static final ResourceLocation CLASSIC4 = rl("textures/misc/classic4.png");
    public static final ResourceLocation BACKPACK = rl("textures/gui/backpack.png");
    public static final ResourceLocation BACKPACK_FLAP = rl("textures/gui/backpack_flap.png");
    public static final ResourceLocation BOOK = rl("textures/misc/journal_book.png");
    public static final ResourceLocation PAGES = rl("textures/gui/journal_pages.png");
    /**
     * BELT is a separate texture from UBELT; its size is given by BELT_TEX_W and BELT_TEX_H, not
     * UB_W and UB_H.
     */
    public static final ResourceLocation BELT = rl("textures/gui/belt.png");

    /** The watch texture is 128 px. */
    public static final float WATCH_SIZE = 128f;
    /** A white pixel inside the watch texture. */
    public static final int WHITE_U = 124, WHITE_V = 124;

    /** The utility-belt texture. */
    public static final ResourceLocation UBELT = rl("textures/misc/utility_belt.png");
    /** utility_belt.png size in pixels. */
    public static final float UB_W = 512f, UB_H = 128f;
    /** Strap height in texture pixels. */
    public static final int UB_STRAP_H = 18;
    /** Texture row where the inner slot strip starts. */
    public static final int UB_INNER_V = 70;
    /**
     * These are texel offsets into UBELT; each sprite sits on row 20, just below the 18 px strap,
     * so moving the strap height means re-checking these rows.
     */
    public static final int UB_BUCKLE_U = 0, UB_BUCKLE_V = 20, UB_BACK_U = 24, UB_BACK_V = 20;
    public static final int UB_FRONT_U = 48, UB_FRONT_V = 20, UB_SEL_U = 72, UB_SEL_V = 20;
    public static final int UB_TAG_U = 100, UB_TAG_V = 20, UB_TAG_H = 14;
    public static final int UB_IRON_U = 190, UB_IRON_V = 20;
    /** Strap length in texture-px. */
    public static final float UB_LEN = 272f;

    /** belt.png native resolution. */
    public static final int BELT_TEX_W = 256, BELT_TEX_H = 64;

    /**
     * All paths resolve in the callemex namespace, so each path is relative to
     * assets/callemex/.
     */
    private static ResourceLocation rl(String path) {
        return new ResourceLocation("callemex", path);
    }
}
