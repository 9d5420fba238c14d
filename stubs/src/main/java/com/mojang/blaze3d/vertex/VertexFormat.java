// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.VertexFormat): only what CalleMex calls.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
	final String name;
	final boolean textured;

	VertexFormat(String name, boolean textured) { this.name = name; this.textured = textured; }

	public enum Mode { QUADS }
}
