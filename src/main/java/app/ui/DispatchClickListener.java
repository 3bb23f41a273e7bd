package app.ui;

import android.view.View;
import android.widget.Button;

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
        Object context = this.target;
        int number = this.kind;
        switch (number) {
            case 0 -> {
                AlertController controller = (AlertController) context;

                Button retBtn = controller.button;
                // Message 1 carries the dialog to the controller's handler; the button itself is
                // not used.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
            }

            case 1 -> {
                Toolbar toolbar = (Toolbar) context;
                // A no-op when no action view is expanded or the toolbar has no presenter.
                toolbar.collapseActionView();
            }

            default -> {
                com.google.android.material.datepicker.m_2 picker = (com.google.android.material.datepicker.m_2) context;

                int number2 = picker.X;
                // Flips X between 1 and 2; any other value leaves the picker unchanged.
                if (number2 == 2) picker.F(1);
                else if (number2 == 1) picker.F(2);
            }
        }
    }
}
