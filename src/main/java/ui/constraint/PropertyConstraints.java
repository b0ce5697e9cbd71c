package ui.constraint;

/**
 * The view property part of a ConstraintSetData: rotation, scale, pivot, translation, elevation.
 */
public final class PropertyConstraints
{
	/** Whether the values apply. */
	public boolean a;
	/** Rotation, rotation x, rotation y. */
	public float b;
	public float c;
	public float d;
	/** Scale x and y. */
	public float e = 1.0F;
	public float f = 1.0F;
	/** Pivot x and y (NaN: the view's own). */
	public float g = Float.NaN;
	public float h = Float.NaN;
	/** Translation x, y and z. */
	public float i;
	public float j;
	public float k;
	/** Whether elevation applies, and the elevation. */
	public boolean l;
	public float m;
}
