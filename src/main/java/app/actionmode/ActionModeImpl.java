/*
 * Keeps the callback, context, context view and menu in public fields that are assigned outside
 * this class, so every method assumes they are set before it runs. Title, subtitle and custom view
 * calls go to the ActionBarContextView, while menu selections and menu mode changes go to the
 * ActionMode.Callback. The resource-id setters turn the id into a string through context and then
 * call the CharSequence overloads. The finished flag makes finish reach onDestroyActionMode at
 * most once.
 */
package app.actionmode;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * Bridges a contextual action bar view and its menu to an ActionMode.Callback, forwarding menu
 * events to the callback.
 */
public final class ActionModeImpl extends ActionModeBase implements MenuBuilder.Callback {
    public ActionMode.Callback callback;
    public Context context;
    public ActionBarContextView contextView;
    /**
     * Weak, so this mode does not keep the custom view alive; once the view is collected, get
     * returns null.
     */
    public WeakReference customViewRef;
    public boolean finished;
    public MenuBuilder menu;

    @Override // app.actionmode.ActionModeBase
    public final void finish() {
        if (this.finished) {
            return;
        }
        // The flag is set before the callback runs, so a nested finish call made from
        // onDestroyActionMode returns at once.
        this.finished = true;
        this.callback.onDestroyActionMode(this);
    }

    @Override // MenuBuilder.Callback
    public final void onMenuModeChange(MenuBuilder actionMenu) {
        // The callback prepares the menu first, then the context view's presenter, if any, shows
        // the overflow menu.
        invalidate();
        this.contextView.showOverflowMenu();
    }

    @Override // app.actionmode.ActionModeBase
    public final View getCustomView() {
        // Null when no custom view was ever set or the last one set was null.
        WeakReference weakReference = this.customViewRef;
        if (weakReference != null) {
            return (View) weakReference.get();
        }
        return null;
    }

    @Override // app.actionmode.ActionModeBase
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override // app.actionmode.ActionModeBase
    public final MenuInflater getMenuInflater() {
        // A new inflater is built on each call from the context view's context, not from the
        // context field.
        return new SupportMenuInflater(this.contextView.getContext());
    }

    @Override // app.actionmode.ActionModeBase
    public final CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override // app.actionmode.ActionModeBase
    public final CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override // app.actionmode.ActionModeBase
    public final void invalidate() {
        // Re-preparing is handed to the callback, which receives this mode and the stored menu.
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override // app.actionmode.ActionModeBase
    public final boolean isTitleOptional() {
        return this.contextView.isTitleOptional();
    }

    @Override // app.actionmode.ActionModeBase
    public final void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // Passing null clears the view on the context view and drops the reference, so
        // getCustomView then returns null.
        this.customViewRef = view != null ? new WeakReference(view) : null;
    }

    @Override // app.actionmode.ActionModeBase
    public final void setSubtitle(int resId) {
        // The id is resolved through the context field, so that field must be set before this is
        // called.
        setSubtitle(this.context.getString(resId));
    }

    @Override // app.actionmode.ActionModeBase
    public final void setTitle(int resId) {
        setTitle(this.context.getString(resId));
    }

    @Override // app.actionmode.ActionModeBase
    public final void setTitleOptional(boolean titleOptional) {
        this.titleOptional = titleOptional;
        this.contextView.setTitleOptional(titleOptional);
    }

    @Override // MenuBuilder.Callback
    public final boolean onMenuItemSelected(MenuBuilder actionMenu, MenuItem menuItem) {
        // The callback's return value tells the menu whether the click was handled.
        return this.callback.onActionItemClicked(this, menuItem);
    }

    @Override // app.actionmode.ActionModeBase
    public final void setSubtitle(CharSequence subtitle) {
        this.contextView.setSubtitle(subtitle);
    }

    @Override // app.actionmode.ActionModeBase
    public final void setTitle(CharSequence title) {
        this.contextView.setTitle(title);
    }
}
