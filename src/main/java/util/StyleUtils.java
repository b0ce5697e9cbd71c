package util;

import android.content.Context;
import android.util.TypedValue;

import com.galveno.armahamypro.R;
import com.google.android.material.color.MaterialColors;

public final class StyleUtils
{
	/**
	 * ConstraintLayout's PropertySet attributes, sorted by id as obtainStyledAttributes needs:
	 * 0 android:visibility, 1 android:alpha, 2 layout_constraintTag, 3 motionProgress,
	 * 4 visibilityMode.
	 */
	public static final int[] TRANSFORM_ATTRS = R.styleable.PropertySet;
	/**
	 * ConstraintLayout's layout attributes, sorted by id: 6 is android:visibility and 22 is
	 * android:elevation.
	 */
	public static final int[] HELPER_ATTRS = R.styleable.ConstraintLayout_Layout;

	/** The theme's boolean for the attribute, or the default when the theme has none. */
	public static boolean resolveBoolean(Context context, int attr, boolean defaultValue)
	{
		TypedValue typedValue = new TypedValue();
		if (context.getTheme().resolveAttribute(attr, typedValue, true)
				&& typedValue.type == TypedValue.TYPE_INT_BOOLEAN) {
			return typedValue.data != 0;
		}
		return defaultValue;
	}

	/** The theme's colour for the attribute, or the default when the theme has none. */
	public static int resolveColor(Context context, int attr, int defaultValue)
	{
		return MaterialColors.getColor(context, attr, defaultValue);
	}
}
