/*
 * Runs a scripted session of the mod from text commands and prints what each one caused. main
 * reads lines, skips blank and '#' lines, splits each on whitespace and passes it to run, which
 * maps the first word to a GameHost call or a direct field write on the player, level or another
 * mod's API. After every command, report prints only what the Recorder lists gained since the
 * previous command, plus a changed screen and any config file whose stamp moved. The host is built
 * by the first command that needs it, and its registrations are printed right then, so "mods" must
 * come before anything else.
 */
package dev.callemex.example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;

import punchy.client.animation.PunchyAnimationManager;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.api.data.json.JsonEffectParameter;
import sfiomn.legendarysurvivaloverhaul.api.data.json.JsonThirstConsumable;
import sfiomn.legendarysurvivaloverhaul.api.data.manager.ThirstDataManager;
import sfiomn.legendarysurvivaloverhaul.util.CapabilityUtil;

import standin.GameHost;
import standin.Recorder;

/**
 * The example host: reads host commands, one per line, from a file (first argument) or standard
 * input, does each through {@link GameHost} and prints what the mod did. The second argument names
 * the config folder (default: a fresh temporary folder).
 */
public final class Example {
	private final Path config;
	/**
	 * Extra mod ids; they are read only when the host is built, which is why run rejects "mods"
	 * once a host exists.
	 */
	private final List<String> mods = new ArrayList<>();
	private GameHost host;
	/** The player that food, xp, effect, give and select set: another one during an other command. */
	private Player who;
	/**
	 * How many entries of each Recorder list have already been printed; report starts printing
	 * from these indexes.
	 */
	private int sounds, messages, packets, events;
	/**
	 * Relative path to stamp; the constructor takes a first snapshot so files already present are
	 * not reported as written by the first command.
	 */
	private Map<String, Long> files = new TreeMap<>();
	/**
	 * Class name of the last screen printed, so a screen is reported only when it changes.
	 */
	private String screen = "none";

	private Example(Path config) { this.config = config; files = files(); }

	public static void main(String[] args) throws IOException {
		Path config = args.length > 1 ? Path.of(args[1]) : Files.createTempDirectory("callemex-config");
		Files.createDirectories(config);
		System.out.println("config folder: " + config);
		Example ex = new Example(config);
		// No first argument, or "-", reads standard input.
		try (BufferedReader in = args.length > 0 && !args[0].equals("-")
				? Files.newBufferedReader(Path.of(args[0]))
				: new BufferedReader(new InputStreamReader(System.in))) {
			for (String line; (line = in.readLine()) != null; ) {
				line = line.strip();
				if (line.isEmpty() || line.startsWith("#")) continue;
				System.out.println("> " + line);
				// "quit" is echoed but ends the loop before any report.
				if (line.equals("quit")) break;
				try {
					ex.run(line.split("\\s+"));
				} catch (RuntimeException e) {
					System.out.println("  error: " + e);
				}
				ex.report();
			}
		}
		System.exit(0);
	}

	private GameHost host() {
		// Creates a client host with the mods listed so far; "dedicated" builds a server host
		// instead and replaces any existing one.
		if (host == null) started(host = GameHost.client(config, mods.toArray(String[]::new)));
		return host;
	}

	/** What the mod registered when it was constructed: configs, channels, keys, overlays, layers, handlers. */
	private static void started(GameHost h) {
		for (ModConfig c : ModLoadingContext.of(GameHost.MOD_ID).configs)
			System.out.println("  config " + c.getFullPath().getFileName() + (c.getSpec().isLoaded() ? " loaded" : " not loaded"));
		NetworkRegistry.CHANNELS.keySet().forEach(c -> System.out.println("  channel " + c));
		h.keys().forEach(k -> System.out.println("  key " + k.m_90860_() + " = " + k.key.displayName()));
		// Starts at 1 because each overlay is reported relative to the one before it; vanilla
		// overlays are not printed but still serve as anchors, e.g. [minecraft:hotbar, callemex:x]
		// prints "overlay callemex:x above minecraft:hotbar".
		for (int i = 1; i < h.overlays().size(); i++) {
			String id = h.overlays().get(i).id().toString();
			if (!id.startsWith("minecraft:")) System.out.println("  overlay " + id + " above " + h.overlays().get(i - 1).id());
		}
		// mc is null on a dedicated host, so no renderer layers are listed there.
		if (h.mc != null) h.mc.m_91290_().playerRenderers.forEach((skin, r) -> ((LivingEntityRenderer<?, ?>) r).layers
				.forEach(l -> System.out.println("  layer " + l.getClass().getSimpleName() + " on " + skin + " skin")));
		if (ModLoadingContext.of(GameHost.MOD_ID).extension(ConfigScreenHandler.ConfigScreenFactory.class) != null)
			System.out.println("  config screen offered in the mods list");
		((EventBus) MinecraftForge.EVENT_BUS).registered().stream().map(o -> ((Class<?>) o).getSimpleName()).sorted()
				.forEach(c -> System.out.println("  handler " + c));
	}

