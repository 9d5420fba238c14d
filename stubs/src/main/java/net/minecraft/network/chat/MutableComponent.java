// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.MutableComponent): only what CalleMex calls.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

/** A literal text or a translation key with arguments. No styles. */
public class MutableComponent implements Component {
	private final String literal, key;
	private final Object[] args;

	MutableComponent(String literal, String key, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.args = args;
	}

	@Override public MutableComponent m_6881_() {
		return new MutableComponent(literal, key, args);
	}

	@Override public String getString() {
		return key == null ? literal : format(Language.m_128107_().getOrDefault(key));
	}

	/** Fills %s and %n$s with the arguments (components by their text); %% is a percent sign. */
	private String format(String pattern) {
		StringBuilder sb = new StringBuilder();
		int next = 0;
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c != '%' || i + 1 >= pattern.length()) { sb.append(c); continue; }
			char d = pattern.charAt(++i);
			if (d == '%') { sb.append('%'); continue; }
			int j = i, index;
			while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
			if (j > i && pattern.startsWith("$s", j)) {
				index = Integer.parseInt(pattern.substring(i, j)) - 1;
				i = j + 1;
			} else if (d == 's') index = next++;
			else { sb.append('%').append(d); continue; }
			// A missing argument gives empty text here; Minecraft instead shows the whole
			// unformatted pattern.
			Object a = index >= 0 && index < args.length ? args[index] : "";
			sb.append(a instanceof Component comp ? comp.getString() : String.valueOf(a));
		}
		return sb.toString();
	}

	@Override public String toString() { return getString(); }
}
