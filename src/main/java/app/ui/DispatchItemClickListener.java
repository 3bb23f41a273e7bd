/*
 * Routes list item clicks by kind, with owner and target cast to types fixed by that kind. Kind 0
 * expects AlertParams and AlertController, while any other kind expects a DropdownPopup owner and
 * ignores target.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import widget.DropdownPopup;

// Item click listener whose behaviour is selected by kind: alert dialog list, or dropdown popup selection.
public final class DispatchItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    public DispatchItemClickListener(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {
            case 0 -> {
                AlertParams params = (AlertParams) this.owner;
                DialogInterface.OnClickListener clickListener = params.onClickListener;

                AlertController controller = (AlertController) this.target;
                // The listener receives the dialog and the clicked position, and the dialog then
                // closes unless keepOpen is set.
                clickListener.onClick(controller.dialog, position);

                if (!params.keepOpen) {
                    controller.dialog.dismiss();
                }
            }

            default -> {
                DropdownPopup dropdownPopup = (DropdownPopup) this.owner;

                // Selection moves first. The click is then replayed on the popup list with the
                // adapter's id, but only when that list has a listener, and the popup is dismissed
                // in every case.
                dropdownPopup.listView.setSelection(position);

                AdapterView popupList = dropdownPopup.listView;
                if (popupList.getOnItemClickListener() != null) {
                    popupList.performItemClick(view, position, dropdownPopup.adapter.getItemId(position));
                }

                dropdownPopup.dismiss();
            }
        }
    }
}