	private void run(String[] a) {
		switch (a[0]) {
			case "mods" -> {
				if (host != null) throw new IllegalStateException("mods must come before the game starts");
				mods.addAll(Arrays.asList(a).subList(1, a.length));
			}
			case "dedicated" -> started(host = GameHost.server(config, mods.toArray(String[]::new)));
			case "server" -> {
				host().withServer();
				// The server has the mod unless the second word is "nomod"; a bare "server" counts
				// as having it.
				host.serverHasMod = a.length < 2 || !a[1].equals("nomod");
			}
			case "start" -> host().start();
			case "health" -> host().health(f(a, 1));
			case "maxhealth" -> host().player().maxHealth = f(a, 1);
			case "absorption" -> host().player().absorption = f(a, 1);
			case "frozen" -> host().player().frozenTicks = i(a, 1);
			case "air" -> host().player().airSupply = i(a, 1);
			case "sprint" -> host().player().sprinting = a[1].equals("on");
			case "hurt" -> host().player().f_20916_ = 10;
			case "move" -> host().moveTo(f(a, 1), host().player().y, f(a, 2));
			case "turn" -> host().player().yRot = host().player().yRotO = f(a, 1);
			// When no second value is given, the current value is read back from the same player,
			// so only the first number changes.
			case "food" -> host().food(who(), i(a, 1), a.length > 2 ? f(a, 2) : who().m_36324_().m_38722_());
			case "xp" -> host().xp(who(), i(a, 1), a.length > 2 ? f(a, 2) : 0f);
			// The slot word is upper-cased into an EquipmentSlot constant ("head" becomes HEAD);
			// "none" passes null, and the last number defaults to 0.
			case "armor" -> host().armor(EquipmentSlot.valueOf(a[1].toUpperCase(Locale.ROOT)),
					a[2].equals("none") ? null : a[2], a.length > 3 ? i(a, 3) : 0);
			case "give" -> {
				// The count defaults to 1; a fifth word is applied to the stack in that slot after
				// it has been given.
				host().give(who(), i(a, 1), a[2], a.length > 3 ? i(a, 3) : 1);
				if (a.length > 4) who().m_150109_().m_8020_(i(a, 1)).m_41721_(i(a, 4));
			}
			case "select" -> host().select(who(), i(a, 1));
			case "enchant" -> {
				CompoundTag tag = who().m_150109_().m_8020_(i(a, 1)).m_41784_(), levels = tag.m_128469_("Enchantments");
				// The id goes through ResourceLocation, so "sharpness" is stored as
				// "minecraft:sharpness".
				levels.m_128405_(new ResourceLocation(a[2]).toString(), i(a, 3));
				// The compound is written back under the same key so the level ends up in the
				// item's tag.
				tag.m_128365_("Enchantments", levels);
			}
			case "effect" -> host().effect(who(), a[1], i(a, 2), a.length > 3 ? i(a, 3) : 0);
			case "time" -> host().time(Long.parseLong(a[1]));
			case "weather" -> host().weather(a[1]);
			case "dimension" -> host().dimension(a[1]);
			// Only the key changes: the new reference keeps the current biome's value.
			case "biome" -> host().level().biome = new Holder.Reference<>(
					ResourceKey.create("worldgen/biome", new ResourceLocation(a[1])), host().level().biome.m_203334_());
			case "light" -> host().light(i(a, 1));
			case "camera" -> host().camera(a[1].equals("first"));
			case "creative", "spectator", "survival" -> host().mode(a[0]);
			case "realcamera" -> host().realCamera(a[1].equals("on"));
			case "shaders" -> IrisApi.getInstance().shaderPackInUse = a[1].equals("on");
			case "punchy" -> PunchyAnimationManager.POSE_HANDLER.play(a[1].equals("stop") ? null : a[1]);
			case "lso" -> lso(a);
			// Both sleep and swim mean "on" when no second word is given.
			case "sleep" -> host().sleep(a.length < 2 || a[1].equals("on"));
			case "swim" -> host().swim(a.length < 2 || a[1].equals("on"));
			case "config" -> host().config(a[1], a[2]);
			case "key" -> host().key(a[1]);
			case "settings" -> host().openConfig();
			case "screen" -> host().mc.m_91152_(screen(a[1], host().player()));
			case "window" -> {
				host().mc.window.width = i(a, 1);
				host.mc.window.height = i(a, 2);
			}
			case "tick" -> host().tick(a.length > 1 ? i(a, 1) : 1);
			// Renders one frame, then prints the texts, quads and items it recorded.
			case "frame" -> { host().frame(); frame(); }
			case "click" -> host().click(f(a, 1), f(a, 2), a.length > 3 ? i(a, 3) : 0);
			// Presses at the current mouse position, drags to the target and releases there, all
			// with button 0.
			case "drag" -> host().press(host().mouseX, host().mouseY, 0).drag(f(a, 1), f(a, 2), 0).release(f(a, 1), f(a, 2), 0);
			case "scroll" -> host().scroll(f(a, 1), f(a, 2), f(a, 3));
			// The words are rejoined with single spaces, so runs of whitespace in the text become
			// one space.
			case "type" -> host().type(String.join(" ", Arrays.asList(a).subList(1, a.length)));
			case "eat" -> host().eat(a[1]);
			case "die" -> host().die();
			case "stat" -> host().stats.put(new ResourceLocation(a[1]), i(a, 2));
			// Coordinates are read only with four or more words and otherwise default to 3,3:
			// "join bob nomod" uses 3,3 without the mod, while "join bob 5" uses 3,3 with the mod.
			case "join" -> host().join(a[1], a.length > 3 ? f(a, 2) : 3, a.length > 3 ? f(a, 3) : 3, !a[a.length - 1].equals("nomod"));
			case "leave" -> host().leave(a[1]);
			case "walk" -> host().walk(a[1], f(a, 2), f(a, 3));
			case "gear" -> host().gear(a[1], flags(a[2]));
			case "other" -> {
				// Sends one player-targeted command to another player: who is set, the remaining
				// words run as a command, and finally clears who even when that command throws.
				if (!List.of("food", "xp", "effect", "give", "select").contains(a[2]))
					throw new IllegalArgumentException("other takes food, xp, effect, give or select, not " + a[2]);
				who = host().other(a[1]);
				try {
					run(Arrays.copyOfRange(a, 2, a.length));
				} finally {
					who = null;
				}
			}
			default -> throw new IllegalArgumentException("unknown command " + a[0]);
		}
	}

