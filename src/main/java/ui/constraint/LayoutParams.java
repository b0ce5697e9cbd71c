/*
 * Adds short public fields alongside ConstraintLayout's layout params, one for each of the
 * standard fields it covers. Code can write the short fields, and validate() then copies every one
 * of them into its ConstraintLayout field before the superclass resolves them. The copy runs in
 * one direction only, from the short field to the long field.
 */
package ui.constraint;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayout's layout params under the short field names that ConstraintSetData writes.
 * Each short field starts with the value of the ConstraintLayout field it stands for, and validate()
 * writes them all into those fields before ConstraintLayout's own validate() resolves them.
 */
public class LayoutParams extends ConstraintLayout.LayoutParams
{
	/**
	 * Field initializers run after super(width, height) returns. Each short field therefore starts
	 * with whatever value the superclass constructor left in its long field, so an untouched short
	 * field writes that default back unchanged.
	 */
	public int a = guideBegin;
	public int b = guideEnd;
	public float c = guidePercent;
	public int e = leftToLeft;
	public int f = leftToRight;
	public int g = rightToLeft;
	public int h = rightToRight;
	public int i = topToTop;
	public int j = topToBottom;
	public int k = bottomToTop;
	public int l = bottomToBottom;
	public int m = baselineToBaseline;
	public int n = baselineToTop;
	public int o = baselineToBottom;
	public int p = circleConstraint;
	public int q = circleRadius;
	public float r = circleAngle;
	public int s = startToEnd;
	public int t = startToStart;
	public int u_3 = endToStart;
	public int v = endToEnd;
	/**
	 * Only these four gone margins have short fields. The other gone margins are never copied and
	 * keep whatever value the superclass holds.
	 */
	public int x = goneTopMargin;
	public int z = goneBottomMargin;
	public int A = goneStartMargin;
	public int B = goneEndMargin;
	public float E = horizontalBias;
	public float F = verticalBias;
	public String G = dimensionRatio;
	public float H = horizontalWeight;
	public float I = verticalWeight;
	public int J = horizontalChainStyle;
	public int K = verticalChainStyle;
	public int L = matchConstraintDefaultWidth;
	public int M = matchConstraintDefaultHeight;
	public int N = matchConstraintMinWidth;
	public int O = matchConstraintMinHeight;
	public int P = matchConstraintMaxWidth;
	public int Q = matchConstraintMaxHeight;
	public float R = matchConstraintPercentWidth;
	public float S = matchConstraintPercentHeight;
	public int T = editorAbsoluteX;
	public int U = editorAbsoluteY;
	public int V = orientation;
	public boolean W = constrainedWidth;
	public boolean X = constrainedHeight;
	public String Y = constraintTag;
	public int Z = wrapBehaviorInParent;

	public LayoutParams(int width, int height)
	{
		super(width, height);
	}

	/**
	 * The short fields take effect only when validate() runs. A short field written after the last
	 * validate() has no effect on layout until validate() is called again.
	 */
	@Override
	public void validate()
	{
		// Each long field is overwritten by its short field. A value written straight to a long
		// field is therefore lost here unless the matching short field holds the same value.
		guideBegin = a;
		guideEnd = b;
		guidePercent = c;
		leftToLeft = e;
		leftToRight = f;
		rightToLeft = g;
		rightToRight = h;
		topToTop = i;
		topToBottom = j;
		bottomToTop = k;
		bottomToBottom = l;
		baselineToBaseline = m;
		baselineToTop = n;
		baselineToBottom = o;
		circleConstraint = p;
		circleRadius = q;
		circleAngle = r;
		startToEnd = s;
		startToStart = t;
		endToStart = u_3;
		endToEnd = v;
		goneTopMargin = x;
		goneBottomMargin = z;
		goneStartMargin = A;
		goneEndMargin = B;
		horizontalBias = E;
		verticalBias = F;
		dimensionRatio = G;
		horizontalWeight = H;
		verticalWeight = I;
		horizontalChainStyle = J;
		verticalChainStyle = K;
		matchConstraintDefaultWidth = L;
		matchConstraintDefaultHeight = M;
		matchConstraintMinWidth = N;
		matchConstraintMinHeight = O;
		matchConstraintMaxWidth = P;
		matchConstraintMaxHeight = Q;
		matchConstraintPercentWidth = R;
		matchConstraintPercentHeight = S;
		editorAbsoluteX = T;
		editorAbsoluteY = U;
		orientation = V;
		constrainedWidth = W;
		constrainedHeight = X;
		constraintTag = Y;
		wrapBehaviorInParent = Z;
		// This call comes last, so the superclass works out its own derived state from the values
		// just copied. For example, a set guide begin, end or percent marks the view as a
		// guideline.
		super.validate();
	}
}
