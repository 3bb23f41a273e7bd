package app.actionmode;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import app.menu.ActionMenu;
import app.menu.ActionMenuCallback;
import app.widget.ContextMenuPresenter;

import java.lang.ref.WeakReference;

/**
 * Bridges a contextual action bar view and its menu to an ActionModeCallback, forwarding menu
 * events to the callback.
 */
public final class ActionModeImpl extends ActionModeBase implements ActionMenuCallback {
    public ActionModeCallback callback;
    public Context context;
    public ActionBarContextView contextView;
    /**
     * Held weakly so the mode does not keep the custom view alive. getCustomView can return null
     * after collection.
     */
    public WeakReference customViewRef;
    public boolean finished;
    public ActionMenu menu;

    @Override // app.actionmode.ActionModeBase
    public final void finish() {
        // The finished flag makes finish idempotent, so onFinish runs at most once.
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.callback.onFinish(this);
    }

    @Override // app.menu.ActionMenuCallback
    public final void refresh(ActionMenu actionMenu) {
        // The callback prepares the menu first, then the presenter, if any, redraws it.
        invalidate();
        ContextMenuPresenter presenter = this.contextView.d;
        if (presenter != null) {
            presenter.updateMenu();
        }
    }

    @Override // app.actionmode.ActionModeBase
    public final View getCustomView() {
        WeakReference weakReference = this.customViewRef;
        if (weakReference != null) {
            return (View) weakReference.get();
        }
        return null;
    }

    @Override // app.actionmode.ActionModeBase
    public final ActionMenu getMenu() {
        return this.menu;
    }

    @Override // app.actionmode.ActionModeBase
    public final MenuInflater getMenuInflater() {
        // A new inflater is created on each call, using the context view's context.
        return new MenuInflaterImpl(this.contextView.getContext());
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
        this.callback.onPrepare(this, this.menu);
    }

    @Override // app.actionmode.ActionModeBase
    public final boolean isTitleOptional() {
        return this.contextView.s;
    }

    @Override // app.actionmode.ActionModeBase
    public final void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // A null view clears the stored reference as well.
        this.customViewRef = view != null ? new WeakReference(view) : null;
    }

    @Override // app.actionmode.ActionModeBase
    public final void setSubtitle(int i) {
        // Resolved through this.context, not the context view's context.
        setSubtitle(this.context.getString(i));
    }

    @Override // app.actionmode.ActionModeBase
    public final void setTitle(int i) {
        setTitle(this.context.getString(i));
    }

    @Override // app.actionmode.ActionModeBase
    public final void setTitleOptional(boolean z) {
        // The base field and the view are kept in step, but isTitleOptional reads the view.
        this.titleOptional = z;
        this.contextView.setTitleOptional(z);
    }

    @Override // app.menu.ActionMenuCallback
    public final boolean onMenuItemClicked(ActionMenu actionMenu, MenuItem menuItem) {
        return this.callback.onMenuItemClicked(this, menuItem);
    }

    @Override // app.actionmode.ActionModeBase
    public final void setSubtitle(CharSequence charSequence) {
        this.contextView.setSubtitle(charSequence);
    }

    @Override // app.actionmode.ActionModeBase
    public final void setTitle(CharSequence charSequence) {
        this.contextView.setTitle(charSequence);
    }
}
