package dev.callemex.client.wrist;

import dev.callemex.ImmersionConfig;
import dev.callemex.client.body.Condition;
import dev.callemex.client.compat.Lso;
import dev.callemex.client.render.DevicePainter;
import dev.callemex.client.share.Who;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.IntUnaryOperator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * The default watch face: a sky strip across the top, health, hunger, optional
 * thirst and armor gauges with icons and optional counters, and the XP bar along
 * the bottom. The classic style is painted by {@link ClassicFace}.
 */
public final class WatchFace {
	/** Logical watch size (device units). */
	public static final float SIZE = 72f;

	private static final ResourceLocation ICONS = new ResourceLocation("minecraft", "textures/gui/icons.png");

	// Face layout, in device units.
	static final float L = 9f, R = 63f;
	static final float SKY_Y0 = 9f, SKY_Y1 = 18f;
	static final float ROW_HEALTH = 21f, ROW_FOOD = 33f, ROW_ARMOR = 45f;
	static final float XP_TEXT_Y = 56.1f, XP_BAR_Y = 61.5f;

	/** Segment count on the vital gauges. */
	static final int CELLS = 10;

	private static final float DOT_X = 9.6f;

	// Empty gauge segments: a flat face with a slightly lighter bottom edge.
	private static final int EMPTY = 0xFF0C0E10;
	private static final int EMPTY_EDGE = 0xFF2A2F33;
	static final float GAP = 0.9f;
	static final float CELL_H = 6f;

	private WatchFace() {}

	static boolean thirstRow(Reading r) {
		return r.lso != null && r.lso.thirst;
	}

	/** Everything the renderer needs, already resolved. */
	static final class Reading {
		// health
		Gauge health;
		int heartU;
		int heartV;
		float heartJig;
		// thirst — only present while Lso is installed (see thirstRow)
		Gauge thirst;
		float thirstJig;
		float absorb;
		float shield;
		float brokenFrac;
		int hp;
		// hunger
		Gauge food;
		int foodU;
		int foodLevel;
		float foodJig;
		float sat;
		float foodFrac;
		float[] preview;
		int previewAlpha;
		// armor
		Gauge armor;
		int armorValue;
		float[] armorDur = new float[4];
		int[] armorCol = new int[4];
		boolean anyDur;
		// xp
		int level;
		float xp;
		// alerts
		WatchAlerts.Kind banner;
		boolean own, lowHp, lowFood;
		float time;
		// climate - null without Lso
		Lso.Reading lso;
	}

	static Reading read(AbstractClientPlayer player, float partial, float alpha) {
		boolean local = player instanceof LocalPlayer;
		Reading r = new Reading();
		float time = player.f_19797_ + partial;
		boolean layered = ImmersionConfig.on(ImmersionConfig.OVERFLOW_COLORS);

		float hp = Math.max(0f, player.m_21223_());
		float maxHp = Math.max(1f, player.m_21233_());
		r.heartU = 52;
		r.heartV = player.m_9236_().m_6106_().m_5466_() ? 45 : 0;
		int[] style = Condition.HEART_RED;
		if (Who.hasEffect(player, MobEffects.f_19614_)) {
            r.heartU = 88; style = Condition.HEART_POISON;
        } else if (Who.hasEffect(player, MobEffects.f_19615_)) {
            r.heartU = 124; style = Condition.HEART_WITHER;
        } else if (player.m_146890_()) {
			r.heartU = 178; style = Condition.HEART_FROZEN;
		}
		// low-state icon jitter, flipping every two ticks
		float jig = ((int) time / 2) % 2 == 0 ? -0.5f : 0.5f;
		r.heartJig = WatchAlerts.lowHealth(player) && player.m_6084_() ? jig : 0f;
		r.health = layered && maxHp > 20f
			? Gauge.layered(hp, 20f, Condition.healthLayers(style))
			: Gauge.single(hp / maxHp, style);
		r.absorb = Math.min(1f, player.m_6103_() / 20f);
		r.hp = Mth.m_14167_(hp);

		r.foodLevel = Who.food(player);
		r.sat = Mth.m_14036_(Who.saturation(player) / 20f, 0f, 1f);
		r.foodFrac = r.foodLevel / 20f;
		boolean hunger = Who.hasEffect(player, MobEffects.f_19612_);
		r.foodU = hunger ? 88 : 52;
		r.foodJig = WatchAlerts.lowHunger(player) ? jig : 0f;
		r.food = Gauge.single(r.foodFrac, hunger ? Condition.FOOD_GREEN : Condition.FOOD);
		// eat preview: the local player only
		float[] eat = player instanceof LocalPlayer lp
			? Condition.food(Condition.foodInHand(lp), lp) : null;
		if (eat != null && ImmersionConfig.on(ImmersionConfig.EAT_PREVIEW)) {
			// The preview hunger is capped at 20 and saturation at the new hunger, matching the
			// cap of saturation by food level.
			float ph = Math.min(20f, r.foodLevel + eat[0]);
			float ps = Math.min(ph, player.m_36324_().m_38722_() + eat[1]);
			r.preview = new float[]{ph / 20f, ps / 20f};
			// The alpha swings between 0.10 and 0.60 of the face alpha and is shifted into the top
			// byte, so callers OR it with an RGB colour.
			r.previewAlpha = (int) ((0.35f + 0.25f * Mth.m_14031_(time * 0.25f)) * Mth.m_14036_(alpha, 0f, 1f) * 255f) << 24;
		}

		r.armorValue = Math.max(0, player.m_21230_());
		r.armor = layered && r.armorValue > 20
			? Gauge.layered(r.armorValue, 20f, Condition.ARMOR_LAYERS)
			: Gauge.single(Math.min(r.armorValue, 20) / 20f, Condition.ARMOR_LAYERS[0]);
		for (int i = 0; i < 4; i++) {
			ItemStack s = player.m_6844_(WatchAlerts.ARMOR_SLOTS[i]);
			r.armorDur[i] = WatchAlerts.durability(s);
			// Only the RGB of the item's bar colour is kept; the face alpha is ORed in when drawn.
			// Slots without durability keep colour 0.
			r.armorCol[i] = r.armorDur[i] >= 0f ? s.m_150949_() & 0x00FFFFFF : 0;
			r.anyDur |= r.armorDur[i] >= 0f;
		}

		r.level = Who.level(player);
		r.xp = Mth.m_14036_(Who.progress(player), 0f, 1f);

		r.banner = local ? WatchAlerts.banner() : null;
		r.own = local;
		r.lowHp = WatchAlerts.lowHealth(player) && player.m_6084_();
		r.lowFood = WatchAlerts.lowHunger(player);
		r.time = time;

		r.lso = player instanceof LocalPlayer lp ? Lso.watchReading(lp) : null;
		if (r.lso != null) {
			// cold hunger tints the food gauge; the hunger effect takes precedence
			if (r.lso.coldHunger && !hunger) {
                r.food = Gauge.single(r.foodFrac, Condition.FOOD_COLD);
            }
			r.shield = Math.min(1f, r.lso.shield / 20f);
			// broken hearts extend the bar's scale; not combined with layered overflow
			if (r.lso.brokenHearts > 0 && !(layered && maxHp > 20f)) {
				float loss = maxHp + r.lso.brokenHearts * 2f;
				r.health = Gauge.single(hp / loss, style);
				r.brokenFrac = r.lso.brokenHearts * 2f / loss;
			}
		}
		// thirst row — only while Lso reports thirst
		if (thirstRow(r)) {
			int fx = r.lso.thirstFx;
			int[] mode = (fx & 1) != 0 ? Condition.WATER_BAD
				: (fx & 2) != 0 ? Condition.WATER_HEAT : Condition.WATER;
			r.thirst = Gauge.single(r.lso.hydration / 20f, mode);
			r.thirstJig = WatchAlerts.lowThirst(r.lso) && player.m_6084_() ? jig : 0f;
			// drink preview pulse, unless the eat preview already set one
			if (r.lso.drinkPreview != null && ImmersionConfig.on(ImmersionConfig.EAT_PREVIEW) && r.previewAlpha == 0) {
				r.previewAlpha = (int) ((0.35f + 0.25f * Mth.m_14031_(time * 0.25f)) * Mth.m_14036_(alpha, 0f, 1f) * 255f) << 24;
			}
		}
		return r;
	}
	public static ImmersionConfig.WatchStyle style() {
		return ImmersionConfig.get(ImmersionConfig.WATCH_STYLE);
	}

