/*
 * Reads the theme's elevation overlay settings and the display density once, at construction. The
 * fields are final, so a theme change needs a new instance. A missing attribute gives false for
 * the flag and 0 for each color.
 */
package ui.elevation;

import android.content.Context;

import com.galveno.armahamypro.R;

import util.StyleUtils;

public final class ElevationOverlay
{
	/**
	 * Math.round(5.1000000000000005) gives 5.
	 */
	public static final int OVERLAY_ALPHA = (int) Math.round(5.1000000000000005d);
	public final boolean enabled;
	public final int overlayColor;
	public final int accentColor;
	public final int surfaceColor;
	public final float density;

	public ElevationOverlay(Context context)
	{
		boolean overlayEnabled = StyleUtils.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
		int overlay = StyleUtils.resolveColor(context, R.attr.elevationOverlayColor, 0);
		int accent = StyleUtils.resolveColor(context, R.attr.elevationOverlayAccentColor, 0);
		int surface = StyleUtils.resolveColor(context, R.attr.colorSurface, 0);
		float displayDensity = context.getResources().getDisplayMetrics().density;
		this.enabled = overlayEnabled;
		this.overlayColor = overlay;
		this.accentColor = accent;
		this.surfaceColor = surface;
		this.density = displayDensity;
	}
}
