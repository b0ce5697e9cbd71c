/*
 * Base for constraint helpers that can pass their own visibility and elevation on to the views
 * they reference. readAttributes turns two XML attributes into the useVisibility and useElevation
 * flags, and onAttachedToWindow applies those flags to each referenced view. Each pre-layout pass,
 * and later setVisibility or setElevation calls, rerun applyLayoutFeatures on a ConstraintLayout
 * parent. Subclasses supply applyConstraints.
 */
package ui.constraint;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import util.StyleUtils;

public abstract class ReferencedHelper extends ConstraintHelper
{
	public boolean useElevation;
	public boolean useVisibility;

	public ReferencedHelper(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
	}

	@Override
	public final void updatePreLayout(ConstraintLayout constraintLayout)
	{
		applyLayoutFeatures(constraintLayout);
	}

	@Override
	public void readAttributes(AttributeSet attributeSet)
	{
		super.readAttributes(attributeSet);
		if (attributeSet != null) {
			TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, StyleUtils.HELPER_ATTRS);
			int indexCount = obtainStyledAttributes.getIndexCount();
			for (int i = 0; i < indexCount; i++) {
				int index = obtainStyledAttributes.getIndex(i);
				// Only the presence of attribute indices 6 and 22 is checked, so either flag turns
				// on whatever value the attribute carries. Nothing here turns a flag off.
				if (index == 6) {
					useVisibility = true;
				} else if (index == 22) {
					useElevation = true;
				}
			}
			obtainStyledAttributes.recycle();
		}
	}

	public abstract void applyConstraints(ConstraintWidget constraintWidget, int i, int i2);

	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Pass this helper's visibility and elevation on to the views it references
		if ((useVisibility || useElevation) && (getParent() instanceof ConstraintLayout)) {
			ConstraintLayout constraintLayout = (ConstraintLayout) getParent();
			int visibility = getVisibility();
			float elevation = getElevation();
			for (int i = 0; i < referencedCount; i++) {
				View view = constraintLayout.getViewById(referencedIds[i]);
				if (view != null) {
					if (useVisibility) {
						view.setVisibility(visibility);
					}
					// Elevation is added to each view's existing translationZ rather than
					// replacing it, and zero or negative elevation leaves translationZ unchanged.
					// Ids with no matching view are skipped.
					if (useElevation && elevation > 0.0f) {
						view.setTranslationZ(view.getTranslationZ() + elevation);
					}
				}
			}
		}
	}

	@Override
	public void setElevation(float f)
	{
		super.setElevation(f);
		ViewParent parent = getParent();
		// The helper reruns applyLayoutFeatures only when its parent is a ConstraintLayout;
		// otherwise it just keeps the new value.
		if (parent != null && (parent instanceof ConstraintLayout)) {
			applyLayoutFeatures((ConstraintLayout) parent);
		}
	}

	@Override
	public void setVisibility(int i)
	{
		super.setVisibility(i);
		ViewParent parent = getParent();
		if (parent != null && (parent instanceof ConstraintLayout)) {
			applyLayoutFeatures((ConstraintLayout) parent);
		}
	}
}
