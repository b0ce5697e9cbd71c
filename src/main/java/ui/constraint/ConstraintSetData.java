/*
 * Holds one view's constraint data in four groups (layout, motion, transform and property
 * settings) plus an id. clone builds a fresh instance and copies values group by group into the
 * new object's own groups. applyToLayout pushes the layout group into a LayoutParams under names
 * that often differ, then calls validate. The groups are final, so both methods fill fields of
 * existing objects instead of swapping objects.
 */
package ui.constraint;

import java.util.Arrays;
import java.util.HashMap;

public final class ConstraintSetData
{
	/**
	 * The four group fields are created with the object and are final, so they are never null and
	 * are only ever edited in place.
	 */
	public final Transform transform = new Transform();
	public final MotionConstraints motion = new MotionConstraints();
	public final LayoutConstraints layout = new LayoutConstraints();
	public final PropertyConstraints propertySet = new PropertyConstraints();
	public int constraintId;
	/**
	 * Raw map; clone does not copy its entries, so the copy keeps its own new empty map.
	 */
	public HashMap customValues = new HashMap();

	/**
	 * Copies field by field instead of calling super.clone, so the class needs no Cloneable. Any
	 * group field not listed below keeps its default value in the copy.
	 */
	@Override
	public final Object clone()
	{
		ConstraintSetData constraintSetData = new ConstraintSetData();
		// The clone's own group objects receive this object's values, so replacing a value on one
		// side does not replace it on the other.
		LayoutConstraints layoutConstraints = constraintSetData.layout;
		LayoutConstraints layoutConstraints2 = layout;
		layoutConstraints.a = layoutConstraints2.a;
		layoutConstraints.width = layoutConstraints2.width;
		layoutConstraints.height = layoutConstraints2.height;
		layoutConstraints.d = layoutConstraints2.d;
		layoutConstraints.e = layoutConstraints2.e;
		layoutConstraints.f = layoutConstraints2.f;
		layoutConstraints.g = layoutConstraints2.g;
		layoutConstraints.h = layoutConstraints2.h;
		layoutConstraints.i = layoutConstraints2.i;
		layoutConstraints.j = layoutConstraints2.j;
		layoutConstraints.k = layoutConstraints2.k;
		layoutConstraints.l = layoutConstraints2.l;
		layoutConstraints.m = layoutConstraints2.m;
		layoutConstraints.n = layoutConstraints2.n;
		layoutConstraints.o = layoutConstraints2.o;
		layoutConstraints.p = layoutConstraints2.p;
		layoutConstraints.q = layoutConstraints2.q;
		layoutConstraints.r = layoutConstraints2.r;
		layoutConstraints.s = layoutConstraints2.s;
		layoutConstraints.t = layoutConstraints2.t;
		layoutConstraints.u_3 = layoutConstraints2.u_3;
		layoutConstraints.v = layoutConstraints2.v;
		layoutConstraints.w = layoutConstraints2.w;
		layoutConstraints.x = layoutConstraints2.x;
		layoutConstraints.y = layoutConstraints2.y;
		layoutConstraints.z = layoutConstraints2.z;
		layoutConstraints.A = layoutConstraints2.A;
		layoutConstraints.B = layoutConstraints2.B;
		layoutConstraints.C = layoutConstraints2.C;
		layoutConstraints.D = layoutConstraints2.D;
		layoutConstraints.E = layoutConstraints2.E;
		layoutConstraints.leftMargin = layoutConstraints2.leftMargin;
		layoutConstraints.rightMargin = layoutConstraints2.rightMargin;
		layoutConstraints.topMargin = layoutConstraints2.topMargin;
		layoutConstraints.bottomMargin = layoutConstraints2.bottomMargin;
		layoutConstraints.endMargin = layoutConstraints2.endMargin;
		layoutConstraints.startMargin = layoutConstraints2.startMargin;
		layoutConstraints.L = layoutConstraints2.L;
		layoutConstraints.M = layoutConstraints2.M;
		layoutConstraints.N = layoutConstraints2.N;
		layoutConstraints.O = layoutConstraints2.O;
		layoutConstraints.P = layoutConstraints2.P;
		layoutConstraints.Q = layoutConstraints2.Q;
		layoutConstraints.R = layoutConstraints2.R;
		layoutConstraints.S = layoutConstraints2.S;
		layoutConstraints.T = layoutConstraints2.T;
		layoutConstraints.U = layoutConstraints2.U;
		layoutConstraints.V = layoutConstraints2.V;
		layoutConstraints.W = layoutConstraints2.W;
		layoutConstraints.X = layoutConstraints2.X;
		layoutConstraints.Y = layoutConstraints2.Y;
		layoutConstraints.Z = layoutConstraints2.Z;
		layoutConstraints.a0 = layoutConstraints2.a0;
		layoutConstraints.b0 = layoutConstraints2.b0;
		layoutConstraints.c0 = layoutConstraints2.c0;
		layoutConstraints.d0 = layoutConstraints2.d0;
		layoutConstraints.e0 = layoutConstraints2.e0;
		layoutConstraints.f0 = layoutConstraints2.f0;
		layoutConstraints.g0 = layoutConstraints2.g0;
		layoutConstraints.h0 = layoutConstraints2.h0;
		layoutConstraints.k0 = layoutConstraints2.k0;
		// i0 is copied into a new array only when j0 is null; if i0 = {3, 7} and j0 is null, the
		// clone gets its own {3, 7}. When j0 is set, the clone's i0 is null and the clone shares
		// j0's reference.
		int[] iArr = layoutConstraints2.i0;
		if (iArr != null && layoutConstraints2.j0 == null) {
			layoutConstraints.i0 = Arrays.copyOf(iArr, iArr.length);
		} else {
			layoutConstraints.i0 = null;
		}
		layoutConstraints.j0 = layoutConstraints2.j0;
		layoutConstraints.l0 = layoutConstraints2.l0;
		layoutConstraints.m0 = layoutConstraints2.m0;
		layoutConstraints.n0 = layoutConstraints2.n0;
		layoutConstraints.o0 = layoutConstraints2.o0;

		MotionConstraints motionConstraints = constraintSetData.motion;
		MotionConstraints motionConstraints2 = motion;
		motionConstraints.a = motionConstraints2.a;
		motionConstraints.c = motionConstraints2.c;
		motionConstraints.e = motionConstraints2.e;
		motionConstraints.d = motionConstraints2.d;

		// Copies all four Transform fields, the same ones Transform.parseAttributes fills.
		Transform transform = constraintSetData.transform;
		Transform transform2 = this.transform;
		transform.visibility = transform2.visibility;
		transform.alpha = transform2.alpha;
		transform.rotation = transform2.rotation;
		transform.visibilityMode = transform2.visibilityMode;

		PropertyConstraints propertyConstraints = constraintSetData.propertySet;
		PropertyConstraints propertyConstraints2 = propertySet;
		propertyConstraints.a = propertyConstraints2.a;
		propertyConstraints.b = propertyConstraints2.b;
		propertyConstraints.c = propertyConstraints2.c;
		propertyConstraints.d = propertyConstraints2.d;
		propertyConstraints.e = propertyConstraints2.e;
		propertyConstraints.f = propertyConstraints2.f;
		propertyConstraints.g = propertyConstraints2.g;
		propertyConstraints.h = propertyConstraints2.h;
		propertyConstraints.i = propertyConstraints2.i;
		propertyConstraints.j = propertyConstraints2.j;
		propertyConstraints.k = propertyConstraints2.k;
		propertyConstraints.l = propertyConstraints2.l;
		propertyConstraints.m = propertyConstraints2.m;

		constraintSetData.constraintId = constraintId;
		return constraintSetData;
	}

