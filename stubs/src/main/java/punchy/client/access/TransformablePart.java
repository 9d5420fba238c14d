// Stand-in for Punchy (punchy.client.access.TransformablePart): the interface Punchy mixes into ModelPart.
package punchy.client.access;

import org.joml.Matrix4f;

public interface TransformablePart {
	/** An explicit transform replacing the part's pose; null clears it. */
	void punchy$setExplicitTransform(Matrix4f transform);
}