	public static void paint(DevicePainter b, DevicePainter f,
							 AbstractClientPlayer player, float partial, float alpha, float lamp) {
		paint(style(), b, f, player, partial, alpha, lamp);
	}

	/** Paints into the back and front batches using the given {@code style}. */
	public static void paint(ImmersionConfig.WatchStyle style,
							 DevicePainter b, DevicePainter f, AbstractClientPlayer player,
							 float partial, float alpha, float lamp) {
		Reading r = read(player, partial, alpha);
		if (style == ImmersionConfig.WatchStyle.CLASSIC) {
			ClassicFace.paint(b, f, player, r, partial, alpha, lamp);
			return;
		}
		// The face alpha sits in the top byte; every colour below is ORed with it, so those
		// colours must leave their own top byte zero.
		int ta = (int) (Mth.m_14036_(alpha, 0f, 1f) * 255) << 24;
		boolean numbers = ImmersionConfig.on(ImmersionConfig.DETAILED_NUMBERS);

		b.tex(0, 0, SIZE, SIZE, 0, 0, SIZE, SIZE, 0xFFFFFFFF, 0f);
		if (lamp > 0.01f) {
			f.tex(32, 2, 8, 3, 108, 20, 8, 3, (int) (lamp * 255) << 24 | 0x00FFFFFF, 0.6f);
		}

		sky(f, player, partial, ta, L, SKY_Y0, R, SKY_Y1, 0f, true);

		if (r.banner != null) {
			banner(f, r, ta);
			if ((int) r.time / 3 % 2 == 0) {
                f.fill(32, 2, 8, 3, 0xD0FF2A2A, 0.65f); // blinking alert indicator
            }
		}
		// with a thirst row the four rows are packed tighter; otherwise the standard rows
		boolean thirst = thirstRow(r);
		// The thirst layout adds a fourth row between food and armor, so all rows move to fit the
		// same face height.
		float yH = thirst ? 19.4f + 0f : ROW_HEALTH;
		float yF = thirst ? 28.7f + 0f : ROW_FOOD;
		float yThirst = 38f;
		float yA = thirst ? 47.3f + 0f : ROW_ARMOR;

		// climate indicators over the sky strip
		if (r.lso != null) {
            climate(f, r, ta);
        }
		icon(f, L, yH + r.heartJig, r.heartU, r.heartV, ta);
		// With counters off the gauge begins 42 units left of the right edge, which is the same 21
		// x-start minus nothing; with counters on number() returns 31.
		float vx = numbers ? number(f, r.hp, yH, ta) : R - 42f;
		cells(f, vx, yH + 1.5f, r.health, ta, warn(WatchAlerts.Kind.HEALTH, r));
		if (r.brokenFrac > 0f) {
            brokenCells(f, vx, yH + 1.5f, r.brokenFrac, ta);
        }
		if (r.absorb > 0f) {
            line(f, vx, yH + 8.3f, r.absorb, 0xF4C430, ta);
        }
		if (r.shield > 0f) {
			// Shield continues the absorption line from where it ends, so the two read as one bar
			// under the hearts.
			segment(f, vx, yH + 8.3f, r.absorb, r.absorb + r.shield, 0xDCE4EC, ta);
        }

		// cold hunger uses the Lso food icon
		if (r.lso != null && r.lso.coldHunger) {
			// The cold hunger icon follows the hunger effect: the hunger-effect u of 88 selects
			// the other Lso column.
			int u = r.foodU == 88 ? 81 : 54;
			f.texOf(Lso.ICONS, 256, 256, L, yF + r.foodJig, 9, 9, u, 9, 9, 9, ta | 0x00FFFFFF, 0.20f);
			f.texOf(Lso.ICONS, 256, 256, L, yF + r.foodJig, 9, 9, u + 9, 9, 9, 9, ta | 0x00FFFFFF, 0.25f);
		} else {
            icon(f, L, yF + r.foodJig, r.foodU, 27, ta);
        }
		float hx = numbers ? number(f, r.foodLevel, yF, ta) : R - 42f;
		cells(f, hx, yF + 1.5f, r.food, ta, warn(WatchAlerts.Kind.HUNGER, r));
		line(f, hx, yF + 8.3f, r.sat, 0xF2D64A, ta);
		if (r.preview != null) {
			ghostCells(f, hx, yF + 1.5f, r.foodFrac, r.preview[0], r.previewAlpha | 0xF8D898);
			ghostLine(f, hx, yF + 8.3f, r.sat, r.preview[1], r.previewAlpha | 0xFFF2B0);
		}

		if (thirst) {
			waterIcon(f, L, yThirst + r.thirstJig, 9, r.lso.thirstFx, ta);
			float tx = numbers ? number(f, r.lso.hydration, yThirst, ta) : R - 42f;
			cells(f, tx, yThirst + 1.5f, r.thirst, ta, warn(WatchAlerts.Kind.THIRST, r));
			if (r.lso.thirstSatShown) {
                line(f, tx, yThirst + 8.3f, r.lso.thirstSat / 20f, 0x9FDCFF, ta);
            }
			if (r.lso.drinkPreview != null && r.previewAlpha != 0) {
				int ink = r.lso.drinkBad ? 0x9AC860 : 0x9CD0FF;
				int inkSat = r.lso.drinkBad ? 0xC8E8A0 : 0xD8F0FF;
				ghostCells(f, tx, yThirst + 1.5f, r.lso.hydration / 20f, r.lso.drinkPreview[0], r.previewAlpha | ink);
				if (r.lso.thirstSatShown) {
					ghostLine(f, tx, yThirst + 8.3f, r.lso.thirstSat / 20f, r.lso.drinkPreview[1], r.previewAlpha | inkSat);
				}
			}
		}

		icon(f, L, yA, 34, 9, ta);
		float ax = numbers ? number(f, r.armorValue, yA, ta) : R - 42f;
		cells(f, ax, yA + 1.5f, r.armor, ta, warn(WatchAlerts.Kind.ARMOR, r));
		if (r.anyDur) {
			// Four equal durability slots fill the gauge width with three 1.2-unit gaps between
			// them.
			float sw = (R - ax - 3f * 1.2f) / 4f;
			for (int i = 0; i < 4; i++) {
				float sx = ax + i * (sw + 1.2f);
				f.fill(sx, yA + 8.3f, sw, 0.9f, ta | 0x0022272B, 0.22f);
				if (r.armorDur[i] > 0f) {
                    f.fill(sx, yA + 8.3f, sw * r.armorDur[i], 0.9f, ta | r.armorCol[i], 0.24f);
                }
			}
		}

		alertDot(f, WatchAlerts.Kind.HEALTH, yH, r, ta);
		alertDot(f, WatchAlerts.Kind.HUNGER, yF, r, ta);
		if (thirst) {
            alertDot(f, WatchAlerts.Kind.THIRST, yThirst, r, ta);
        }
		alertDot(f, WatchAlerts.Kind.ARMOR, yA, r, ta);

		// Level 0 shows no number; the text is scaled down a little when the thirst row packs the
		// face.
		if (r.level > 0) {
			levelText(f, Integer.toString(r.level), (L + R) / 2f,
				thirst ? XP_TEXT_Y + 0.9f : XP_TEXT_Y, thirst ? 0.5f : 0.625f, ta);
        }
		// The XP track is painted even at zero progress so an empty bar remains visible.
		f.fill(L, XP_BAR_Y, R - L, 2.0f, ta | EMPTY & 0x00FFFFFF, 0.20f);
		f.fill(L, XP_BAR_Y + 2f, R - L, 0.5f, ta | EMPTY_EDGE & 0x00FFFFFF, 0.20f);
		if (r.xp > 0f) {
			f.fill(L, XP_BAR_Y, (R - L) * r.xp, 2.0f, ta | 0x005EC81A, 0.25f);
			f.fill(L, XP_BAR_Y, (R - L) * r.xp, 0.7f, ta | 0x009CFF50, 0.26f);
		}
	}

