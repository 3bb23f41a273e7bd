// Stand-in for appcompat's AlertController.AlertParams (reachable only through the package-private
// AlertController): the list's click listener and whether a pick keeps the dialog open.
package app.ui;

import android.content.DialogInterface;

public final class AlertParams {
    public DialogInterface.OnClickListener onClickListener;
    public boolean keepOpen;
}