	private Player who() { return who != null ? who : host().player(); }

	/** The vanilla screen that clicking an enchanting table, anvil or grindstone opens. */
	private static Screen screen(String block, Player p) {
		return switch (block) {
			case "enchanting" -> new EnchantmentScreen(p.f_36095_, p.m_150109_(), Component.m_237115_("container.enchant"));
			case "anvil" -> new AnvilScreen(p.f_36095_, p.m_150109_(), Component.m_237115_("container.repair"));
			case "grindstone" -> new GrindstoneScreen(p.f_36095_, p.m_150109_(), Component.m_237115_("container.grindstone_title"));
			default -> throw new IllegalArgumentException("screen takes enchanting, anvil or grindstone, not " + block);
		};
	}

	/** Legendary Survival Overhaul's state of the local player, and what drinking an item gives
	 (the data LSO loads from its data packs). */
	private void lso(String[] a) {
		// Every value here is written to the local player's capabilities, never to another
		// player's.
		Player p = host().player();
		switch (a[1]) {
			case "hydration" -> CapabilityUtil.getThirstCapability(p).hydration = i(a, 2);
			case "saturation" -> CapabilityUtil.getThirstCapability(p).saturation = f(a, 2);
			case "temperature" -> CapabilityUtil.getTempCapability(p).temperature = f(a, 2);
			case "target" -> CapabilityUtil.getTempCapability(p).target = f(a, 2);
			case "wetness" -> CapabilityUtil.getWetnessCapability(p).wetness = i(a, 2);
			case "brokenhearts" -> CapabilityUtil.getHealthCapability(p).brokenHearts = i(a, 2);
			case "shield" -> CapabilityUtil.getHealthCapability(p).shieldHealth = f(a, 2);
			case "injury" -> CapabilityUtil.getBodyDamageCapability(p)
					.setBodyPartDamage(BodyPartEnum.valueOf(a[2].toUpperCase(Locale.ROOT)), f(a, 3));
			// Adds a drink entry to LSO's consumable table for the item; a sixth word "thirst"
			// attaches the thirst effect, otherwise the effect list is empty.
			case "drink" -> ThirstDataManager.CONSUMABLES.put(GameHost.item(a[2]), new JsonThirstConsumable(i(a, 3), f(a, 4),
					a.length > 5 && a[5].equals("thirst") ? List.of(new JsonEffectParameter("legendarysurvivaloverhaul:thirst")) : List.of()));
			default -> throw new IllegalArgumentException("unknown lso value " + a[1]);
		}
	}