	// BANNER + ALERTS ------------------------------------------------------

	private static void banner(DevicePainter f, Reading r, int ta) {
		float z = 0.40f;
		f.fill(L, SKY_Y0, R - L, SKY_Y1 - SKY_Y0, ta | 0x003E0A0A, z);
		int frame = (int) r.time / 4 % 2 == 0 ? 0xE83A2E : 0x8A1A14, fr = frame | ta;
		f.fill(L, SKY_Y0, R - L, 0.7f, fr, z + 0.01f);
		f.fill(L, 17.3f, R - L, 0.7f, fr, z + 0.01f);
		f.fill(L, SKY_Y0, 0.7f, SKY_Y1 - SKY_Y0, fr, z + 0.01f);
		f.fill(62.3f, SKY_Y0, 0.7f, SKY_Y1 - SKY_Y0, fr, z + 0.01f);
		f.texOf(r.banner.tex, 256, 256, 10.6f, 10.2f, 6.6f, 6.6f,
			r.banner.u, r.banner.v, r.banner.size, r.banner.size, ta | 0x00FFFFFF, z + 0.02f);
		String text = Component.m_237115_("callemex.alert." +
			r.banner.name().toLowerCase(Locale.ROOT)).getString();
		float scale = 0.5f, maxW = 42.5f;
		// Long alert text is shrunk to fit 42.5 units, and then centred in that width beside the
		// icon.
		if (f.font().m_92895_(text) * scale > maxW) {
            scale = maxW / f.font().m_92895_(text);
        }
		f.text(text, 19f + (maxW - f.font().m_92895_(text) * scale) / 2f, 9f + (9f - 7f * scale) / 2f,
			scale, ta | 0x00FFE8E0, z + 0.03f);
	}

    /** The local player uses the alert tracker; other players only the instantaneous
     * low health and hunger checks. */
	static boolean alarm(WatchAlerts.Kind k, Reading r) {
		// Other players have no alert tracker, so only health and hunger can alarm for them;
		// thirst and armor never do.
		return r.own ? WatchAlerts.active(k)
			: k == WatchAlerts.Kind.HEALTH ? r.lowHp
				: k == WatchAlerts.Kind.HUNGER && r.lowFood;
	}

	/** Pulsing 0.35..1 warning strength while an alarm is active; 0 otherwise. */
	static float warn(WatchAlerts.Kind k, Reading r) {
		// The pulse keeps at least 0.35 strength so an active warning never fades to nothing.
		return !alarm(k, r) ? 0f : 0.35f + 0.65f * (0.5f + 0.5f * Mth.m_14031_(r.time * 0.3f));
	}

	private static void alertDot(DevicePainter f, WatchAlerts.Kind k, float gaugeY, Reading r, int ta) {
		if (!alarm(k, r)) {
            return;
        }
		float pulse = 0.6f + 0.4f * Mth.m_14031_(r.time * 0.3f);
		int a = ta >>> 24;
		// sits just right of the row icon
		float s = 1.8f, px = 18.6f, py = gaugeY + 4.5f - s / 2f;
		f.fill(px, py, s, s, a << 24 | DeviceColors.lerp(0x7A1612, 0xFF3A2E, pulse), 0.31f);
		f.fill(px + 0.35f, py + 0.35f, 0.6f, 0.6f, (int)(a * pulse) << 24 | 0xFFC8B8, 0.32f);
	}

	static void levelText(DevicePainter f, String s, float cx, float y, float scale, int ta) {
		float x = cx - f.font().m_92895_(s) * scale / 2f;
		int black = ta | 0x000000;
		f.text(s, x - scale, y, scale, black, 0.30f);
		f.text(s, x + scale, y, scale, black, 0.30f);
		f.text(s, x, y - scale, scale, black, 0.30f);
		f.text(s, x, y + scale, scale, black, 0.30f);
		f.text(s, x, y, scale, ta | 0x0080FF20, 0.35f);
	}

	// CLIMATE --------------------------------------------------------------

	/** The Lso thirst drop: background, then the fill; {@code fx} picks the
	 *  bad-water and heat variants. */
	static void waterIcon(DevicePainter f, float x, float y, float s, int fx, int ta) {
		int u = (fx & 1) != 0 ? 27 : 0, v = (fx & 2) != 0 ? 9 : 0;
		f.texOf(Lso.ICONS, 256, 256, x, y, s, s, u, v, 9, 9, ta | 0x00FFFFFF, 0.20f);
		f.texOf(Lso.ICONS, 256, 256, x, y, s, s, u + 9, v, 9, 9, ta | 0x00FFFFFF, 0.25f);
	}

