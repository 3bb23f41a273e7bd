// Stand-in for appcompat's package-private DrawableContainer fade: it shows one drawable fading in,
// and a(schedule) sets the alpha for the time now and, while fading and asked to, schedules the
// next step.
package e;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.activity.JobRunnable;

public class b_2 extends Drawable {
    public final Drawable current;
    private final long fadeMillis;
    private final long fadeEnd;

    public b_2(Drawable current, long fadeMillis) {
        this.current = current;
        this.fadeMillis = fadeMillis;
        this.fadeEnd = SystemClock.uptimeMillis() + fadeMillis;
    }

    public void a(boolean schedule) {
        long now = SystemClock.uptimeMillis();
        boolean fading = now < fadeEnd;
        current.setAlpha(fading ? (int) (255 - (fadeEnd - now) * 255 / fadeMillis) : 255);
        if (schedule && fading) scheduleSelf(new JobRunnable(this, 1), now + 16);
    }

    @Override
    public void draw(Canvas canvas) {
        current.setBounds(getBounds());
        current.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        current.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        current.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