	/** Gear bits as a number or names joined by '+': wearing, watch, belt, journal, classic, beltworn. */
	private static int flags(String s) {
		// Digits only are taken as the bit mask itself; otherwise each name's position in the list
		// is its bit, so "watch+belt" gives 2 | 4 = 6, and a repeated name sets the same bit
		// again.
		if (s.matches("\\d+")) return Integer.parseInt(s);
		int f = 0;
		for (String n : s.split("\\+")) {
			int bit = List.of("wearing", "watch", "belt", "journal", "classic", "beltworn").indexOf(n);
			if (bit < 0) throw new IllegalArgumentException("unknown gear flag " + n);
			f |= 1 << bit;
		}
		return f;
	}

	/**
	 * Uses the host field directly because the "frame" command has just created it through host().
	 */
	private void frame() {
		for (Recorder.Text t : Recorder.TEXTS)
			System.out.printf(Locale.ROOT, "  text \"%s\" at %.1f,%.1f #%08X%n", t.text(), t.x(), t.y(), t.color());
		Recorder.QUADS.forEach((what, n) -> System.out.println("  quads " + what + " x" + n));
		for (Recorder.Item it : Recorder.ITEMS)
			System.out.printf(Locale.ROOT, "  item %s x%d at %.1f,%.1f%n", it.item(), it.count(), it.x(), it.y());
		if (!host.hiddenOverlays.isEmpty()) System.out.println("  hidden overlays: " + String.join(", ", host.hiddenOverlays));
	}

	/** What happened since the last command: sounds, messages, packets, host events, screen, files. */
	private void report() {
		// Each print returns the list's size, which becomes the start index for the next report.
		sounds = print(Recorder.SOUNDS, sounds, s -> String.format(Locale.ROOT, "sound %s volume %.2f pitch %.2f", s.id(), s.volume(), s.pitch()));
		messages = print(Recorder.MESSAGES, messages, m -> "message " + m);
		packets = print(Recorder.PACKETS, packets, p -> "packet " + p);
		events = print(Recorder.EVENTS, events, e -> "event " + e);
		// Screens are tracked only on a client host.
		if (host != null && host.mc != null) {
			String now = host.screen() == null ? "none" : host.screen().getClass().getSimpleName();
			if (!now.equals(screen)) System.out.println("  screen: " + now);
			screen = now;
		}
		Map<String, Long> now = files();
		// New files and files with a changed stamp are reported; deleted files are not.
		now.forEach((f, stamp) -> {
			if (!stamp.equals(files.get(f))) System.out.println("  file written: " + f);
		});
		files = now;
	}

	/**
	 * Prints from index from to the end; if the list has shrunk below from, nothing is printed and
	 * the index drops to the new size.
	 */
	private static <T> int print(List<T> list, int from, java.util.function.Function<T, String> text) {
		for (int i = from; i < list.size(); i++) System.out.println("  " + text.apply(list.get(i)));
		return list.size();
	}

	private Map<String, Long> files() {
		Map<String, Long> out = new TreeMap<>();
		try (Stream<Path> all = Files.walk(config)) {
			all.filter(Files::isRegularFile).forEach(p -> {
				try {
					// The stamp changes when either the time or the size changes, e.g. the same
					// time with the size going from 100 to 101 raises it by 1; files that cannot
					// be read are left out.
					out.put(config.relativize(p).toString(), Files.getLastModifiedTime(p).toMillis() * 31 + Files.size(p));
				} catch (IOException ignored) {}
			});
		} catch (IOException ignored) {}
		return out;
	}

	/**
	 * A malformed number throws NumberFormatException and a missing word throws an index error;
	 * main catches and prints both.
	 */
	private static float f(String[] a, int i) { return Float.parseFloat(a[i]); }

	private static int i(String[] a, int i) { return Integer.parseInt(a[i]); }
}
