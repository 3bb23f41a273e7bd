// Stand-in for androidx.core's ListViewAutoScrollHelper state as its private scroll-animation
// runnable reads it: o animating, m needs a timer reset, n needs a cancel event, c and q the list,
// a the clamped scroller, f() whether the list can still scroll the way the scroller goes.
package l0;

import android.widget.ListView;

public class g_2 {
    public final Scroller a = new Scroller();
    public final ListView c;
    public final ListView q;
    public boolean m;
    public boolean n;
    public boolean o;

    public g_2(ListView list) {
        this.c = list;
        this.q = list;
    }

    public boolean f() {
        return a.d != 0f && q.canScrollList(a.d > 0f ? 1 : -1);
    }

    // e start time, g stop time (-1 while running), f time of the last delta, h ramp value at the
    // stop, i ramp-down length, d target velocity in pixels per millisecond, rampUp ramp-up length.
    public static final class Scroller {
        public long e;
        public long f;
        public long g = -1L;
        public float h;
        public int i = 500;
        public float d;
        public int rampUp = 500;

        public float a(long now) {
            if (now < e) return 0f;
            if (g < 0 || now < g) return 0.5f * Math.min(1f, (now - e) / (float) rampUp);
            return (1f - h) + h * Math.min(1f, (now - g) / (float) i);
        }
    }
}
