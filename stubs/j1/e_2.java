// Stand-in for material's private BottomSheetBehavior settle tracker: e the behaviour, d its drag
// helper (private to the behaviour), b the state to settle to, c whether a step is posted, and a()
// that posts the next settle step on the sheet view.
package j1;

import android.view.View;

import androidx.activity.JobRunnable;
import androidx.customview.widget.ViewDragHelper;

public class e_2 {
    public final Object e;
    public final ViewDragHelper d;
    public final View view;
    public int b;
    public boolean c;

    public e_2(Object behavior, ViewDragHelper helper, View view) {
        this.e = behavior;
        this.d = helper;
        this.view = view;
    }

    public void a(int targetState) {
        b = targetState;
        if (!c) {
            view.postOnAnimation(new JobRunnable(this, 10));
            c = true;
        }
    }
}
