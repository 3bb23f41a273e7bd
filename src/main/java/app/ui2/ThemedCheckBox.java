package app.ui2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.mellelio.androidplayer.apkPrometheanOPS.R;

import widget.CheckBoxBase;

import app.display.Checks;

import compat.ButtonTintCompat;

public final class ThemedCheckBox extends CheckBoxBase {
    /**
     * ColorStateList uses the first row that matches, so this order matters. Each row pairs with
     * one color in getMaterialThemeColorsTintList.
     */
    public static final int[][] ENABLED_CHECKED_STATES = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public ThemedCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Built on first use and reused afterwards.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialTintList == null) {
            int activated = Checks.themeColor(this, R.attr.colorControlActivated);
            int onSurface = Checks.themeColor(this, R.attr.colorOnSurface);
            int surface = Checks.themeColor(this, R.attr.colorSurface);
            // Colors follow the four state rows in order, and both disabled rows share the 0.38
            // weight.
            this.materialTintList = new ColorStateList(ENABLED_CHECKED_STATES, new int[]{Checks.blend(surface, activated, 1.0f), Checks.blend(surface, onSurface, 0.54f), Checks.blend(surface, onSurface, 0.38f), Checks.blend(surface, onSurface, 0.38f)});
        }
        return this.materialTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the theme tint only if it is enabled and no tint is set, so an explicit tint
        // is kept.
        if (this.useMaterialThemeColors && ButtonTintCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean use) {
        this.useMaterialThemeColors = use;
        ButtonTintCompat.setButtonTintList(this, use ? getMaterialThemeColorsTintList() : null);
    }
}
