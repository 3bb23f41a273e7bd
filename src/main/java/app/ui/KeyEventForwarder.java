package app.ui;

import android.view.KeyEvent;

import keys.KeyEventHandler;

// Forwards key events to the window delegate.
public final class KeyEventForwarder implements KeyEventHandler {
    public final WindowDelegate delegate;

    public KeyEventForwarder(WindowDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        // The delegate's result is returned unchanged, so true means the delegate consumed the
        // event.
        return this.delegate.dispatchKeyEvent(event);
    }
}
