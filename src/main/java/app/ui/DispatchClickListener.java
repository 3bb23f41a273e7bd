/*
 * One listener class serves several buttons, choosing its action by kind and casting target to the
 * matching type, so kind and target must be passed as a matching pair.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

// Click listener whose behaviour is selected by kind: dialog button, toolbar collapse, or date picker input mode toggle.
public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DispatchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0 -> {
                AlertController controller = (AlertController) this.target;

                // Sends message code 1, carrying the dialog, to the controller's handler instead
                // of acting directly.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
            }

            case 1 -> {
                Toolbar toolbar = (Toolbar) this.target;
                toolbar.collapseActionView();
            }

            default -> {
                com.google.android.material.datepicker.m_2 picker = (com.google.android.material.datepicker.m_2) this.target;

                // Swaps field X between 1 and 2 through F; any other value leaves it unchanged.
                int inputMode = picker.X;
                if (inputMode == 2) picker.F(1);
                else if (inputMode == 1) picker.F(2);
            }
        }
    }
}
