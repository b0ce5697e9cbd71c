package ui.constraint;

/**
 * The motion part of a ConstraintSetData.
 */
public final class MotionConstraints
{
	/** Whether the motion values apply. */
	public boolean a;
	/** Transition easing. */
	public String c;
	/** Path motion arc. */
	public int d = -1;
	/** Draw path mode. */
	public int e;
}