	/** The Lso temperature orb: base, state row and the rising/falling
	 *  animation overlay. */
	static void tempOrb(DevicePainter f, float x, float y, float s,
							   Lso.Reading r, float time, int ta, float a) {
		int col, row;
		switch (r.band) {
			case FROSTBITE -> { col = 2; row = 5; }
			case COLD      -> { col = 0; row = 12; }
			case HOT       -> { col = 0; row = 11; }
			case HEAT_STROKE -> { col = 1; row = 4; }
			default        -> { col = 0; row = 3; }
		}
		int frame = Lso.tempFrame();
		// From frame 22 on, each state row is swapped for its alternate row; rows with no
		// alternate stay as they are.
		if (frame >= 22) { // late animation frames use the alternate state row
			row = switch (row) {
				case 3  -> 6;
				case 4  -> 7;
				case 5  -> 8;
				case 11 -> 9;
				case 12 -> 10;
				default -> row;
			};
		}
		// shake while dying (both axes) or extreme (horizontal only)
		float step = s / 16f;
		float jx = 0, jy = 0;
		int tick = (int) time;
		if (r.dying) {
			// Dying shake picks both directions from a per-tick hash so it looks random but is the
			// same for a given tick.
			int h = tick * 445 * 0x9E3779B1;
			jx = (h >>> 7 & 1) == 0 ? step : -step;
			jy = (h >>> 13 & 1) == 0 ? step : -step;
		} else if (r.extreme) {
			jx = tick % 2 == 0 ? step : -step;
		}
		ResourceLocation tx = Lso.ICONS;
		f.texOf(tx, 256, 256, x + jx, y + jy, s, s, 16 * col, 48, 16, 16, ta | 0x00FFFFFF, a);
		f.texOf(tx, 256, 256, x + jx, y + jy, s, s, 16 * row, 48, 16, 16, ta | 0x00FFFFFF, a + 0.01f);
		// Frames 0 and 1 draw no overlay; from frame 2 each pair of frames steps one 16-unit
		// column along the rising or falling row.
		if (frame >= 2) {
			f.texOf(tx, 256, 256, x + jx, y + jy, s, s, 16 * (frame / 2 - 1),
				48 + 16 * (Lso.rising() ? 1 : 2), 16, 16, ta | 0x00FFFFFF, a + 0.02f);
		}
	}

	/** The Lso wetness drop; nothing when dry. */
	static void wetDrop(DevicePainter f, float x, float y, float s,
							   float wet, int ta, float a) {
		if (wet <= 0f) {
            return;
        }
		int col = Lso.wetIcon(wet);
		int row = Lso.wetFlash() ? 106 : 96;
		f.texOf(Lso.ICONS, 256, 256, x, y, s, s, 10 * col, row, 10, 10, ta | 0x00FFFFFF, a);
	}

	/** The Lso body figure, each part tinted by its health and flashing when
	 *  flagged; {@code s} is the size of the 32-unit figure. */
	static void bodyFigure(DevicePainter f, float x, float y, float s,
						   Lso.Reading r, int ta, float a) {
		float k = s / 32f;
		ResourceLocation tex = Lso.ICONS;
		int[][] parts = Lso.FIGURE;
		for (int i = 0; i < parts.length; i++) {
			int[] p = parts[i];
			int col = Lso.condition(r.partHealth[i]);
			int row = p[3] + (Lso.partFlash(i) ? 32 : 0);
			f.texOf(tex, 256, 256, x + p[0] * k, y + p[1] * k, p[4] * k, p[5] * k,
				16 * col + p[2], row, p[4], p[5], ta | 0x00FFFFFF, a);
		}
	}

	/** Climate indicators over the sky strip: the injury figure in the top-left
	 * corner, the temperature orb (with optional degrees) and wetness drop in the
	 * top-right. Hidden while an alert banner shows. */
	private static void climate(DevicePainter f, Reading r, int ta) {
		if (r.banner != null) {
            // The banner is drawn over the same strip, so climate indicators would overlap it.
            return; // the alert banner owns the strip
        }
		if (r.lso.injuries && r.lso.wounded) {
			float fw = 8.4f, drawn = fw / 2f + 1.4f;
			f.fill(8.9f, 9.2f, drawn, 8.6f, ta | 0x101418, 0.33f);
			bodyFigure(f, 9.6f, 9.3f, fw, r.lso, ta, 0.34f);
		}
		boolean hasTemp = r.lso.temperature;
		boolean hasWet = r.lso.wetness && r.lso.wet > 0f;
		if (!hasTemp && !hasWet) {
            return;
        }
		// temperature orb at the right edge, wetness drop left of it
		float icon = 7.8f, ty = 9.6f, tx = 62.2f - icon;
		float ws = icon * 0.8f;
		// the backing pane also covers the degrees text, if shown
		float paneRight = (hasTemp ? tx : 62.2f) - (hasWet ? ws + 0.4f : 0f) - 0.6f;
		String deg = hasTemp && r.lso.thermometer ? Lso.degrees(r.lso) : null;
		float textS = 0.42f;
		float paneLeft = paneRight - (deg != null ? f.font().m_92895_(deg) * textS + 0.8f : 0f);
		f.fill(paneLeft, 9.2f, 62.8f - paneLeft, 8.6f, ta | 0x101418, 0.33f);
		if (hasTemp) {
            tempOrb(f, tx, ty, icon, r.lso, r.time, ta, 0.34f);
        }
		float wx = (hasTemp ? tx : 62.2f) - 0.4f - ws, wy = ty + (icon - ws) / 2f;
		if (hasWet) {
            wetDrop(f, wx, wy, ws, r.lso.wet, ta, 0.34f);
        }
		if (deg != null) {
			int ink = switch (r.lso.band) {
				case FROSTBITE, COLD -> 0x9CD8FF;
				case HOT, HEAT_STROKE -> 0xFFB070;
				default -> 0xE8E8E8;
			};
			f.text(deg, paneLeft + 0.5f, 13.5f - 4f * textS, textS, ta | ink, 0.35f);
		}
	}

	/** An icons.png icon drawn over its container background. */
	static void icon(DevicePainter f, float x, float y, int u, int v, int ta) {
		f.texOf(ICONS, 256, 256, x, y, 9, 9, 16, v, 9, 9, ta | 0x00FFFFFF, 0.20f);
		f.texOf(ICONS, 256, 256, x, y, 9, 9, u, v, 9, 9, ta | 0x00FFFFFF, 0.25f);
	}

	/** The counter for the gauge row starting at {@code y}, right-aligned at
	 *  x = 29.5 and centred on the row. Returns the gauge's left edge. */
	private static float number(DevicePainter f, int value, float y, int ta) {
		String s = Integer.toString(value);
		// The counter shrinks below half scale once wider than 8.5 units, e.g. a 20-unit wide text
		// gets scale 0.425; max(1, ...) guards an empty width.
		float scale = Math.min(0.5f, 8.5f / Math.max(1, f.font().m_92895_(s)));
		f.text(s, 29.5f - f.font().m_92895_(s) * scale, y + 4.5f - 4f * scale, scale, ta | 0x00E8E8E8, 0.30f);
		return 31f;
	}


	// GAUGES ---------------------------------------------------------------

	/**
	 * A ten-segment gauge: {@link #fill} holds the bead colours (top, body,
	 * bottom), followed by the layer underneath when there are more than three
	 * entries. Amounts are per segment, 0..1.
	 */
	record Gauge(int[] fill, float[] amount) {
		static Gauge single(float fraction, int[] mode) {
			float[] amount = new float[CELLS];
			float s = Mth.m_14036_(fraction, 0f, 1f) * CELLS;
			for (int i = 0; i < CELLS; i++) {
                amount[i] = Mth.m_14036_(s - i, 0f, 1f);
            }
			return new Gauge(new int[]{mode[0], mode[1], mode[2]}, amount);
		}

