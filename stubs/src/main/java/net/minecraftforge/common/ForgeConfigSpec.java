// Stand-in for Forge 47 (net.minecraftforge.common.ForgeConfigSpec): only what CalleMex calls, on night-config TOML.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.IndentStyle;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.Reader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import standin.Recorder;

/**
 * Keeps its values in a night-config TOML tree that load fills from a file path, correcting bad
 * entries, and that save writes back; in Forge the spec has no load of its own, because the mod
 * config system opens the file and hands the spec its config.
 */
public class ForgeConfigSpec {
	private static final Logger LOG = LoggerFactory.getLogger(ForgeConfigSpec.class);
	private final List<ConfigValue<?>> values;
	private final Map<List<String>, String> sectionComments;
	private CommentedConfig config;
	private Path file;

	private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
		this.values = values;
		this.sectionComments = sectionComments;
	}

	public boolean isLoaded() { return config != null; }

	/** Reads the file (absent: every default). Missing, mistyped, out-of-range or unknown values fall
	 back to their default; the file is then written back when anything was corrected. */
	public void load(Path file) {
		CommentedConfig read = null;
		if (Files.isRegularFile(file)) {
			try (Reader r = Files.newBufferedReader(file)) {
				read = new TomlParser().parse(r);
			} catch (Exception e) {
				LOG.warn("Config {} is broken ({}); kept as .bak, defaults used", file, e.toString());
				try {
					Files.copy(file, file.resolveSibling(file.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException ignored) {}
			}
		}
		boolean fix = read == null;
		CommentedConfig c = TomlFormat.newConfig(LinkedHashMap::new);
		for (ConfigValue<?> v : values) {
			Object raw = read == null ? null : read.get(v.path);
			Object ok = raw == null ? null : v.correct(raw);
			if (ok == null) {
				fix = true;
				ok = v.storedDefault();
			}
			c.set(v.path, ok);
		}
		this.file = file;
		this.config = c;
		if (fix) save();
	}

	/** Host side: sets the value at a dotted path (or its last name) from text, as an edited file
	 would give it; false when there is no such value or the text is not acceptable. */
	public boolean set(String key, String text) {
		for (ConfigValue<?> v : values) {
			if (!String.join(".", v.path).equals(key) && !v.path.get(v.path.size() - 1).equals(key)) continue;
			Object raw = text.equals("true") || text.equals("false") ? Boolean.valueOf(text) : text;
			try { raw = Long.parseLong(text); } catch (NumberFormatException e) {
				try { raw = Double.parseDouble(text); } catch (NumberFormatException ignored) {}
			}
			Object ok = v.correct(raw);
			if (ok == null || config == null) return false;
			config.set(v.path, ok);
			return true;
		}
		return false;
	}

	/** Writes the current values, with their comments, to the loaded file. */
	public void save() {
		if (config == null) throw new IllegalStateException("Cannot save config value before config is loaded");
		for (ConfigValue<?> v : values) if (v.fullComment() != null) config.setComment(v.path, v.fullComment());
		sectionComments.forEach(config::setComment);
		try {
			if (file.getParent() != null) Files.createDirectories(file.getParent());
			TomlWriter w = new TomlWriter();
			w.setIndent(IndentStyle.TABS);
			try (Writer out = Files.newBufferedWriter(file)) {
				w.write(config, out);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Recorder.event("wrote " + file.getFileName());
	}

	public static class Builder {
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
		private final List<String> current = new ArrayList<>();
		private String comment;

		public Builder comment(String... lines) {
			comment = String.join("\n", lines);
			return this;
		}

		public Builder push(String name) {
			current.addAll(Arrays.asList(name.split("\\.")));
			if (comment != null) sectionComments.put(List.copyOf(current), comment);
			comment = null;
			return this;
		}

		public Builder pop() {
			if (current.isEmpty()) throw new IllegalStateException("pop() without push()");
			current.remove(current.size() - 1);
			return this;
		}

		private <V extends ConfigValue<?>> V add(String name, V v) {
			List<String> path = new ArrayList<>(current);
			path.addAll(Arrays.asList(name.split("\\.")));
			v.path = List.copyOf(path);
			v.comment = comment;
			comment = null;
			values.add(v);
			return v;
		}

		public BooleanValue define(String path, boolean defaultValue) {
			return add(path, new BooleanValue(defaultValue));
		}

		public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
			return add(path, new EnumValue<>(defaultValue));
		}

		public IntValue defineInRange(String path, int defaultValue, int min, int max) {
			return add(path, new IntValue(defaultValue, min, max));
		}

		public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
			return add(path, new DoubleValue(defaultValue, min, max));
		}

		public ForgeConfigSpec build() {
			ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
			for (ConfigValue<?> v : values) v.spec = spec;
			return spec;
		}
	}

	public static class ConfigValue<T> {
		private ForgeConfigSpec spec;
		List<String> path;
		String comment;
		private final T defaultValue;

		ConfigValue(T defaultValue) { this.defaultValue = defaultValue; }

		private CommentedConfig config() {
			if (spec == null || spec.config == null)
				throw new IllegalStateException("Cannot get config value before config is loaded");
			return spec.config;
		}

		public T get() { return value(config().get(path)); }

		public void set(T value) { config().set(path, stored(value)); }

		public T getDefault() { return defaultValue; }

		Object storedDefault() { return stored(defaultValue); }

		/** The value as the file keeps it. */
		Object stored(T value) { return value; }

		@SuppressWarnings("unchecked")
		T value(Object stored) { return (T) stored; }

		/** The stored form of a value read from the file, or null when it is not acceptable. */
		Object correct(Object raw) { return raw; }

		String extraComment() { return null; }

		String fullComment() {
			String extra = extraComment();
			if (extra == null) return comment;
			return comment == null ? extra : comment + "\n" + extra;
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(boolean defaultValue) { super(defaultValue); }

		@Override Object correct(Object raw) { return raw instanceof Boolean ? raw : null; }
	}

	public static class IntValue extends ConfigValue<Integer> {
		private final int min, max;

		IntValue(int defaultValue, int min, int max) {
			super(defaultValue);
			this.min = min;
			this.max = max;
		}

		@Override Object correct(Object raw) {
			if (!(raw instanceof Integer || raw instanceof Long)) return null;
			long n = ((Number) raw).longValue();
			// An out-of-range number is rejected here and replaced by the default (with min 1 and
			// max 10, a stored 15 loads as the default); Forge's range check clamps it to the
			// nearer bound instead, giving 10.
			return n < min || n > max ? null : (int) n;
		}

		@Override String extraComment() { return "Range: " + min + " ~ " + max; }
	}

	public static class DoubleValue extends ConfigValue<Double> {
		private final double min, max;

		DoubleValue(double defaultValue, double min, double max) {
			super(defaultValue);
			this.min = min;
			this.max = max;
		}

		@Override Double value(Object stored) { return ((Number) stored).doubleValue(); }

		@Override Object correct(Object raw) {
			if (!(raw instanceof Number n)) return null;
			double d = n.doubleValue();
			// As with IntValue, an out-of-range double falls back to the default in this stub,
			// where Forge clamps it to min or max.
			return d >= min && d <= max ? d : null;
		}

		@Override String extraComment() { return "Range: " + min + " ~ " + max; }
	}

	public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
		private final Class<T> type;

		EnumValue(T defaultValue) {
			super(defaultValue);
			this.type = defaultValue.getDeclaringClass();
		}

		@Override Object stored(T value) { return value.name(); }

		@Override T value(Object stored) { return Enum.valueOf(type, (String) stored); }

		@Override Object correct(Object raw) {
			if (!(raw instanceof String s)) return null;
			for (T t : type.getEnumConstants()) if (t.name().equalsIgnoreCase(s)) return t.name();
			return null;
		}

		@Override String extraComment() {
			return "Allowed Values: " + Arrays.stream(type.getEnumConstants()).map(Enum::name).collect(Collectors.joining(", "));
		}
	}
}
