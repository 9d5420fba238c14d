// Stand-in for Punchy (punchy.client.animation.data.AnimationClip): a named animation.
package punchy.client.animation.data;

public class AnimationClip {
	private final String name;

	public AnimationClip(String name) { this.name = name; }

	public String getName() { return name; }
}
