package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.OnBackPressedCallback;

/**
 * Back press on the viewer (kind 1) or the network screen (kind 2): the screen ends as cancelled
 * and tells its caller that back was pressed.
 */
public final class CancelOnBackPressed extends OnBackPressedCallback {
    public final Activity activity;
    public final int kind;

    public CancelOnBackPressed(Activity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        activity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("backPressed", true));
        activity.finish();
    }
}
