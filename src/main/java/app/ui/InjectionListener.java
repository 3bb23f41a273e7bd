/*
 * Injects an activity once its context is available. onContextAvailable casts activity by kind and
 * asks that activity's generated component to inject it.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.viewer.ActivityComponentImpl;
import app.viewer.InjectableActivity;
import app.viewer.InjectableBaseActivity;

/**
 * Injects its activity once, when the activity's context becomes available. Kind 1 is an
 * InjectableActivity, kind 2 an InjectableBaseActivity.
 */
public final class InjectionListener implements OnContextAvailableListener {
    public final Object activity;
    public final int kind;

    public InjectionListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onContextAvailable(Context context) {
        // Any kind other than 1 is cast to InjectableBaseActivity, so a mismatched kind fails with
        // a ClassCastException.
        if (kind == 1) {
            InjectableActivity target = (InjectableActivity) activity;
            // The flag makes a repeated callback do nothing. It is set before inject runs, so a
            // failing inject is not tried again.
            if (!target.injected) {
                target.injected = true;
                ((ActivityComponentImpl) target.generatedComponent()).inject(target);
            }
        } else {
            // Same steps as above, for the base activity type.
            InjectableBaseActivity target = (InjectableBaseActivity) activity;
            if (!target.injected) {
                target.injected = true;
                ((ActivityComponentImpl) target.generatedComponent()).inject(target);
            }
        }
    }
}
