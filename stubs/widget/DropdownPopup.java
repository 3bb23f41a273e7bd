// Stand-in for appcompat's package-private AppCompatSpinner.DropdownPopup: the spinner's drop-down
// list popup, holding the spinner (listView) it picks for and the adapter it shows.
package widget;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.widget.ListPopupWindow;

public class DropdownPopup extends ListPopupWindow {
    public final AdapterView listView;
    public ListAdapter adapter;

    public DropdownPopup(Context context, AdapterView listView) {
        super(context);
        this.listView = listView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }
}
