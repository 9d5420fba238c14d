/*
 * Builds the client settings spec for CalleMex in one static initializer, grouped into the TOML
 * sections general, hud, belt, watch, general_feel, screens and multiplayer. Each public static
 * field is a handle to one value, and SPEC is the finished spec that CalleMex registers as the
 * CLIENT config. The accessor methods at the end check SPEC.isLoaded() and fall back to each
 * value's declared default until the file is read, so code that runs early in startup still gets a
 * usable answer.
 */
package dev.callemex;

import net.minecraftforge.common.ForgeConfigSpec;

/** Client-side config. Read it live through {@link #on}/{@link #get}/{@link #animSpeed} - never
 has 'private boolean x = CONF.x.get()'. */
public final class ImmersionConfig {
	/**
	 * Assigned only at the end of the static block, after every value has been defined, because
	 * build() makes the spec from whatever the builder holds at that moment.
	 */
	public static final ForgeConfigSpec SPEC;


	/** How the belt is drawn. */
	public enum BeltStyle {ROLL, STRIP}

	/** Which watch face you wear. */
	public enum WatchStyle {FIELD, CLASSIC}

	/** Lamps on the watch, belt and journal. */
	public enum LampMode {AUTO, ALWAYS, OFF}


	// [general] /////////////////////////////////////////////////////////////////////////////////

	public static final ForgeConfigSpec.BooleanValue ENABLED;
	public static final ForgeConfigSpec.BooleanValue APPLY_IN_CREATIVE;

	// [hud] //////////////////////////////////////////////////////////////////////////////////////

	public static final ForgeConfigSpec.BooleanValue HIDE_HEALTH;
	public static final ForgeConfigSpec.BooleanValue HIDE_HUNGER;
	public static final ForgeConfigSpec.BooleanValue HIDE_ARMOR;
	public static final ForgeConfigSpec.BooleanValue HIDE_EXPERIENCE;
	public static final ForgeConfigSpec.BooleanValue HIDE_HOTBAR;
	public static final ForgeConfigSpec.BooleanValue HIDE_EFFECT_ICONS;

	// [belt] /////////////////////////////////////////////////////////////////////////////////////

	public static final ForgeConfigSpec.BooleanValue BELT_ENABLED;
	public static final ForgeConfigSpec.BooleanValue BELT_ITEM_TAG;
	public static final ForgeConfigSpec.BooleanValue BELT_PEEK;
	public static final ForgeConfigSpec.DoubleValue BELT_SECONDS;
	public static final ForgeConfigSpec.EnumValue<BeltStyle> BELT_STYLE;

	// [watch] ////////////////////////////////////////////////////////////////////////////////////

	public static final ForgeConfigSpec.BooleanValue SURVIVAL_ON_WATCH;
	public static final ForgeConfigSpec.BooleanValue WRIST_ANIMATION;
	public static final ForgeConfigSpec.BooleanValue DETAILED_NUMBERS;
	public static final ForgeConfigSpec.BooleanValue WATCH_ON_ARM;
	public static final ForgeConfigSpec.BooleanValue OVERFLOW_COLORS;
	public static final ForgeConfigSpec.BooleanValue EAT_PREVIEW;
	public static final ForgeConfigSpec.BooleanValue WATCH_ALERTS;
	public static final ForgeConfigSpec.BooleanValue ALERT_PEEK;
	public static final ForgeConfigSpec.EnumValue<WatchStyle> WATCH_STYLE;

	// [general_feel] (lamps, animations and sounds) /////////////////////////////////////////////

	public static final ForgeConfigSpec.EnumValue<LampMode> LAMPS;
	public static final ForgeConfigSpec.DoubleValue ANIMATION_SPEED;
	public static final ForgeConfigSpec.BooleanValue SOUNDS;
	public static final ForgeConfigSpec.DoubleValue SOUND_VOLUME;

	// [screens] //////////////////////////////////////////////////////////////////////////////////

	public static final ForgeConfigSpec.BooleanValue BACKPACK_SKIN;
	public static final ForgeConfigSpec.BooleanValue JOURNAL_COORDS;
	public static final ForgeConfigSpec.BooleanValue JOURNAL_HELD;
	public static final ForgeConfigSpec.BooleanValue JOURNAL_INVENTORY;