		/** Overflow: the top tier's own colour carries the segments it actually
		 *  occupies, and every unfilled segment shows the layer under that tier. */
		static Gauge layered(float value, float perTier, int[][] tiers) {
			// A value of exactly 40 with perTier 20 gives tier 1 and top 20, so the top tier is
			// full rather than an empty tier 2; zero or less stays on tier 0.
			int tier = value <= 0f ? 0 : (int) Math.ceil(value / perTier) - 1;
			float top = value - tier * perTier;
			// Tiers past the end of the table reuse the last colour set, so any value stays in
			// range of the table.
			int[] cur = tiers[Math.min(tier, tiers.length - 1)];
			// The layer underneath is only known from tier 1 up; on tier 0 the gauge keeps three
			// colours and cells() draws no underlay.
			int[] prev = tier > 0 ? tiers[Math.min(tier - 1, tiers.length - 1)] : null;
			float[] amount = new float[CELLS];
			// The top tier is spread over the ten cells, e.g. 27 health with perTier 20 gives tier
			// 1, top 7, s = 3.5, so three full cells and a half.
			float s = Mth.m_14036_(top / perTier, 0f, 1f) * CELLS;
			for (int i = 0; i < CELLS; i++) {
                amount[i] = Mth.m_14036_(s - i, 0f, 1f);
            }
			int[] fill = prev != null
				? new int[]{cur[0], cur[1], cur[2], prev[0], prev[1], prev[2]}
				: new int[]{cur[0], cur[1], cur[2]};
			return new Gauge(fill, amount);
		}
	}

	/** Width of one cell when the gauge spans from {@code valueX} to the right edge. */
	static float cellW(float valueX) {
		// Ten cells and nine gaps share the span from valueX to R; with valueX 31 each cell is (32
		// - 8.1) / 10 = 2.39 units.
		return (R - valueX - (CELLS - 1) * GAP) / CELLS;
	}

	static void cells(DevicePainter f, float x, float y, Gauge g, int ta) {
		cells(f, x, y, g, ta, 0f);
	}

	/** The gauge cells; {@code warn} tints the empty faces toward red. A layered
	 * gauge shows the layer underneath in cells that are not full. */
	static void cells(DevicePainter f, float x, float y, Gauge g, int ta, float warn) {
		float wc = cellW(x);
		boolean under = g.fill.length > 3;
		int face = warn > 0f ? DeviceColors.lerp(EMPTY & 0x00FFFFFF, 0x7A1612, warn) : EMPTY & 0x00FFFFFF;
		for (int i = 0; i < CELLS; i++) {
			float cx = x + i * (wc + GAP);
			f.fill(cx, y, wc, CELL_H, ta | face, 0.20f);
			f.fill(cx, y + CELL_H - 0.6f, wc, 0.6f, ta | EMPTY_EDGE & 0x00FFFFFF, 0.21f);
			// The underlay is painted first and the top bead over it at a higher depth, so the
			// unfilled part of a cell shows the lower tier.
			if (under && g.amount[i] < 1f) {
                bead(f, cx, y, wc, g.fill[3], g.fill[4], g.fill[5], ta, 0.22f);
            }
			float a = g.amount[i];
			if (a > 0f) {
                // A partly filled cell is drawn at half width once it reaches 0.5, so a fill shows
                // as whole or half cells; below 0.5 the bead keeps its exact share of the cell
                // width.
                bead(f, cx, y, wc * (a >= 0.5f && a < 1f ? 0.5f : a), g.fill[0], g.fill[1], g.fill[2], ta, 0.24f);
            }
		}
	}

	/** A filled bead: the body face plus one-unit top and bottom bands. */
	private static void bead(DevicePainter f, float x, float y, float w, int top, int body, int bottom, int ta, float z) {
		f.fill(x, y, w, CELL_H, ta | body, z);
		f.fill(x, y, w, 1f, ta | top, z + 0.01f);
		f.fill(x, y + CELL_H - 1f, w, 1f, ta | bottom, z + 0.01f);
	}

	/** Darkened, cracked cells for the broken-heart share at the right end of
	 *  the bar. */
	private static void brokenCells(DevicePainter f, float x, float y, float brokenFrac, int ta) {
		float wc = cellW(x);
		// Cells before the healthy share are skipped; a cell straddling the boundary is cracked
		// only over its remaining part.
		float eaten = (1f - brokenFrac) * CELLS;
		for (int i = 0; i < CELLS; i++) {
			float covered = Mth.m_14036_(eaten - i, 0f, 1f);
			if (covered >= 1f) {
                continue;
            }
			float cx = x + i * (wc + GAP) + wc * covered;
			float w = wc * (1f - covered);
			f.fill(cx, y, w, CELL_H, ta | 0x003A1C1C, 0.25f);
			f.fill(cx, y, w, 0.8f, ta | 0x005A2A2A, 0.26f);
			f.fill(cx + w * 0.45f, y + 0.6f, Math.min(0.6f, w), 4.6f, ta | 0x00140808, 0.27f);
		}
	}

	/** A thin line under the gauge from {@code from} to {@code to} of its width. */
	private static void segment(DevicePainter f, float x, float y, float from, float to, int color, int ta) {
		float start = Mth.m_14036_(from, 0f, 1f), stop = Mth.m_14036_(to, 0f, 1f);
		if (stop <= start) {
            return;
        }
		f.fill(x + (R - x) * start, y, (R - x) * (stop - start), 0.9f,
			ta | color, 0.245f);
	}

	/** A segment-positioned preview overlay between {@code from} and {@code to}.
	 *  A decrease swaps the ends and uses a red tint. */
	private static void ghostCells(DevicePainter f, float x, float y,
								   float from, float to, int color) {
		// A falling preview swaps ends so the loop runs low to high, and keeps the alpha while
		// tinting the range red.
		if (to < from) {
			float t = from; from = to; to = t;
			color = color & 0xFF000000 | 0x006A1A14;
		}
		float wc = cellW(x), start = from * CELLS, stop = to * CELLS;
		for (int i = 0; i < CELLS; i++) {
			float a = Mth.m_14036_(start - i, 0f, 1f);
			float b = Mth.m_14036_(stop - i, 0f, 1f);
			if (b <= a) {
                continue;
            }
			f.fill(x + i * (wc + GAP) + wc * a, y, wc * (b - a), CELL_H, color, 0.28f);
		}
	}

	/** A thin continuous line under the gauge, filled to {@code frac}. */
	private static void line(DevicePainter f, float x, float y, float frac, int color, int ta) {
		if (frac <= 0f) {
            return;
        }
		f.fill(x, y, (R - x) * Mth.m_14036_(frac, 0f, 1f), 0.9f, ta | color, 0.24f);
	}

	private static void ghostLine(DevicePainter f, float x, float y, float from, float to, int color) {
		from = Mth.m_14036_(from, 0f, 1f);
		to = Mth.m_14036_(to, 0f, 1f);
		if (to < from) {
			float t = from;
            from = to;
            to = t;
            color = color & 0xFF000000 | 0x006A1A14;
		}
		// Equal ends after clamping draw nothing.
		if (to <= from) {
            return;
        }
		f.fill(x + (R - x) * from, y, (R - x) * (to - from), 0.9f, color, 0.28f);
	}

	// SKY ------------------------------------------------------------------

