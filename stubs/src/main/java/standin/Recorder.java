// Part of the stand-in host for Minecraft 1.20.1 and Forge 47: the record of what the mod drew, played, said and sent.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in host (Minecraft 1.20.1 / Forge 47): draws nothing, keeps what was drawn, played, said
 and sent so that tests and the example can read a frame. Cleared by the host at each frame. */
public final class Recorder {
	private Recorder() {}

	/** A text drawn: where (in its own pose's units, after the pose's translation) and in which colour. */
	public record Text(String text, float x, float y, int color) {}
	public record Sound(String id, float volume, float pitch) {}
	public record Item(String item, int count, float x, float y) {}

	public static final List<Text> TEXTS = new ArrayList<>();
	/** Quads drawn, counted per texture or render type name. */
	public static final Map<String, Integer> QUADS = new LinkedHashMap<>();
	public static final List<Item> ITEMS = new ArrayList<>();
	public static final List<Sound> SOUNDS = new ArrayList<>();
	/** Chat lines and action-bar messages (prefixed "actionbar: "), as plain text. */
	public static final List<String> MESSAGES = new ArrayList<>();
	/** Packets sent over a channel, as "to-server: Name" / "to-client player: Name". */
	public static final List<String> PACKETS = new ArrayList<>();
	/** Free-form host events: overlays hidden, screens opened, files written. */
	public static final List<String> EVENTS = new ArrayList<>();

	public static void text(String text, float x, float y, int color) { TEXTS.add(new Text(text, x, y, color)); }
	public static void quad(String what) { QUADS.merge(what, 1, Integer::sum); }
	public static void item(String item, int count, float x, float y) { ITEMS.add(new Item(item, count, x, y)); }
	public static void sound(String id, float volume, float pitch) { SOUNDS.add(new Sound(id, volume, pitch)); }
	public static void message(String text) { MESSAGES.add(text); }
	public static void packet(String what) { PACKETS.add(what); }
	public static void event(String what) { EVENTS.add(what); }

	public static boolean drewText(String part) {
		return TEXTS.stream().anyMatch(t -> t.text().contains(part));
	}

	public static void clearFrame() { TEXTS.clear(); QUADS.clear(); ITEMS.clear(); }

	public static void clearAll() {
		clearFrame(); SOUNDS.clear(); MESSAGES.clear(); PACKETS.clear(); EVENTS.clear();
	}
}
