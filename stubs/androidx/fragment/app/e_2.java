// Stand-in for what fragment's private animation-end runnable captures: the container (b), the
// animated view (c) whose transition ends, and the effect (d) that is then completed.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import app.ui.BroadcastRegistration;

public class e_2 {
    public final ViewGroup b;
    public final View c;
    public final BroadcastRegistration d;

    public e_2(ViewGroup container, View view, BroadcastRegistration effect) {
        this.b = container;
        this.c = view;
        this.d = effect;
    }
}
