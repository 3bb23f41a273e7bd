/*
 * Declares the abstract ActionMode surface a concrete mode must implement. It narrows getMenu to
 * return a MenuBuilder and adds two public fields.
 */
package app.actionmode;

import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;

public abstract class ActionModeBase extends ActionMode {
    public Object tag;
    /**
     * ActionModeImpl.setTitleOptional writes this field and the context view together, but
     * ActionModeImpl.isTitleOptional reads the context view, not this field.
     */
    public boolean titleOptional;

    public abstract void finish();

    public abstract View getCustomView();

    public abstract MenuBuilder getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setTitle(int resId);

    public abstract void setTitle(CharSequence title);

    public abstract void setTitleOptional(boolean titleOptional);
}
