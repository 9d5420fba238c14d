// Stand-in for Minecraft 1.20.1 (net.minecraft.client.OptionInstance): only what CalleMex calls.
package net.minecraft.client;

/** One option's value; the host sets it. */
public class OptionInstance<T> {
	public T value;

	public OptionInstance(T value) { this.value = value; }

	public T m_231551_() { return value; }
}
