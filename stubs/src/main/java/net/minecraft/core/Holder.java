// Stand-in for Minecraft 1.20.1 (net.minecraft.core.Holder): only what CalleMex calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
	T m_203334_();
	Optional<ResourceKey<T>> m_203543_();

	/** A registered value with its key (key may be null for an unregistered value). */
	record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
		@Override public T m_203334_() { return value; }
		@Override public Optional<ResourceKey<T>> m_203543_() { return Optional.ofNullable(key); }
	}
}