	/** The sky strip for the player's dimension: a glowing gradient for the
	 *  nether and other worlds without sky light, a starry end sky, or the
	 *  overworld gradient with sun/moon, stars, clouds, rain or snow and
	 *  lightning. {@code border} adds a one-unit frame around it. */
	static void sky(DevicePainter f, AbstractClientPlayer player,
							float partial, int ta, float x, float y, float x1, float y1, float z, boolean border) {
		ClientLevel level = (ClientLevel) player.m_9236_();
		float w = x1 - x, h = y1 - y;
		if (border) {
			f.fill(x - 1, y - 1, w + 2, 1, ta | 0x000E1012, z + 0.2f);
			f.fill(x - 1, y1, w + 2, 1, ta | 0x000E1012, z + 0.2f);
			f.fill(x - 1, y, 1, h, ta | 0x000E1012, z + 0.2f);
			f.fill(x1, y, 1, h, ta | 0x000E1012, z + 0.2f);
		}
		int steps = 7;
		float band = (h - 2f) / steps;
		float zb = z + 0.22f;
		boolean nether = level.m_46472_() == Level.f_46429_;
		boolean end = level.m_46472_() == Level.f_46430_;
		float clock = player.f_19797_ + partial;
		// the nether, and any other world without sky light except the end
		if (nether || !end && !level.m_6042_().f_223549_()) {
			for (int i = 0; i < steps; i++) {
				f.fill(x, y + i * band, w, band + 0.02f, ta | DeviceColors.lerp(0x2A0604, 0x9A2C0E, i / (steps - 1f)), zb);
			}
			// pulsing lava ground
			f.fill(x, y1 - 2f, w, 2, ta | DeviceColors.lerp(0x6A2420, 0x7A2A24, 0.5f + 0.5f * Mth.m_14031_(clock * 0.15f)), zb + 0.01f);
			// two brighter lava streaks
			f.fill(x + w * 0.15f, y1 - 2f, w * 0.17f, 1, ta | 0x00F08A1C, zb + 0.02f);
			f.fill(x + w * 0.63f, y1 - 2f, w * 0.11f, 1, ta | 0x00E0761A, zb + 0.02f);
			return;
		}
		if (end) {
			f.fill(x, y, w, h, ta | 0x140A1E, zb);
			stars(f, x, y, w, h - 2f, 1f, clock, ta, zb + 0.01f);
			// the endstone horizon strip
			f.fill(x, y1 - 2f, w, 2f, ta | 0xD8D49A, zb + 0.01f);
			f.fill(x, y1 - 2f, w, 0.6f, ta | 0xF0EEC0, zb + 0.02f);
			return;
		}

		// --- time/weather inputs ---
		float t = level.m_46942_(partial); // celestial angle: 0 at noon, 0.5 at midnight
		float dayness = Mth.m_14036_((level.m_104805_(partial) - 0.2f) / 0.8f, 0f, 1f);
		float rain = level.m_46722_(partial), thunder = level.m_46661_(partial);
		float ground = y1 - 2f;
		float flash = thunder > 0.2f ? lightningFlash(level, thunder, clock) : 0f;

		// sky gradient mixed from zenith/horizon stops for day and night
		int dtop = 0x6E9EE6, dbot = 0xA6CCF4;
		int ntop = 0x070A1A, nbot = 0x18203E;
		// Sunset/sunrise weight peaks at 1 at angle 0.25 or 0.75 and reaches 0 at 0.05 away from
		// them.
		float ss = Math.max(0f, 1f - Math.min(Math.abs(t - 0.25f), Math.abs(t - 0.75f)) / 0.05f);
		int[] color = new int[steps];
		for (int i = 0; i < steps; i++) {
			float k = i / (steps - 1f);
			int c = DeviceColors.lerp(ntop, nbot, k);
			c = DeviceColors.lerp(c, DeviceColors.lerp(dtop, dbot, k), dayness);
			if (ss > 0f) {
                c = DeviceColors.lerp(c, DeviceColors.lerp(0x5A4A8A, 0xF0905A, k), ss * 0.7f * (1f - rain * 0.6f));
            }
			if (rain > 0f) {
                c = DeviceColors.lerp(c, DeviceColors.lerp(0x50565E, 0x7A8088, k), rain * 0.6f * Math.max(0.3f, dayness));
            }
			if (thunder > 0f) {
                c = DeviceColors.lerp(c, DeviceColors.lerp(0x1A1C26, 0x3A3E4C, k), thunder * 0.75f);
            }
			if (flash > 0f) {
                c = DeviceColors.lerp(c, 0xD8E0FF, flash * 0.65f);
            }
			color[i] = c;
			f.fill(x, y + i * band, w, band + 0.02f, ta | c, zb);
		}
		IntUnaryOperator skyAt = row -> color[Mth.m_14045_(row, 0, steps - 1)];
		float perBand = 1f / band;

		// --- sun/moon arc ---
		boolean day = t > 0.73f || t < 0.27f;
		// The orb travels the same 0..1 arc by day and by night, each half spanning 0.54 of the
		// celestial angle so the ends overlap slightly.
		float arc = day ? ((t + 0.27f) % 1f) / 0.54f : (t - 0.23f) / 0.54f;
		arc = Mth.m_14036_(arc, 0f, 1f);
		float max = Math.min(3.2f, h - 6.5f);
		float orbX = snap(x + 2 + arc * (w - 7));
		float orbY = snap(ground - 4.5f - Mth.m_14031_(arc * 3.1415927f) * max);
		float sky = 1f - rain;

		// --- stars while dark, keeping clear of the moon ---
		if (dayness < 0.6f && sky > 0.05f) {
			stars(f, x, y, w, ground - y - 0.8f, (1f - dayness / 0.6f) * sky, clock, ta, zb + 0.01f,
				day ? -100 : orbX, day ? -100 : orbY, color, band);
		}

		// --- sun or moon as one flat 3px face ---
		float brightness = 1f - rain * 0.75f;
		// The orb blends with the sky band it sits in, so with low brightness in rain it fades
		// into the gradient.
		int orbBand = skyAt.applyAsInt((int) ((orbY + 1.5f - y) * perBand));
		if (day) {
			f.fill(orbX - 0.5f, orbY - 0.5f, 4, 4, ta | DeviceColors.lerp(orbBand, 0xFFE890, brightness * 0.3f), zb + 0.01f); // glow
			f.fill(orbX, orbY, 3, 3, ta | DeviceColors.lerp(orbBand, 0xFFE060, brightness), zb + 0.02f); // sun disk
			f.fill(orbX + 0.5f, orbY + 0.5f, 1.5f, 1.5f, ta | DeviceColors.lerp(orbBand, 0xFFFFD8, brightness), zb + 0.03f); // core
		} else {
			// moon disk, half shaded except at full moon
			f.fill(orbX, orbY, 3, 3, ta | DeviceColors.lerp(orbBand, 0xD8DCE6, brightness), zb + 0.02f);
			int phase = level.m_46941_();
			// Phase 0 (the full moon) is drawn fully lit; phases below 4 shade the left half and
			// the others the right half.
			if (phase != 0) {
				f.fill(orbX + (phase < 4 ? 0 : 1.5f), orbY, 1.5f, 3, ta | DeviceColors.lerp(orbBand, 0x9AA0AE, brightness), zb + 0.03f);
            }
		}

		// --- clouds: a bank-line that thickens and darkens with the storm ---
		float cloudBottom = y;
		if (rain > 0.05f) {
            cloudBottom = clouds(f, x, y, w, rain, thunder, dayness, flash, clock, ta, zb + 0.04f, color[0]);
        }

		// --- precipitation, falling from below the cloud bank-line ---
		if (rain > 0.05f) {
			BlockPos pos = player.m_20183_();
			Biome.Precipitation kind = level.m_204166_(pos).m_203334_().m_264600_(pos);
			if (kind == Biome.Precipitation.SNOW) {
                snow(f, x, y, cloudBottom, w, ground, rain, clock, ta, zb + 0.05f, color, band);
            } else if (kind == Biome.Precipitation.RAIN) {
                rainfall(f, x, y, cloudBottom, w, ground, rain, thunder, clock, ta, zb + 0.05f, color, band);
            }
		}

		// --- lightning bolt (its illumination is the flash above) ---
		if (flash > 0f && boltAge < 5.5f) {
            bolt(f, x, w, cloudBottom, ground, boltAge, boltSeed, ta, zb + 0.06f);
        }

		// --- ground, dimmed with daylight and storms ---
		float light = (0.5f + 0.5f * Math.max(dayness, 0.25f) * (1f - thunder * 0.35f)) * (1f + flash * 0.4f);
		f.fill(x, ground, w, 2, ta | DeviceColors.shade(0x5C9A3C, Math.min(1.15f, light)), zb + 0.01f); // grass
		f.fill(x, y1 - 0.8f, w, 0.8f, ta | DeviceColors.shade(0x7A5434, Math.min(1.15f, light)), zb + 0.02f); // dirt edge
	}

