package ui.constraint;

/**
 * The layout part of a ConstraintSetData: the values a view's ConstraintLayout.LayoutParams take
 * (see LayoutParams for which params field each one lands in). Each starts at ConstraintLayout's
 * own default, so an unset constraint stays UNSET (-1) rather than pointing at the parent (0).
 */
public final class LayoutConstraints
{
	/** Whether the view is a guideline. */
	public boolean a;
	public int width;
	public int height;
	/** Guideline begin, end and percent; g: a guideline follows RTL. */
	public int d = -1;
	public int e = -1;
	public float f = -1.0F;
	public boolean g = true;
	/** Constraints (view ids): left-left, left-right, right-left, right-right, top-top, top-bottom,
	 * bottom-top, bottom-bottom, baseline-baseline, baseline-top, baseline-bottom, start-end,
	 * start-start, end-start, end-end. */
	public int h = -1;
	public int i = -1;
	public int j = -1;
	public int k = -1;
	public int l = -1;
	public int m = -1;
	public int n = -1;
	public int o = -1;
	public int p = -1;
	public int q = -1;
	public int r = -1;
	public int s = -1;
	public int t = -1;
	public int u_3 = -1;
	public int v = -1;
	/** Horizontal and vertical bias, dimension ratio. */
	public float w = 0.5F;
	public float x = 0.5F;
	public String y;
	/** Circle constraint, radius and angle. */
	public int z = -1;
	public int A;
	public float B;
	/** Editor position x and y, guideline orientation. */
	public int C = -1;
	public int D = -1;
	public int E = -1;
	public int leftMargin;
	public int rightMargin;
	public int topMargin;
	public int bottomMargin;
	public int endMargin;
	public int startMargin;
	/** Baseline margin, then the gone margins: left, top, right, bottom, end, start, baseline. */
	public int L;
	public int M = Integer.MIN_VALUE;
	public int N = Integer.MIN_VALUE;
	public int O = Integer.MIN_VALUE;
	public int P = Integer.MIN_VALUE;
	public int Q = Integer.MIN_VALUE;
	public int R = Integer.MIN_VALUE;
	public int S = Integer.MIN_VALUE;
	/** Vertical and horizontal weight, horizontal and vertical chain style. */
	public float T = -1.0F;
	public float U = -1.0F;
	public int V;
	public int W;
	/** Match-constraint default width and height, max width and height, min width and height,
	 * percent width and height. */
	public int X;
	public int Y;
	public int Z;
	public int a0;
	public int b0;
	public int c0;
	public float d0 = 1.0F;
	public float e0 = 1.0F;
	/** Barrier direction, barrier margin, helper type. */
	public int f0 = -1;
	public int g0;
	public int h0 = -1;
	/** Referenced ids, or the text they were named by (j0); k0: the constraint tag. */
	public int[] i0;
	public String j0;
	public String k0;
	/** Constrained width and height, barrier allows gone widgets, wrap behavior in parent. */
	public boolean l0;
	public boolean m0;
	public boolean n0 = true;
	public int o0;
}
