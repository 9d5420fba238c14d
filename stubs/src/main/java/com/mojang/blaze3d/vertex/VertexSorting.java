// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.VertexSorting): only what CalleMex calls.
package com.mojang.blaze3d.vertex;

public record VertexSorting(String name) {
	public static final VertexSorting f_276450_ = new VertexSorting("distance_to_origin");
	public static final VertexSorting f_276633_ = new VertexSorting("orthographic_z");
}
