// Stand-in for fragment's package-private SpecialEffectsController.Operation: its final state
// (a: 1 removed, 2 visible, 3 gone, 4 invisible), its fragment (c), the signals of its running
// effects (e), and b(), which completes it once they are done.
package androidx.fragment.app;

import androidx.core.os.CancellationSignal;

import java.util.HashSet;

public class b1 {
    public final int a;
    public final Fragment c;
    public final HashSet<CancellationSignal> e = new HashSet<>();
    private final Runnable completion;

    public b1(int finalState, Fragment fragment, Runnable completion) {
        this.a = finalState;
        this.c = fragment;
        this.completion = completion;
    }

    public void b() {
        completion.run();
    }
}