	/**
	 * Writes the layout group into the given params, changing that object in place and returning
	 * nothing. The names often differ between the two sides, for example params A takes layout R
	 * and params B takes layout Q, so a mapping cannot be checked by name alone.
	 */
	public final void applyToLayout(LayoutParams layoutParams)
	{
		LayoutConstraints layoutConstraints2 = layout;
		layoutParams.e = layoutConstraints2.h;
		layoutParams.f = layoutConstraints2.i;
		layoutParams.g = layoutConstraints2.j;
		layoutParams.h = layoutConstraints2.k;
		layoutParams.i = layoutConstraints2.l;
		layoutParams.j = layoutConstraints2.m;
		layoutParams.k = layoutConstraints2.n;
		layoutParams.l = layoutConstraints2.o;
		layoutParams.m = layoutConstraints2.p;
		layoutParams.n = layoutConstraints2.q;
		layoutParams.o = layoutConstraints2.r;
		layoutParams.s = layoutConstraints2.s;
		layoutParams.t = layoutConstraints2.t;
		layoutParams.u_3 = layoutConstraints2.u_3;
		layoutParams.v = layoutConstraints2.v;
		// The four plain margins are set directly, while start and end margins go through
		// setMarginStart and setMarginEnd below.
		layoutParams.leftMargin = layoutConstraints2.leftMargin;
		layoutParams.rightMargin = layoutConstraints2.rightMargin;
		layoutParams.topMargin = layoutConstraints2.topMargin;
		layoutParams.bottomMargin = layoutConstraints2.bottomMargin;
		layoutParams.A = layoutConstraints2.R;
		layoutParams.B = layoutConstraints2.Q;
		layoutParams.x = layoutConstraints2.N;
		layoutParams.z = layoutConstraints2.P;
		layoutParams.E = layoutConstraints2.w;
		layoutParams.F = layoutConstraints2.x;
		layoutParams.p = layoutConstraints2.z;
		layoutParams.q = layoutConstraints2.A;
		layoutParams.r = layoutConstraints2.B;
		layoutParams.G = layoutConstraints2.y;
		layoutParams.T = layoutConstraints2.C;
		layoutParams.U = layoutConstraints2.D;
		layoutParams.I = layoutConstraints2.T;
		layoutParams.H = layoutConstraints2.U;
		layoutParams.K = layoutConstraints2.W;
		layoutParams.J = layoutConstraints2.V;
		layoutParams.W = layoutConstraints2.l0;
		layoutParams.X = layoutConstraints2.m0;
		layoutParams.L = layoutConstraints2.X;
		layoutParams.M = layoutConstraints2.Y;
		layoutParams.P = layoutConstraints2.Z;
		layoutParams.Q = layoutConstraints2.a0;
		layoutParams.N = layoutConstraints2.b0;
		layoutParams.O = layoutConstraints2.c0;
		layoutParams.R = layoutConstraints2.d0;
		layoutParams.S = layoutConstraints2.e0;
		layoutParams.V = layoutConstraints2.E;
		layoutParams.c = layoutConstraints2.f;
		layoutParams.a = layoutConstraints2.d;
		layoutParams.b = layoutConstraints2.e;
		layoutParams.width = layoutConstraints2.width;
		layoutParams.height = layoutConstraints2.height;
		// A null k0 leaves the params' existing Y untouched instead of clearing it.
		String str = layoutConstraints2.k0;
		if (str != null) {
			layoutParams.Y = str;
		}
		layoutParams.Z = layoutConstraints2.o0;
		layoutParams.setMarginStart(layoutConstraints2.startMargin);
		layoutParams.setMarginEnd(layout.endMargin);
		// validate runs after every field, margins included, has been set. Calling it earlier
		// would run it on partly copied values.
		layoutParams.validate();
	}
}
