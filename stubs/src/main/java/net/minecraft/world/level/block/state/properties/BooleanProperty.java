// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.properties.BooleanProperty): only what CalleMex calls.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
	private BooleanProperty(String name) { super(name); }

	public static BooleanProperty m_61465_(String name) { return new BooleanProperty(name); }
}
