/*
 * Check box that can tint its button with colors from the current Material theme. Turning the
 * option on builds a tint list once and caches it on the instance. Attaching to a window reapplies
 * that list when the option is on but the button tint has since been cleared.
 */
package app.ui2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.mellelio.androidplayer.apkPrometheanOPS.R;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.color.MaterialColors;

import androidx.core.widget.CompoundButtonCompat;

public final class ThemedCheckBox extends AppCompatCheckBox {
    /**
     * Rows pair by index with the four colors built for the tint list, and a ColorStateList takes
     * the first row that matches, so enabled-and-checked is tested before enabled-and-unchecked.
     */
    public static final int[][] ENABLED_CHECKED_STATES = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public ThemedCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialTintList == null) {
            int activated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int onSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int surface = MaterialColors.getColor(this, R.attr.colorSurface);
            // Each color is a theme color blended over the surface color: checked uses the
            // activated color at full strength, unchecked uses onSurface at 0.54, and both
            // disabled rows use onSurface at 0.38.
            this.materialTintList = new ColorStateList(ENABLED_CHECKED_STATES, new int[]{MaterialColors.layer(surface, activated, 1.0f), MaterialColors.layer(surface, onSurface, 0.54f), MaterialColors.layer(surface, onSurface, 0.38f), MaterialColors.layer(surface, onSurface, 0.38f)});
        }
        return this.materialTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean use) {
        this.useMaterialThemeColors = use;
        // Passing null removes the button tint, so turning the option off leaves no tint set here.
        CompoundButtonCompat.setButtonTintList(this, use ? getMaterialThemeColorsTintList() : null);
    }
}
