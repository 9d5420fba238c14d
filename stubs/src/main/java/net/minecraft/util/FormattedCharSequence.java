// Stand-in for Minecraft 1.20.1 (net.minecraft.util.FormattedCharSequence): only what CalleMex calls.
package net.minecraft.util;

/** Displayable text; the stand-in keeps it as its plain string (no bidi reordering, no styles). */
@FunctionalInterface
public interface FormattedCharSequence {
	/**
	 * The game's single method is accept(FormattedCharSink), not text().
	 */
	String text();

	static FormattedCharSequence of(String text) { return () -> text; }
}
