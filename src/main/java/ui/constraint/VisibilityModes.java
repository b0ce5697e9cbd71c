package ui.constraint;

import android.view.View;

public final class VisibilityModes
{
	/** The android:visibility enum value (visible 0, invisible 1, gone 2) as a View constant. */
	public static final int[] VISIBILITY_FLAGS = {View.VISIBLE, View.INVISIBLE, View.GONE};
}
