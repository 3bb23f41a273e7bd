// Stand-in for appcompat's package-private DropDownListView: l is its pending hover-resolve
// runnable, and drawableStateChanged is opened to it so that runnable can refresh the state.
package h;

import android.content.Context;
import android.widget.ListView;

public class z1_2 extends ListView {
    public Runnable l;

    public z1_2(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
