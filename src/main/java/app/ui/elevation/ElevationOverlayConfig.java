/*
 * Snapshots the theme's elevation overlay settings and the display density from a context at
 * construction. It falls back to disabled and zero colors when the theme does not define them.
 */
package app.ui.elevation;

import android.content.Context;

import com.mellelio.androidplayer.apkPrometheanOPS.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlayConfig
{
	public final boolean overlayEnabled;
	public final int overlayColor;
	public final int accentColor;
	public final int surfaceColor;
	public final float density;

	/**
	 * Math.round(5.1) gives 5.
	 */
	public static final int ELEVATION_DP = (int) Math.round(5.1);

	public ElevationOverlayConfig(final Context context)
	{
		overlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);

		overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0x0);

		accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0x0);

		surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0x0);

		// Density is the pixels-per-dp factor, used to convert dp values such as elevations to
		// pixels.
		density = context.getResources().getDisplayMetrics().density;
	}
}
