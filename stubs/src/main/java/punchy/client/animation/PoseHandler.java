// Stand-in for Punchy (punchy.client.animation.PoseHandler): what a handler is playing, set by the host.
package punchy.client.animation;

import punchy.client.animation.data.AnimationClip;

public class PoseHandler {
	/** Host side: whether a clip plays, and the main and secondary clip (null for none). */
	public boolean playing;
	public AnimationClip current, secondary;

	/** Host side: starts playing a clip, or stops with null. */
	public void play(String clip) {
		current = clip == null ? null : new AnimationClip(clip);
		secondary = null;
		playing = clip != null;
	}

	public boolean isPlaying() { return playing; }
	public AnimationClip getCurrentClip() { return current; }
	public AnimationClip getSecondaryClip() { return secondary; }
}
