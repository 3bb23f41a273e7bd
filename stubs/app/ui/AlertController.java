// Stand-in for appcompat's package-private AlertController, as its click listeners reach it: the
// dialog, its button, and the handler that dismisses the dialog on message 1.
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

public final class AlertController {
    public final Dialog dialog;
    public final Button button;
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what != 1) return false;
        ((DialogInterface) msg.obj).dismiss();
        return true;
    });

    public AlertController(Dialog dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }
}
