// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.Component): only what CalleMex calls.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
	MutableComponent m_6881_();

	default FormattedCharSequence m_7532_() { return FormattedCharSequence.of(getString()); }

	static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
	static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
	static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
	static MutableComponent m_237119_() { return m_237113_(""); }
}
