// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.storage.LevelResource): only what CalleMex calls.
package net.minecraft.world.level.storage;

/** A place inside a world's save folder, relative to its root. */
public class LevelResource {
	public static final LevelResource f_78182_ = new LevelResource(".");
	private final String id;

	public LevelResource(String id) { this.id = id; }

	public String m_78187_() { return id; }
}
