/*
 * Holds a view's visibility, visibility mode, alpha and rotation, read from XML through the
 * TRANSFORM_ATTRS style set; ConstraintSetData.clone copies all four.
 */
package ui.constraint;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import util.StyleUtils;

public final class Transform
{
	public int visibility = 0;
	public int visibilityMode = 0;
	public float alpha = 1.0F;
	public float rotation = Float.NaN;

	public final void parseAttributes(Context context, AttributeSet attributeSet)
	{
		TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleUtils.TRANSFORM_ATTRS);
		int indexCount = obtainStyledAttributes.getIndexCount();
		// Only indices 0, 1, 3 and 4 are read, and any other index is ignored. Unread fields keep
		// their defaults, so rotation stays NaN unless index 3 is present.
		for (int i = 0; i < indexCount; i++) {
			int index = obtainStyledAttributes.getIndex(i);
			if (index == 1) {
				alpha = obtainStyledAttributes.getFloat(index, alpha);
			} else if (index == 0) {
				// The raw value becomes an index into VisibilityModes.VISIBILITY_FLAGS just below,
				// so it must lie inside that array or this throws.
				int attrValue = obtainStyledAttributes.getInt(index, visibility);
				visibility = attrValue;
				// Map the attribute's enum value to a View visibility constant
				visibility = VisibilityModes.VISIBILITY_FLAGS[attrValue];
			} else if (index == 4) {
				visibilityMode = obtainStyledAttributes.getInt(index, visibilityMode);
			} else if (index == 3) {
				rotation = obtainStyledAttributes.getFloat(index, rotation);
			}
		}
		obtainStyledAttributes.recycle();
	}
}