	// [multiplayer] //////////////////////////////////////////////////////////////////////////////

	public static final ForgeConfigSpec.BooleanValue SHARE_GEAR;
	public static final ForgeConfigSpec.BooleanValue SEE_OTHERS_GEAR;
	public static final ForgeConfigSpec.BooleanValue ALWAYS_SHOW_GEAR;

	static {
		// Each push opens a section and each pop closes it. Every push here is matched by a pop
		// before the next section starts; without that pop, the next section's keys would nest
		// inside the previous one.
		var b = new ForgeConfigSpec.Builder();

		b.push("general");
		// The string key, not the field name, sets where the value lives in the file, here
		// general.enabled. Renaming the key moves the setting in the file while the code stays the
		// same.
		ENABLED = b.comment("Master switch. false = plain vanilla HUD (the F7 key toggles this temporarily).")
			.define("enabled", true);
		APPLY_IN_CREATIVE = b.comment("Also replace the HUD in creative mode.")
			.define("applyInCreative", true);
		b.pop();

		b.push("hud");
		HIDE_HEALTH = b.comment("Hearts are read from the watch.").define("hideHealth", true);
		HIDE_HUNGER = b.comment("Hunger is read from the watch.").define("hideHunger", true);
		HIDE_ARMOR = b.comment("Armor is read from the watch.").define("hideArmor", true);
		HIDE_EXPERIENCE = b.comment("Your level is read from the watch. "
				+ "The XP bar still appears at an enchanting table, anvil or grindstone.")
			.define("hideExperience", true);
		HIDE_HOTBAR = b.comment("The utility belt replaces the hotbar.").define("hideHotbar", true);
		HIDE_EFFECT_ICONS = b.comment("Effects are shown on your forearm next to the watch.")
			.define("hideEffectIcons", true);
		b.pop();

		b.push("belt");
		BELT_ENABLED = b.comment("Use the utility belt in place of the hotbar.").define("beltEnabled", true);
		// Passing several strings to comment() writes each one as its own comment line above the
		// key.
		BELT_STYLE = b.comment(
				"ROLL = take the belt off and hold it up in both hands (3D);",
				"STRIP = flat leather belt along the bottom of the screen.")
			.defineEnum("style", BeltStyle.ROLL);
		BELT_PEEK = b.comment("Briefly show the flat belt whenever you switch items.").define("peekOnSwitch", false);
		// The default is 1.6 seconds, and the accepted range runs from 0.4 to 10.0.
		BELT_SECONDS = b.comment("How long the flat belt stays visible after switching items.")
			.defineInRange("beltSeconds", 1.6, 0.4, 10.0);
		BELT_ITEM_TAG = b.comment("Name tag above the selected item.").define("itemNameTag", true);
		b.pop();

		b.push("watch");
		WATCH_STYLE = b.comment("Which watch you wear. "
				+ "You can also swap it on the Gear page of the journal.")
			.defineEnum("watchStyle", WatchStyle.FIELD);
		WRIST_ANIMATION = b.comment(
			"true = raise your arm and read the watch in first person; "
				+ "false = flat watch on screen.").define("wristAnimation", true);
		DETAILED_NUMBERS = b.comment("Show exact numbers on the watch and in the journal.")
			.define("detailedNumbers", false);
		WATCH_ON_ARM = b.comment("Keep the watch on your wrist while holding the belt or the journal.")
			.define("watchOnArm", true);
		OVERFLOW_COLORS = b.comment("Health and armor above 20 change color in layers.")
			.define("overflowColors", true);
		EAT_PREVIEW = b.comment("While holding food, the watch shows how much it will fill you.")
			.define("eatPreview", true);
		WATCH_ALERTS = b.comment("The watch beeps and shows a warning when your health or hunger gets low, "
				+ "or a piece of armor is about to break.")
			.define("watchAlerts", true);
		ALERT_PEEK = b.comment("When a watch alert goes off, briefly raise the watch "
				+ "so you see it even if you can't hear the beep.")
			.define("alertPeek", true);
		SURVIVAL_ON_WATCH = b.comment(
				"With Legendary Survival Overhaul installed: read thirst, body temperature and wetness on the watch,",
				"and injuries in the journal, instead of from its HUD. false = keep its own HUD.")
			.define("survivalOnWatch", true);
		b.pop();

		b.push("general_feel");
		LAMPS = b.comment("Small lamps on the watch, belt and journal. "
				+ "AUTO turns them on when it is dark.")
			.defineEnum("lamps", LampMode.AUTO);
		// No comment is attached to this value. It defaults to 1.0 within the range 0.5 to 3.0,
		// and callers read it through animSpeed() as a float.
		ANIMATION_SPEED = b.defineInRange("animationSpeed", 1.0, 0.5, 3.0);
		SOUNDS = b.comment("Sounds for taking out and putting away the watch, belt and journal.")
			.define("sounds", true);
		// The volume defaults to 1.0 within the range 0.0 to 2.0, so the setting can also raise
		// the level above its default.
		SOUND_VOLUME = b.defineInRange("volume", 1.0, 0.0, 2.0);
		b.pop();

		b.push("screens");
		// Keys are written in the order they are defined, not the order the fields are declared,
		// so journalInventory comes before backpackInventory in the screens section.
		JOURNAL_INVENTORY = b.comment("The inventory key opens your journal on its Pack page "
				+ "(survival). false = the regular inventory screen.")
			.define("journalInventory", true);
		BACKPACK_SKIN = b.comment("Draw the player inventory as a leather field pack.").define("backpackInventory", true);
		JOURNAL_COORDS = b.comment("Show coordinates in the journal.").define("journalCoordinates", true);
		JOURNAL_HELD = b.comment("Hold the journal as a book in your hands (first person). "
				+ "false = flat book on screen.")
			.define("journalHeld", true);
		b.pop();

		b.push("multiplayer");
		// The multiplayer values are client settings like the rest. This comment names the server
		// as a requirement because the sharing works through GearNet on both sides.
		SHARE_GEAR = b.comment(
				"Other players see you wearing the watch and belt, and see you raise the watch, hold up the belt",
				"or read the journal (with the watch face and the belt's items). "
					+ "Needs CalleMex on the server too.")
			.define("shareGear", true);
		SEE_OTHERS_GEAR = b.comment("Show other players' watch, belt and journal when they use them.")
			.define("seeOthersGear", true);
		ALWAYS_SHOW_GEAR = b.comment("Show the watch and belt on players' bodies all the time. "
			+ "false = only while they're being used.").define("alwaysShowGear", false);
		b.pop();

		SPEC = b.build();
	}

