// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.CycleButton): only what CalleMex calls.
package net.minecraft.client.gui.components;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/** A button showing "Label: value"; each press moves to the next value and tells the listener. */
public class CycleButton<T> extends AbstractButton {
	private final Component label;
	private final List<T> values;
	private final Function<T, Component> toText;
	private final OnValueChange<T> onChange;
	private int index;

	private CycleButton(int x, int y, int w, int h, Component label, List<T> values, int index,
			Function<T, Component> toText, OnValueChange<T> onChange) {
		super(x, y, w, h, label);
		this.label = label; this.values = values; this.index = index; this.toText = toText; this.onChange = onChange;
		showValue();
	}

	public static <T> Builder<T> m_168894_(Function<T, Component> toText) { return new Builder<>(toText); }

	public static Builder<Boolean> m_168916_(boolean initial) {
		return new Builder<Boolean>(b -> Component.m_237115_(b ? "options.on" : "options.off"))
				.m_168961_(Boolean.TRUE, Boolean.FALSE).m_168948_(initial);
	}

	private void showValue() {
		m_93666_(Component.m_237113_(label.getString() + ": " + toText.apply(values.get(index)).getString()));
	}

	/**
	 * Each press always steps forward and the mouse wheel does nothing; in the game, holding Shift
	 * steps back and scrolling also cycles.
	 */
	@Override public void onPress() {
		index = (index + 1) % values.size();
		showValue();
		onChange.onValueChange(this, values.get(index));
	}

	public interface OnValueChange<T> {
		void onValueChange(CycleButton<T> button, T value);
	}

	public static class Builder<T> {
		private final Function<T, Component> toText;
		private List<T> values = List.of();
		private T initial;

		public Builder(Function<T, Component> toText) { this.toText = toText; }

		@SafeVarargs
		public final Builder<T> m_168961_(T... values) { this.values = Arrays.asList(values); return this; }

		public Builder<T> m_168948_(T value) { this.initial = value; return this; }

		public CycleButton<T> m_168936_(int x, int y, int w, int h, Component label, OnValueChange<T> onChange) {
			if (values.isEmpty()) throw new IllegalStateException("No values for cycle button");
			int at = Math.max(0, values.indexOf(initial));
			return new CycleButton<>(x, y, w, h, label, values, at, toText, onChange);
		}
	}
}