	/** Snap to a quarter-unit grid. */
	private static float snap(float v) {
		return Math.round(v * 4f) / 4f;
	}

	/** Stable pseudo-random in [0,1] from an int. */
	private static float rnd(int n) {
		n = n * 0x45D9F3B;
		n = (n >>> 16 ^ n) * 0x45D9F3B;
		return ((n >>> 16 ^ n) & 0xFFFF) / 65535f;
	}

	/** The sky gradient colour at screen y {@code row}. */
	private static int skyColor(int[] sky, float band, float y0, float row) {
		return sky[Mth.m_14045_((int) ((row - y0) / band), 0, sky.length - 1)];
	}

	private static void stars(DevicePainter f, float x, float y, float w, float h, float darkness, float tick, int ta, float z) {
		stars(f, x, y, w, h, darkness, tick, ta, z, -100, -100, new int[]{0x140A1E}, h + 1f);
	}

	/** Twinkling stars on a jittered grid. {@code ex}/{@code ey} reserve the
	 * celestial body's square so it draws clean. Each star blends from its band's
	 * sky colour toward white by {@code darkness}. */
	private static void stars(DevicePainter f, float x, float y, float w, float h, float darkness, float tick,
							  int ta, float z, float ex, float ey, int[] sky, float band) {
		if (darkness <= 0.02f || h <= 1) {
            return;
        }
		int cols = Math.max(3, Math.round(w / 5f));
		int rows = Math.max(2, Math.round(h / 3.2f));
		float cw = (w - 1f) / cols, rh = (h - 0.5f) / rows;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int seed = r * 31 + c;
				float sx = snap(x + 0.5f + (c + 0.15f + 0.7f * rnd(seed * 2 + 1)) * cw);
				float sy = snap(y + 0.5f + (r + 0.15f + 0.7f * rnd(seed * 2 + 7)) * rh);
				if (sx > ex - 1.5f && sx < ex + 4 && sy > ey - 1.5f && sy < ey + 4) {
                    continue; // sun/moon square stays clean
                }
				float twinkle = 0.6f + 0.4f * Mth.m_14031_(tick * 0.05f + seed * 2.3f);
				float sz = rnd(seed * 5 + 3) > 0.7f ? 0.9f : 0.6f; // mostly tiny, a few bigger
				float dk = Mth.m_14036_(darkness * twinkle, 0f, 1f);
				int c2 = DeviceColors.lerp(skyColor(sky, band, y, sy), 0xF4F4FF, dk);
				f.fill(sx, sy, sz, sz, ta | c2, z);
			}
		}
	}

	/** The cloud bank-line with its frayed underside, darker and thicker as
	 *  the storm builds. Returns the cloud's bottom so precipitation starts there. */
	private static float clouds(DevicePainter f, float x, float y, float w, float rain, float thunder, float dayness, float flash, float tick, int ta, float z, int sky) {
		int cBright = DeviceColors.lerp(DeviceColors.lerp(0x2A2E38, 0x8A9098, dayness), DeviceColors.lerp(0x14161C, 0x3A3D46, dayness), thunder);
		if (flash > 0f) {
            cBright = DeviceColors.lerp(cBright, 0xC8D0EC, flash * 0.6f);
        }
		float depth = Mth.m_14036_(rain * 0.85f + thunder * 0.15f, 0f, 1f);
		int top = DeviceColors.lerp(sky, cBright, depth), bot = DeviceColors.lerp(sky, DeviceColors.shade(cBright, 0.9f), depth);
		float bw = 1.4f + thunder * 0.8f, by = y, fh = 0.7f + thunder * 0.4f, scroll = tick * 0.03f;
		f.fill(x, by, w, bw, ta | top, z);
		float fw = 3.5f + thunder;
		for (float cx = x - 6 + (scroll % 6); cx < x + w; cx += 6) {
			float lo = Math.max(x, cx), hi = Math.min(x + w, cx + fw);
			if (hi > lo) {
                f.fill(lo, by + bw, hi - lo, fh, ta | bot, z + 0.001f);
            }
		}
		return by + bw;
	}

	/** Rain streaks falling from the cloud line to the ground: denser with
	 * rain, longer and doubled up in thunder. */
	private static void rainfall(DevicePainter f, float x, float y, float fromY, float w, float ground, float rain, float thunder, float tick, int ta, float z, int[] sky, float band) {
		float span = ground - fromY;
		if (span <= 0.5f) {
            return;
        }
		int cols = Math.max(4, Math.round(w / 2.6f));
		float cw = w / cols, nt = 0.5f + thunder * 0.2f;
		for (int c = 0; c < cols; c++) {
			if (rnd(c * 7 + 29) > 0.15f + rain * 0.95f) {
                continue; // sparse in light rain, dense when heavy
            }
			float cx = snap(x + (c + 0.25f + 0.5f * rnd(c * 3 + 13)) * cw);
			float period = 13f + 8f * rnd(c * 3 + 17);                 // fall period in ticks
			float streak = (1.1f + 0.6f * rnd(c * 3 + 19)) * (1f + thunder * 0.4f);
			boolean dash = thunder > 0.5f || rnd(c * 3 + 23) < 0.35f; // two drops in the column
			int runs = dash ? 2 : 1;
			for (int s = 0; s < runs; s++) {
				float t = (rnd(c * 3 + 11) + s * 0.5f + tick / period) % 1f;
				// The range adds one streak length so drops enter from above the cloud line and
				// leave below the ground before recycling.
				float range = span + streak; // recycling
				float yy = fromY - streak + t * range;
				float yTop = Math.max(fromY, yy), yBot = Math.min(ground, yy + streak);
				if (yBot <= yTop) {
                    continue;
                }
				float midY = (yTop + yBot) / 2f;
				int rainCol = DeviceColors.lerp(skyColor(sky, band, y, midY), 0xB8D0F0, nt);
				f.fill(cx, yTop, 0.45f, yBot - yTop, ta | rainCol, z);
			}
		}
	}

	/** Snowflakes drifting down from the cloud line with a slight sway. */
	private static void snow(DevicePainter f, float x, float y, float fromY, float w, float ground, float rain,
							 float tick, int ta, float z, int[] sky, float band) {
		float span = ground - fromY;
		if (span <= 0.8f) {
            return;
        }
		int cols = Math.max(4, Math.round(w / 3f));
		float cw = w / cols;
		for (int c = 0; c < cols; c++) {
			if (rnd(c * 7 + 31) > rain * 1.1f) {
                continue; // occasional gaps; heavy snowfall packs tight
            }
			float cx = snap(x + (c + 0.3f + 0.4f * rnd(c * 5 + 19)) * cw
				+ Mth.m_14031_(tick * 0.06f + c * 1.9f) * 0.4f); // sway
			// Each column has its own phase and the flakes take 90 ticks to fall.
			float t = (rnd(c * 5 + 17) + tick / 90f) % 1f;
			float fy = snap(fromY + t * (span - 0.7f));
			float sz = 0.7f;
			int flakeCol = DeviceColors.lerp(skyColor(sky, band, y, fy), 0xF4F8FF, 0.85f);
			f.fill(cx, fy, sz, sz, ta | flakeCol, z);
		}
	}

	// Lightning state shared between the flash and the bolt.
	private static float boltStart = -1000f, boltAge = 99f;
	private static int boltSeed;

	/** Returns a 0..1 flash brightness this frame (0 between strikes). Also
	 *  updates the bolt's age and seed used by {@link #bolt}. */
	private static float lightningFlash(ClientLevel level, float thunder, float tick) {
		// A real world flash restarts the bolt unless one started within the last 10 ticks; a tick
		// earlier than boltStart, as after a clock reset, also restarts it.
		if (level.m_104819_() > 0 && (tick - boltStart > 10 || tick < boltStart)) {
            boltStart = tick;
        }
		float age = tick - boltStart;
		int seed = (int) boltStart * 31 + 7;
		int cell = (int) (tick / 70f);
		// Without a recent real flash, each 70-tick window may schedule one strike at a random
		// offset up to 50 ticks, likelier as thunder rises.
		if (!(age >= 0 && age < 9) && rnd(cell * 13 + 5) < 0.45f * thunder) {
			age = tick - (cell * 70f + rnd(cell * 13 + 9) * 50f);
			seed = cell * 977 + 3;
		}
		boltAge = age;
		boltSeed = seed;
		if (age < 0 || age >= 9) {
            return 0f;
        }
		// Brightness peaks, dims, peaks again, then fades linearly to 0 at age 9.
		return age < 2 ? 1f : age < 3.5f ? 0.15f : age < 5 ? 0.6f : 0.35f * (9 - age) / 4f;
	}

	/** Deterministic zig-zag bolt from the cloud line down to the ground,
	 * brighter on its strike frames. */
	private static void bolt(DevicePainter f, float x, float w, float cloudY, float ground, float age, int seed, int ta, float z) {
		boolean strike = age < 2 || age >= 3.5f && age < 5;
		int col = strike ? 0xF8F8FF : 0xA8B4E0;
		float bx = x + 3 + rnd(seed) * (w - 6);
		float by = cloudY, band = 1.3f;
		// The loop advances by at most 1.3 units per step and stops at the ground, so it always
		// ends.
		for (int i = 0; by < ground - 0.01f; i++) {
			float nx = Mth.m_14036_(bx + (rnd(seed + i * 7 + 1) - 0.5f) * 1.8f, x + 0.5f, x + w - 1);
			float bh = Math.min(band, ground - by);
			// horizontal jog from the old x across to the new one
			f.fill(snap(Math.min(bx, nx)), by, Math.abs(snap(nx) - snap(bx)) + 0.5f, 0.5f, ta | col, z);
			f.fill(snap(nx), by, 0.5f, bh, ta | col, z);
			if (i == 1) {
                f.fill(snap(nx + 0.5f), by + 0.4f, 1.2f, 0.4f, ta | 0xC8D0F0, z);
            }
			bx = nx;
			by += bh;
		}
	}

	// STATUS EFFECTS --------------------------------------------------------

	/**
	 * Paints the player's status effects as framed sprite icons in a grid of
	 * up to six columns, sized to fit {@code width} by {@code height}. Rows
	 * extend from {@code originX} on the side given by the sign of {@code stack}.
	 */
	public static void paintEffects(DevicePainter f, AbstractClientPlayer player,
									float partial, float originX, int stack,
									float centerY, float width, float height, float z) {
		Minecraft mc = Minecraft.m_91087_();
		List<MobEffectInstance> active = new ArrayList<>(Who.effects(player));
		// only effects that show an icon
		active.removeIf(effect -> !effect.m_19575_());
		int total = active.size();
		if (total == 0) {
            return;
        }
		// non-ambient effects first
		active.sort((l, g) -> Boolean.compare(l.m_19571_(), g.m_19571_()));
		// pick the column count that gives the largest icons
		final float gap = 2.5f, maxSize = 18f;
		int cols = 1;
		float size = 0f;
		for (int c = 1; c <= 6; c++) {
			int r = (total + c - 1) / c;
			float fitW = (width - (c - 1) * gap) / c;
			float fitH = (height - (r - 1) * gap) / r;
			float s = Math.min(maxSize, Math.min(fitW, fitH));
			// A tie or near tie prefers the larger column count, giving wider, shorter grids.
			if (s >= size - 0.01f) {
				size = s;
				cols = c;
			}
		}
		float anim = player.f_19797_ + partial;
		for (int i = 0; i < total; i++) {
			int row = i / cols, col = i % cols;
			int inRow = Math.min(cols, total - row * cols);
			// Each row is centred on centerY, and a short last row is centred on its own width.
			float start = centerY - (inRow * size + (inRow - 1) * gap) / 2f;
			float y = start + col * (size + gap);
			float rOff = row * (size + gap);
			float x = stack < 0 ? originX - rOff - size : originX + rOff;
			MobEffectInstance e = active.get(i);
			// ambient effects use the alternate frame
			if (e.m_19571_()) {
				f.tex(x, y, size, size, 90, 16, 18, 18, 0xFFFFFFFF, z);
			} else {
				f.tex(x, y, size, size, 72, 16, 18, 18, 0xFFFFFFFF, z);
			}
			TextureAtlasSprite sprite = mc.m_91306_().m_118732_(e.m_19544_());
			// pulse the icon during the last 10 seconds of a timed effect
			int alpha = 0xFF;
			// Infinite effects never pulse; timed effects pulse below 200 ticks remaining.
			if (!e.m_267577_() && e.m_19557_() < 200) {
                alpha = (int) (110 + 145 * Math.abs(Mth.m_14031_(anim * 0.25f)));
            }
			float offset = 4f * (size / 18f);                 // scale the 18px frame's 4px inset
			float isize = 10f * (size / 18f);
			f.sprite(sprite, x + offset, y + offset, isize, isize, alpha << 24 | 0x00FFFFFF, z + 0.05f);
			// Amplifier 0 gives one level and no pips; pips start at level 2 and stop at five.
			int level = Math.min(5, e.m_19564_() + 1);   // one pip per level, at most five
			if (level > 1) {
				float pip = 1.4f * (size / 18f), gapU = 0.9f * (size / 18f);
				float px = x + (size - (level * pip + (level - 1) * gapU)) / 2f;
				float py = y + 14.9f * (size / 18f);
				for (int t = 0; t < level; t++) {
                    f.fill(px + t * (pip + gapU), py, pip, pip, 0xFFF0C860, z + 0.06f);
                }
			}
		}
	}
}