	/**
	 * The class holds only static members, so nothing constructs it.
	 */
	private ImmersionConfig() {
	}


	/** Multiplier for all animations; 1 until the config is loaded. */
	public static float animSpeed() {
		// Before the file loads, this returns the neutral multiplier 1. After loading, an
		// animationSpeed of 2.0 in the file yields 2.0f.
		return SPEC.isLoaded() ? ANIMATION_SPEED.get().floatValue() : 1f;
	}

	/** Value of a boolean setting; returns its default until the config is loaded. */
	public static boolean on(ForgeConfigSpec.BooleanValue v) {
		// The result switches from the default to the file's value once SPEC reports loaded. For
		// example, peekOnSwitch reads false before loading and then reads whatever the file holds.
		return SPEC.isLoaded() ? v.get() : v.getDefault();
	}

	/** Value of an enum setting; returns its default until the config is loaded. */
	public static <T extends Enum<T>> T get(ForgeConfigSpec.EnumValue<T> v) {
		// The generic bound T extends Enum<T> lets callers get the exact enum type back, such as
		// BeltStyle, with no cast.
		return SPEC.isLoaded() ? v.get() : v.getDefault();
	}

	/** Value of a number setting; returns its default until the config is loaded. */
	public static double get(ForgeConfigSpec.DoubleValue v) {
		// This overload shares its name with the enum version; Java picks between them by the
		// argument's type, DoubleValue or EnumValue.
		return SPEC.isLoaded() ? v.get() : v.getDefault();
	}
}
