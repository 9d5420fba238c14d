// Stand-in for Minecraft 1.20.1 (net.minecraft.locale.Language): only what CalleMex calls.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** en_us only: the game's few strings the stand-in ships and the mod's own lang file, from the classpath. */
public class Language {
	private static final String[] FILES = {"assets/minecraft/lang/en_us.json", "assets/callemex/lang/en_us.json"};
	private static Language instance;
	private final Map<String, String> table;

	private Language(Map<String, String> table) { this.table = table; }

	public static synchronized Language m_128107_() {
		if (instance == null) instance = new Language(load());
		return instance;
	}

	private static Map<String, String> load() {
		Map<String, String> out = new HashMap<>();
		ClassLoader cl = Language.class.getClassLoader();
		for (String file : FILES) {
			try {
				for (URL url : Collections.list(cl.getResources(file))) {
					try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
						JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
						// Values are kept as written, while Minecraft's loader rewrites %d and %f
						// style placeholders to %s.
						json.entrySet().forEach(e -> out.put(e.getKey(), e.getValue().getAsString()));
					}
				}
			} catch (Exception e) {
				// A malformed or unreadable file fails the whole load here, where Minecraft's
				// client loader logs it and goes on.
				throw new IllegalStateException("Cannot read " + file, e);
			}
		}
		return out;
	}

	public String getOrDefault(String key) { return table.getOrDefault(key, key); }
	public boolean m_6722_(String key) { return table.containsKey(key); }
	public FormattedCharSequence m_5536_(FormattedText text) { return FormattedCharSequence.of(text.getString()); }
}
