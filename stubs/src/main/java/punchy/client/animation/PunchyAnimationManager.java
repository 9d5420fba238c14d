// Stand-in for Punchy (punchy.client.animation.PunchyAnimationManager): the animation handlers.
package punchy.client.animation;

public final class PunchyAnimationManager {
	private PunchyAnimationManager() {}

	public static final PoseHandler POSE_HANDLER = new PoseHandler();
	public static final PoseHandler SWIM_HANDLER = new PoseHandler();
}
